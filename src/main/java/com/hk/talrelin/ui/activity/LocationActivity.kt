/*
 * Lets the user pick a place on a Baidu map and returns its latitude, longitude and address to the
 * calling screen. A location fix from LocationManager centers the map, pins a marker at that
 * screen point and starts a reverse geocode. The result fills the list with the current address
 * first and nearby places after it. Panning the map geocodes the new center again, except when the
 * pan came from tapping a row, and a keyword search replaces the list with place results. mCenter,
 * selectPosition and mStatusChangeByItemClick carry state between these callbacks.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.util.LocationManager
import com.hk.talrelin.widget.SearchView
import com.hk.talrelin_union.R
import kotlinx.android.synthetic.main.activity_location.*

class LocationActivity : BaseActivity(), BaiduMap.OnMapStatusChangeListener,
    OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {


    // Created on first use and destroyed in onDestroy; its result listener is attached again on
    // every reverseRequest call.
    private val mGeoCoder by lazy { GeoCoder.newInstance() }
    private lateinit var mBaiduMap: BaiduMap
    // Last center that was handled, so a finish callback at the same point does not send a second
    // request.
    private var mCenter: LatLng? = null
    private val mPoiSearch by lazy { PoiSearch.newInstance() }
    // Set when a row tap animates the map, so the following finish callback only records the
    // center and does not geocode again, which would replace the list the user is choosing from.
    private var mStatusChangeByItemClick = false

    private val adapter by lazy {
        object : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_location) {
            override fun convert(helper: BaseViewHolder?, item: PoiInfo?) {
                helper?.apply {
                    // Row 0 is the entry built from the current address, so it shows that address
                    // in brackets. setGone treats its flag as visible, so the address line shows
                    // on every row except row 0, and the select mark shows only at selectPosition.
                    setText(R.id.name, if (adapterPosition == 0) "【${item?.address}】" else item?.name)
                        ?.setText(R.id.address, item?.address)
                        ?.setGone(R.id.address, adapterPosition != 0)
                        ?.setGone(R.id.select, adapterPosition == selectPosition)
                }

            }
        }
    }
    // Index into adapter.data of the chosen row; it is reset to 0 whenever the list is replaced
    // and is read by convert and by the confirm menu item.
    var selectPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_location
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "详细地址"

        setSupportActionBar(tb_toolbar)
        mBaiduMap = mapView.map
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // Runs on each fix: it stores the center, moves the map, adds the marker and requests
        // nearby places.
        LocationManager.init {
            val location = LatLng(it.latitude, it.longitude)
            mCenter = location
            createCenterMarker(location)
            reverseRequest(location)
        }.start()

        poi_list.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = adapter.data[position] as? PoiInfo ?: return
                if (item.location == null) return
                // This must be set before animating so that onMapStatusChangeFinish sees it.
                mStatusChangeByItemClick = true
                val status = MapStatusUpdateFactory.newLatLng(item.location)
                mBaiduMap.animateMapStatus(status)

                // Both rows are rebound so only one select mark stays; for example, moving from
                // row 0 to row 3 refreshes rows 0 and 3.
                val prePosition = selectPosition
                selectPosition = position
                adapter.notifyItemChanged(prePosition)
                adapter.notifyItemChanged(selectPosition)
            }
        })

        mPoiSearch.setOnGetPoiSearchResultListener(this)

        svLocation.setHintText("例如：东城区长安街35号")
        svLocation.setOnSearchResult(object : SearchView.OnSearchResult {
            override fun onResult(keyword: String?) {
                // Only page 0 is requested, with cityLimit(false); results arrive in
                // onGetPoiResult.
                val option = PoiCitySearchOption()
                    .city("重庆")
                    .keyword(keyword)
                    .cityLimit(false)
                    .pageNum(0)
                mPoiSearch.searchInCity(option)
            }

        })

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_activity_choose, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.menu_choose_enter -> {
                // getItem gives null when selectPosition is outside the list, for example when it
                // is empty, and then nothing is returned.
                val item = adapter.getItem(selectPosition)
                if (item != null) {
                    val intent = Intent()
                    // Coordinates are sent as strings, not doubles.
                    intent.putExtra("finalLat", item.location.latitude.toString())
                    intent.putExtra("finalLgt", item.location.longitude.toString())
                    intent.putExtra("finalAddress", item.address)
                    setResult(AddStoreActivity.ADDRESS_LOCATION_CODE, intent)
                    finish()
                }

            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()

    }

    override fun onDestroy() {
        mapView.onDestroy()
        mGeoCoder.destroy()
        mPoiSearch.destroy()
        super.onDestroy()
    }

    private fun createCenterMarker(latLng: LatLng) {
        // Zoom 20 centers the map on the fix, and map change callbacks are only registered from
        // here, after the first fix.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 20f))
        mBaiduMap.setOnMapStatusChangeListener(this)
        // The marker is pinned to this screen point, so it stays in place while the map pans
        // underneath; with no projection yet, no marker is added, but the listener is already set.
        val point = (mBaiduMap.projection ?: return).toScreenLocation(latLng)
        val bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_binding_point)
        bitmap ?: return
        val option = MarkerOptions()
            .position(latLng)
            .icon(bitmap)
            .flat(false)
            .fixedScreenPosition(point)
        mBaiduMap.addOverlay(option)
        // The descriptor is recycled only after addOverlay has used it.
        bitmap.recycle()

    }

    override fun onMapStatusChangeStart(p0: MapStatus?) {

    }

    override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {

    }

    override fun onMapStatusChange(p0: MapStatus?) {

    }

    override fun onMapStatusChangeFinish(p0: MapStatus?) {
        LogUtils.d("地图移动完成")
        // The map target is the point under the pinned marker.
        val newCenter = p0?.target ?: return
        if (mStatusChangeByItemClick) {
            if (!mCenter.isLatlngEqual(newCenter)) {
                mCenter = newCenter
            }
            // The flag is cleared here, so only one finish callback per tap is skipped.
            mStatusChangeByItemClick = false
            return
        }
        // For example, dragging to a new spot gives a different target, which is stored and
        // geocoded.
        if (!mCenter.isLatlngEqual(newCenter)) {
            mCenter = newCenter
            reverseRequest(newCenter)
        }
    }

    private fun reverseRequest(latlng: LatLng?) {
        latlng ?: return
        // Looks up places within a radius of 100 around the point; the answer comes back in
        // onGetReverseGeoCodeResult.
        val option = ReverseGeoCodeOption()
            .location(latlng)
            .newVersion(1)
            .radius(100)
        mGeoCoder.setOnGetGeoCodeResultListener(this)
        mGeoCoder.reverseGeoCode(option)
    }

    private fun LatLng?.isLatlngEqual(latLng: LatLng?): Boolean {
        // Compares exact double values; two nulls count as equal, while a null and a point do not.
        return this?.latitude == latLng?.latitude && this?.longitude == latLng?.longitude
    }

    override fun onGetGeoCodeResult(p0: GeoCodeResult?) {

    }

    override fun onGetReverseGeoCodeResult(p0: ReverseGeoCodeResult?) {
        p0 ?: return
        updateUI(p0)
    }

    private fun updateUI(poiResult: ReverseGeoCodeResult) {
        LogUtils.d("poiresult=$poiResult")
        // A null place list becomes empty, so after the insert below the list always has at least
        // the current-address row.
        val datas = poiResult.poiList ?: arrayListOf()

        val curAddressPoiInfo = PoiInfo()
        curAddressPoiInfo.address = poiResult.address
        curAddressPoiInfo.location = poiResult.location
        datas.add(0, curAddressPoiInfo)

        // The list is replaced, so the selection goes back to the current address.
        selectPosition = 0
        adapter.setNewData(datas)

    }

    override fun onGetPoiResult(p0: PoiResult?) {
        p0 ?: return
        // A null allPoi becomes an empty list.
        val datas = p0.allPoi ?: arrayListOf()

        // 在搜索的poi列表中把当前地址插入至第一位
        val curAddressPoiInfo = PoiInfo()
        // Search results keep the currently selected place at the top whenever adapter.data
        // holds an entry at selectPosition.
        val current = adapter.getItem(selectPosition)
        if (current != null) {
            curAddressPoiInfo.address = current.address
            curAddressPoiInfo.location = current.location
            datas.add(0, curAddressPoiInfo)
        }

        // This selects the kept entry, or the first search result when none was kept.
        selectPosition = 0
        adapter.setNewData(datas)
    }

    override fun onGetPoiDetailResult(p0: PoiDetailResult?) {
        TODO("Not yet implemented")
    }

    override fun onGetPoiDetailResult(p0: PoiDetailSearchResult?) {
        TODO("Not yet implemented")
    }

    override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {
        TODO("Not yet implemented")
    }


}
