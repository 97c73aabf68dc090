/*
 * Drives a form that creates a new store, or edits an existing one when a non-empty "dataJson"
 * extra is passed in. Pickers, the area dialog and LocationActivity fill shared fields (areas,
 * groupNum, staffNum, finalLat/finalLgt, storeStatus) through callbacks and onActivityResult. The
 * photo grid is backed by storePhotoBeans, whose trailing type-1 entry acts as the add tile. On
 * submit, the fields are validated in a fixed order and local photos are compressed with Luban on
 * an IO thread. The request map, area codes and files then go to the presenter's storeAdd or
 * storeEdit, and its success callbacks close the screen.
 */
package com.hk.talrelin.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.StaffGroupBean
import com.hk.talrelin.bean.StoreKeeperBean
import com.hk.talrelin.bean.StorePhotoBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.AddStoreActivityPresenter
import com.hk.talrelin.mvp.v.IAddStoreActivityView
import com.hk.talrelin.util.DividerGridItemDecoration
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.util.ToastUtils
import com.hk.talrelin.widget.NewAreaPickerView
import com.hk.talrelin.widget.SelectTextView
import com.jakewharton.rxbinding3.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import com.hk.talrelin.util.Glide4Engine

import kotlinx.android.synthetic.main.activity_add_store.*

import top.zibin.luban.Luban

/**
 * Implements IAddStoreActivityView so the presenter can report success through storeAddSuccess and
 * storeEditSuccess; subscriptions created on photo taps, location taps and submit are handed to
 * the presenter via addDisposable.
 */
class AddStoreActivity: BaseMvpActivity<AddStoreActivityPresenter>(), IAddStoreActivityView {

    //以下为上传图片和截取图片时需要传递的参数
    private lateinit var storePhotoBeans :MutableList<StorePhotoBean>
    //适配器
    private var photoAdapter: PhotoAdapter? = null
    /**
     * PHOTO_REQUEST_CODE and ADDRESS_LOCATION_CODE route results in onActivityResult, and
     * MAX_PHOTO_SELECT caps the size of storePhotoBeans including the add tile.
     */
    companion object{
        //图片选择相关请求码
        val PHOTO_REQUEST_CODE = 10000
        val CROP_REQUEST_CODE = 11000
        //选择地址请求码
        val ADDRESS_LOCATION_CODE = 12000
        //最大选取数量
        private val MAX_PHOTO_SELECT = 5
    }
    //权限请求
    private var rxPermissions: RxPermissions? = null

    //以下数据为用户点击列表跳转修改时需要设置的参数
    private var dataJson: String? = null
    /**
     * Filled only in edit mode and sent as "store_num" so the presenter can tell which store to
     * update.
     */
    private var storeNum: String? = null
    /**
     * An empty string means no group is assigned, and it is sent to the server unchanged under
     * "group_num".
     */
    private var groupNum: String = ""
    private var staffNum: String = ""//员工（店长）号
    /**
     * Status selectors get callbacks only in edit mode, so in add mode this stays "1"; an empty
     * value means every selector was cleared, and submit rejects it.
     */
    private var storeStatus: String = "1"//门店状态
    /**
     * Holds region codes, not display names; an empty list blocks submit with the region toast.
     */
    private var areas : MutableList<String>? = null
    /**
     * Latitude and longitude come either from dataJson or from LocationActivity, and submit
     * refuses to proceed unless both are non-empty.
     */
    private var finalLat: String? = null
    private var finalLgt: String? = null



    override fun initPresenter() {
        // The presenter is stored in p and used with non-null assertions throughout, so it must
        // exist before initView registers any subscription.
        p = AddStoreActivityPresenter(this,this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_store
    }

    override fun initView() {

        // Every later add/edit branch (titles, button text, back dialog text, storeAdd vs
        // storeEdit) tests this same value for emptiness.
        dataJson = intent.getStringExtra("dataJson")

        tb_toolbar.title = if (TextUtils.isEmpty(dataJson)) "添加门店" else "修改门店信息"

        tv_aas_btn_enter.text = if (TextUtils.isEmpty(dataJson)) "确认添加" else "确认修改"

        setSupportActionBar(tb_toolbar)

        tv_add_store_manageer.text = "暂未分配"
        tv_add_store_group.text = "暂未分配"


        //图片选择
        areas = mutableListOf<String>()
        // The list starts with a single type-1 entry (the add tile); photos are type 2 and carry
        // either a local filePath or a remote imgHttpPath.
        storePhotoBeans = mutableListOf<StorePhotoBean>()
        storePhotoBeans.add(StorePhotoBean(null,null,1))
        val mGridLayoutManager = GridLayoutManager(mContext, 3)
        rv_aas_photo.layoutManager = mGridLayoutManager
        // Three columns with 5dp spacing, matching the span count of the GridLayoutManager above.
        val dividerGridItemDecoration = DividerGridItemDecoration(3,SizeUtils.dp2px(5f),false)
        rv_aas_photo.addItemDecoration(dividerGridItemDecoration)
        photoAdapter = PhotoAdapter(R.layout.item_store_photo, storePhotoBeans)
        rv_aas_photo.adapter = photoAdapter
        //禁用嵌套滑动
        rv_aas_photo.isNestedScrollingEnabled = false
        // Requests storage and camera permissions on every tap, but opens Matisse only when the
        // tapped entry is the add tile; tapping a photo or denying permission does nothing.
        photoAdapter!!.onItemClickListener = object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                val subscribe = RxPermissions(this@AddStoreActivity)
                        .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe (object :Consumer<Boolean>{
                            override fun accept(t: Boolean?) {
                                if (t!!) {
                                    if (storePhotoBeans[position].type == 1){
                                        // Only one image may be chosen, and camera capture is
                                        // allowed; the result comes back under PHOTO_REQUEST_CODE
                                        // and is sent on to cropping.
                                        Matisse.from(this@AddStoreActivity)
                                                .choose(MimeType.ofImage())
                                                .countable(true)
                                                .maxSelectable(1)
                                                .spanCount(3)
                                                .gridExpectedSize(SizeUtils.dp2px(150f))
                                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                .thumbnailScale(0.85f)
                                                .theme(R.style.Matisse_Dracula)
                                                .imageEngine(Glide4Engine())
                                                .capture(true)
                                                .captureStrategy(
                                                        CaptureStrategy(true, "com.hk.talrelin_union.provider")
                                                )
                                                .forResult(PHOTO_REQUEST_CODE)
                                    }else{
                                        return
                                    }
                                }
                            }
                        })
                p!!.addDisposable(subscribe)
            }
        }
        // Only the delete button raises child clicks, because convert registers it for type-2 rows
        // alone, so the add tile itself can never be removed here.
        photoAdapter!!.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                storePhotoBeans.removeAt(position)
                // Restores the add tile if the deleted photo left a photo at the end. For example,
                // five photos and no tile become four photos plus the tile, while a list already
                // ending in the tile is left as is.
                if (storePhotoBeans[storePhotoBeans.size-1].type != 1){
                    storePhotoBeans.add(StorePhotoBean(null,null,1))
                }
                photoAdapter!!.notifyDataSetChanged()
            }
        })

        //从列表跳转修改时回填门店数据
        if (!TextUtils.isEmpty(dataJson)) {
            // Refills the form from the store JSON; store_area, staff_keeper, group_name and
            // store_status are read as nested objects.
            val jsonObject = JSONObject.parseObject(dataJson)
            et_add_store_name.setText(jsonObject.getString("store_name"))
            et_add_store_phone.setText(jsonObject.getString("phone"))
            // Region names are shown joined with "-", so ["A","B","C"] displays as "A-B-C", while
            // the parallel "code" array becomes areas for submission.
            var areasStr = jsonObject.getJSONObject("store_area").getJSONArray("name").toJavaList(String::class.java)
            tv_add_store_area.text = TextUtils.join("-",areasStr)
            areas = jsonObject.getJSONObject("store_area").getJSONArray("code").toJavaList(String::class.java)
            et_add_store_address.setText(jsonObject.getString("store_address"))
            val leader = jsonObject.getJSONObject("staff_keeper").getString("name")
            tv_add_store_manageer.text = if (TextUtils.isEmpty(leader)) "暂未分配" else leader
            // The manager code is taken only when a manager name exists, so an unnamed keeper
            // leaves staffNum as "".
            staffNum = if (TextUtils.isEmpty(leader)) "" else jsonObject.getJSONObject("staff_keeper").getString("code")
            var groupName: String?
            if (Roles.getRole() == "3") {
                groupName = SPUtils.getInstance().getString("GROUP_NAME")
            } else {
                groupName = jsonObject.getJSONObject("group_name").getString("name")
            }
            if (Roles.getRole() == "3") {
                fl_add_store_btn_group.isEnabled = false
                fl_add_store_btn_group.isClickable = false
                tv_add_store_group.isEnabled = false
                tv_add_store_group.isClickable = false
            }

            tv_add_store_group.text = if (TextUtils.isEmpty(groupName)) "暂未分配" else groupName
            // groupNum still comes from the JSON group_name.code even when the displayed name came
            // from SPUtils.
            groupNum = if (TextUtils.isEmpty(groupName)) "" else jsonObject.getJSONObject("group_name").getString("code")
            storeNum = jsonObject.getString("store_num")
            // When is_head is "1" the status section is hidden, yet storeStatus is still loaded
            // below and sent on submit.
            fl_add_store_status.visibility = if (jsonObject.getString("is_head") == "1") View.GONE else View.VISIBLE
            //设置门店状态
            storeStatus =jsonObject.getJSONObject("store_status").getString("code")
            // Only "-1", "0" and "1" select a chip; any other code leaves the three selectors in
            // their existing state while storeStatus still holds that code.
            when (jsonObject.getJSONObject("store_status").getString("code")){
                "-1" -> {
                    stv_add_store_normal.isSelected = false
                    stv_add_store_not_open.isSelected = false
                    stv_add_store_stop.isSelected = true
                }
                "0" -> {
                    stv_add_store_normal.isSelected = false
                    stv_add_store_not_open.isSelected = true
                    stv_add_store_stop.isSelected = false
                }
                "1" -> {
                    stv_add_store_normal.isSelected = true
                    stv_add_store_not_open.isSelected = false
                    stv_add_store_stop.isSelected = false
                }
            }
            // Selecting a chip sets its code and clears the other two, and deselecting it sets ""
            // so that submit asks for a status.
            stv_add_store_normal.setOnSelectedCallBack {
                storeStatus= if(it) "1" else ""
                stv_add_store_not_open.isSelected = false
                stv_add_store_stop.isSelected = false
            }
            stv_add_store_not_open.setOnSelectedCallBack {
                storeStatus= if(it) "0" else ""
                stv_add_store_normal.isSelected = false
                stv_add_store_stop.isSelected = false
            }
            // Choosing "stop" asks for confirmation first. Confirming sets "-1" and clears the
            // others; cancelling unselects "stop" and leaves storeStatus and the other chips as
            // they were.
            stv_add_store_stop.setOnSelectedCallBack {
                if (it) {
                    MaterialDialog.Builder(getMContext())
                        .title("温馨提示")
                        .content("停止使用将关闭对该门店的所有操作权限，确定停止使用?")
                        .positiveText("确定")
                        .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                            storeStatus= if(it) "-1" else ""
                            stv_add_store_normal.isSelected = false
                            stv_add_store_not_open.isSelected = false
                        })
                        .negativeText("取消")
                        .onNegative(MaterialDialog.SingleButtonCallback { dialog, which ->
                            stv_add_store_stop.isSelected = !it
                        })
                        .negativeColorRes(R.color.colorGrayFont)
                        .cancelable(false)
                        .show()

                } else {
                    storeStatus = ""
                }
            }
            // Existing remote photos are inserted at the front in server order, which keeps the
            // add tile last.
            val photoList = mutableListOf<String>()
            for (i in 0 until jsonObject.getJSONArray("pic").size) {
                photoList.add(jsonObject.getJSONArray("pic").getString(i))
            }
            for (i in photoList.indices){
                storePhotoBeans.add(i, StorePhotoBean(null,photoList[i],2))
            }
            photoAdapter!!.notifyDataSetChanged()
            // Taking lat/lng from the record lets an edit pass the map-location check without
            // picking a location again.
            finalLat = jsonObject.getString("lat")
            finalLgt = jsonObject.getString("lng")
        }

        // Applied in both modes: in add mode it locks the group picker for role "3" and shows the
        // stored group name, while groupNum stays "".
        if (Roles.getRole() == "3") {
            fl_add_store_btn_group.isEnabled = false
            fl_add_store_btn_group.isClickable = false
            tv_add_store_group.isEnabled = false
            tv_add_store_group.isClickable = false
            tv_add_store_group.text = SPUtils.getInstance().getString("GROUP_NAME")
        }
        // Called last, so click handlers exist only after the views and state above are ready.
        initClicks()
    }

    /**
     * Binds the area, manager, group, submit and location buttons through RxView click streams.
     */
    private fun initClicks() {
        //地区选择
        RxView.clicks(fl_add_store_btn_area)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit?) {
                        // The picker reports a "-"-joined code string, which replaces areas; for
                        // example "a-b-c" becomes three entries.
                        NewAreaPickerView(getMContext(), R.style.Dialog)
                                .setOnAddresResutlCallBack(object : NewAreaPickerView.OnAddresResutlCallBack{
                                    override fun resultCallBack(code: String, address: String?) {
                                        tv_add_store_area.text =  address
                                        areas!!.clear()
                                        areas!!.addAll(code.split("-"))
                                    }
                                })
                                .showAllChina("1")
                    }

                })

        //选择负责人
        RxView.clicks(fl_add_store_btn_manager)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit?) {
                        // The chosen manager arrives in onActivityResult, which expects the result
                        // code to equal REQUEST_CODE_CHOOSE_MANAGE.
                        startActivityForResult(ChooseManageActivity::class.java,null, ChooseManageActivity.REQUEST_CODE_CHOOSE_MANAGE)
                    }

                })


        //选择协会
        RxView.clicks(fl_add_store_btn_group)
            .subscribe(object :Consumer<Unit>{
                override fun accept(t: Unit?) {
                    var bundle = Bundle()
                    // Passes "from" = "store" to ChooseGroupActivity; its result must use
                    // REQUEST_CODE_CHOOSE_GROUP as both request and result code.
                    bundle.putString("from","store")
                    startActivityForResult(ChooseGroupActivity::class.java,bundle, ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP)
                }

            })

        //确认添加或修改
        RxView.clicks(tv_aas_btn_enter)
            .subscribe(object :Consumer<Unit>{
                override fun accept(t: Unit?) {

                    // Checks run in order: name, phone, region, map location, street address,
                    // status. The first one that fails shows its toast and stops the submit.
                    var storeName = et_add_store_name.text.toString().trim()
                    var address = et_add_store_address.text.toString().trim()
                    var phone = et_add_store_phone.text.toString().trim()
                    if (TextUtils.isEmpty(storeName)) {
                        ToastUtils.getInstance().showShortToast("请输入门店名称")
                        return
                    }
                    if (TextUtils.isEmpty(phone)){
                        ToastUtils.getInstance().showShortToast("请输入门店电话")
                        return
                    }
                    if (areas!!.size == 0) {
                        ToastUtils.getInstance().showShortToast("请选择门店区域")
                        return
                    }
                    if (TextUtils.isEmpty(finalLat) || TextUtils.isEmpty(finalLgt)) {
                        ToastUtils.getInstance().showShortToast("请从地图选择位置")
                        return
                    }

                    if (TextUtils.isEmpty(address)) {
                        ToastUtils.getInstance().showShortToast("请输入街道地址")
                        return
                    }
                    if (TextUtils.isEmpty(storeStatus)) {
                        ToastUtils.getInstance().showShortToast("请选择门店状态")
                        return
                    }

                    // By this point lng and lat are known to be non-empty, so every value in the
                    // map is set except possibly store_num, which is added only for edits.
                    var requestmap: MutableMap<String, String?> = HashMap()
                    requestmap["store_name"] = storeName
                    requestmap["store_address"] = address
                    requestmap["group_num"] = groupNum
                    requestmap["lng"] = finalLgt
                    requestmap["lat"] = finalLat
                    requestmap["staff_num"] = staffNum
                    requestmap["store_status"] = storeStatus
                    requestmap["phone"] = phone
                    //压缩图片方式存图
                    val externalFilesDir = getMContext().getExternalFilesDir("上传图片")//图片存储地址
                    val referenceFile = externalFilesDir.getPath()

                    var originFiles = mutableListOf<String>()
                    var pic = mutableListOf<String>()
                    // Sorts type-2 entries: those without a filePath are remote and kept as URLs
                    // in pic, local ones are queued for compression, and the add tile is skipped.
                    for (i in 0 until storePhotoBeans.size){
                        if (storePhotoBeans[i].type == 2) {
                            if (TextUtils.isEmpty(storePhotoBeans[i].filePath)) {
                                pic.add(storePhotoBeans[i].imgHttpPath!!)
                                continue
                            }
                            originFiles.add(storePhotoBeans[i].filePath!!)
                        }
                    }

                    // Luban compresses the local files into the "上传图片" external files folder on
                    // the IO scheduler, and the result is handled on the main thread. Any failure
                    // only shows a toast, and nothing is sent.
                    val subscribe = Flowable.just(originFiles)
                            .subscribeOn(Schedulers.io())
                            .map { Luban.with(getMContext()).load(it).setTargetDir(referenceFile).get() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<MutableList<File>> {
                                override fun accept(t: MutableList<File>?) {
                                    if (TextUtils.isEmpty(dataJson)) {
                                        p!!.storeAdd(requestmap,areas,t!!)
                                    }else{
                                        // Only the edit call receives pic, so remote photos that
                                        // were kept are listed separately from the newly
                                        // compressed files.
                                        requestmap["store_num"] = storeNum
                                        p!!.storeEdit(requestmap, areas, t!!, pic)
                                    }
                                }

                            }, Consumer<Throwable> {
                                ToastUtils.getInstance().showShortToast("图片处理失败")
                            })
                    p!!.addDisposable(subscribe)
                }

            })

        //地址选择
        RxView.clicks(tv_aas_btn_address)
            .subscribe (object :Consumer<Unit>{
                override fun accept(t: Unit?) {
                    // The RxPermissions instance is created on first use and reused on later taps.
                    if (rxPermissions == null) {
                        rxPermissions = RxPermissions(this@AddStoreActivity)
                    }
                    val subscribe = rxPermissions!!.request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe (object :Consumer<Boolean>{
                            override fun accept(t: Boolean?) {
                                if (t!!) {
                                    // LocationActivity is expected to return ADDRESS_LOCATION_CODE
                                    // as its result code, along with finalLat, finalLgt and
                                    // finalAddress.
                                    startActivityForResult(LocationActivity::class.java,null, ADDRESS_LOCATION_CODE)
                                } else {
                                    ToastUtils.getInstance().showShortToast("权限不足，无法获取定位信息")
                                }
                            }
                        })
                    p!!.addDisposable(subscribe)
                }

            })
    }


    /**
     * The toolbar home arrow opens the discard dialog, and the event is still passed on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            buildFinishDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The back key is always consumed here, so leaving the screen takes the dialog's positive
     * button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            buildFinishDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Only the positive button is wired up; choosing it finishes the activity without saving
     * anything.
     */
    private fun buildFinishDialog() {
        MaterialDialog.Builder(getMContext())
                .title("提示")
                .content(if (TextUtils.isEmpty(dataJson)) "确认放弃添加吗?" else "确认放弃修改吗?")
                .positiveText("确定")
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                    finish()
                })
                .show()
    }

    /**
     * Each branch matches both the request code and the result code, and the picker screens reply
     * with their own request code as the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择协会结果回调
        if (requestCode == ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP && resultCode == ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP) {
            // Replaces the group name shown and groupNum with the chosen StaffGroupBean.
            val staffGroupBean: StaffGroupBean = data!!.getParcelableExtra("staffGroupData")
            tv_add_store_group.text = staffGroupBean.group_name
            groupNum = staffGroupBean.group_num
        }
        //选择负责人结果回调
        if (requestCode == ChooseManageActivity.REQUEST_CODE_CHOOSE_MANAGE && resultCode == ChooseManageActivity.REQUEST_CODE_CHOOSE_MANAGE) {
            // Replaces the manager name shown and staffNum with the chosen StoreKeeperBean.
            val storeKeeperBean: StoreKeeperBean = data!!.getParcelableExtra("storeKeeperBean")
            tv_add_store_manageer.text = storeKeeperBean.name
            staffNum = storeKeeperBean.staff_num
        }
        //图片相关
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // With maxSelectable(1) only path[0] exists; it is sent to PhotoCutActivity with
            // request code 1.
            var path =  Matisse.obtainPathResult(data)
            PhotoCutActivity.startForResult(this,path[0],1)
        }
        // The crop output is inserted just before the last entry, i.e. the add tile.
        if (requestCode == 1 && resultCode == 1) {
            var path = data!!.getStringExtra("outPath")
            storePhotoBeans.add(storePhotoBeans.size-1,StorePhotoBean(path, null,2))
            // Worked example: four photos plus the tile is 5 entries, adding one makes 6, and
            // removeAt(5) drops the tile, leaving five photos and no add tile.
            if (storePhotoBeans.size > MAX_PHOTO_SELECT){
                storePhotoBeans.removeAt(MAX_PHOTO_SELECT)
            }
            photoAdapter!!.notifyDataSetChanged()
        }
        //地址选择结果
        if (requestCode == ADDRESS_LOCATION_CODE && resultCode == ADDRESS_LOCATION_CODE) {
            // The picked location overwrites both the coordinates and the street address field.
            finalLat = data!!.getStringExtra("finalLat")
            finalLgt = data.getStringExtra("finalLgt")
            val finalAddress = data.getStringExtra("finalAddress")
            et_add_store_address.setText(finalAddress)
        }

    }


    /**
     * Called by the presenter after a successful edit; closes the screen directly, bypassing the
     * discard dialog.
     */
    override fun storeEditSuccess() {
        ToastUtils.getInstance().showShortToast("修改成功")
        finish()
    }

    /**
     * Called by the presenter after a successful add, with the same direct close.
     */
    override fun storeAddSuccess() {
        ToastUtils.getInstance().showShortToast("添加成功")
        finish()
    }

    /**
     * Binds storePhotoBeans: type 1 shows the upload icon with the delete button hidden, and type
     * 2 shows the photo with delete enabled.
     */
    private inner class PhotoAdapter(layoutResId: Int, date: MutableList<StorePhotoBean>) : BaseQuickAdapter<StorePhotoBean, BaseViewHolder>(layoutResId, date) {

        override fun convert(helper: BaseViewHolder, item: StorePhotoBean) {
            if (item.type == 1){
                helper.setImageResource(R.id.iv_isp_img,R.mipmap.store_photoupload)
                helper.getView<View>(R.id.iv_isp_btn_delete).visibility = View.GONE
            }else if (item.type == 2){
                helper.getView<View>(R.id.iv_isp_btn_delete).visibility = View.VISIBLE
                // Sends delete taps to the onItemChildClick handler set in initView.
                helper.addOnClickListener(R.id.iv_isp_btn_delete)
                // Entries without a remote URL are loaded from their local file path, and all
                // others from the URL.
                if (TextUtils.isEmpty(item.imgHttpPath)) {
                    Glide.with(mContext).load(item.filePath).into(helper.getView(R.id.iv_isp_img))
                }else{
                    Glide.with(mContext).load(item.imgHttpPath).into(helper.getView(R.id.iv_isp_img))
                }
            }
        }
    }

}
