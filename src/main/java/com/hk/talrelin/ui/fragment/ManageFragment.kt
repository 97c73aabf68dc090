/*
 * Builds a management screen with a four-column grid of tool entries, a public/private toggle and
 * several entry tiles. The toggle rebuilds the grid data and sets userType, which each grid tap
 * then passes in a Bundle to the member, coupon or write-off screen. A mall tap goes through the
 * presenter, which calls back jumpToMall to launch a WeChat mini program. Other tiles choose their
 * destination from a stored franchisee value or a presenter callback. The click handlers use p, so
 * initPresenter must have set it before any of them fire.
 */
package com.hk.talrelin.ui.fragment

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.BuildConfig
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.HomeMenuBean
import com.hk.talrelin.config.AppKeys
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.ManagePresenter
import com.hk.talrelin.mvp.v.IManageView
import com.hk.talrelin.recyclerview.SpacingItemDecoration
import com.hk.talrelin.ui.activity.AdsActivity
import com.hk.talrelin.ui.activity.CouponActivity
import com.hk.talrelin.ui.activity.FrequencyCardActivity
import com.hk.talrelin.ui.activity.MemberActivity
import com.hk.talrelin.ui.activity.SmartBusinessActivity
import com.hk.talrelin.ui.activity.SmartBusinessDetailActivity
import com.hk.talrelin.ui.activity.WebActivity
import com.hk.talrelin.ui.activity.WriteOffActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.jakewharton.rxbinding3.view.clicks
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.fragment_manage.*

class ManageFragment : BaseMvpFragment<ManagePresenter>(), IManageView {

    companion object {

        /**
         * PUBLIC and PRIVATE are the only values userType takes, and they are sent as the
         * "userType" extra.
         */
        @JvmStatic
        val PUBLIC = "10"

        @JvmStatic
        val PRIVATE = "20"


        @JvmStatic
        fun newInstance(): ManageFragment {
            return ManageFragment()
        }

    }

    private lateinit var marketToolsAdapter: BaseQuickAdapter<HomeMenuBean, BaseViewHolder>
    // Starts as PUBLIC, so grid taps made before either toggle is pressed send "10".
    private var userType: String = PUBLIC

    override fun getLayoutId() = R.layout.fragment_manage

    override fun loadData() {

    }

    // sunfood also runs from onHiddenChanged, because showing a hidden fragment through a
    // transaction does not call onResume again.
    override fun onResume() {
        super.onResume()
        sunfood()
    }

    private fun sunfood() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            sunfood()
        }
    }

    override fun initPresenter() {
        // context!! throws if this runs while the fragment is detached.
        p = ManagePresenter(this, this.context!!)
    }

    override fun jumpToMall(map: Map<String, String>) {
        val api = WXAPIFactory.createWXAPI(context!!.applicationContext, AppKeys.getWxAppId(), true)
        val req = WXLaunchMiniProgram.Req()
        req.userName = "gh_000000000000" // 填小程序原始id
        // map lookups that miss give null, and concatenating null gives the text "null". For
        // example, {tenant_num=5, type=1} yields "...tenant_num=5&type=1&related_num=null".
        req.path = "/pages/index/index?tenant_num=" + map["tenant_num"] + "&type=" + (map["type"]) + "&related_num=" + (map["related_num"])
        // The build type picks the mini-program edition: "release" gives the release edition,
        // "debug" or "pre" gives preview, and any other type gives test.
        req.miniprogramType = when (BuildConfig.BUILD_TYPE) {
            "release" -> WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //正式版
            "debug", "pre" -> WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_PREVIEW //预览版
            else -> WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST //测试版
        }
        api.sendReq(req)
    }

    override fun initView() {
        val marketToolsList = arrayListOf<HomeMenuBean>()
        marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_vip, "会员管理"))
        marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_coupon, "优惠券"))
        // The write-off entry is added only when the role is not "3", so that role gets two tiles
        // instead of three.
        if (Roles.getRole() != "3") {
            marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_write_off, "券核销"))
        }
        marketToolsAdapter = object : BaseQuickAdapter<HomeMenuBean, BaseViewHolder>(R.layout.item_grid_menu, marketToolsList) {
            override fun convert(helper: BaseViewHolder, item: HomeMenuBean) {
                helper.setImageResource(R.id.icon, item.icon)
                helper.setText(R.id.text, item.text)
            }
        }

        // Taps are dispatched by the item's label text, so each label here must match the text
        // used when the list is built. Labels with no matching branch do nothing.
        marketToolsAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // Carries the userType current at tap time, so the last toggle pressed decides which
            // value the next screen receives.
            bundle.putString("userType", userType)
                when (marketToolsAdapter.getItem(position)!!.text) {
                    "会员管理" -> {
                        startActivity(MemberActivity::class.java,bundle)
                    }
                    "优惠券" -> {
                            startActivity(CouponActivity::class.java,bundle)
                    }
                    "券核销" -> {
                        startActivity(WriteOffActivity::class.java,bundle)
                    }
                    "次卡数据" -> {
                        startActivity(FrequencyCardActivity::class.java)
                    }
                    "广告设置" -> {
                        startActivity(AdsActivity::class.java)
                    }
                }
        }
        marketTools.addItemDecoration(SpacingItemDecoration(SizeUtils.dp2px(14f), false))
        marketTools.adapter = marketToolsAdapter
        // Four items per row with vertical scrolling disabled, so the grid never scrolls by itself
        // and every item stays in its fixed rows.
        marketTools.layoutManager = object : GridLayoutManager(context!!, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        smartBusinessBg.clicksFirst().subscribe {
            // The stored "FRANCHISEE" int decides the target: 0 or 1 opens SmartBusinessActivity,
            // 2 opens the detail screen through its start helper, and any other value does
            // nothing.
            val role = SPUtils.getInstance().getInt("FRANCHISEE")
            when (role) {
                0 -> {
                    startActivity(SmartBusinessActivity::class.java)
                }
                1 -> {
                    startActivity(SmartBusinessActivity::class.java)
                }
                2 -> {
                    SmartBusinessDetailActivity.start(context!!)
                }
            }
        }

        mall.clicks().subscribe {
            p.miniMall()
        }

        // Both toggles rebuild the same item list with the same role check. Only the highlight
        // colors and userType differ between them.
        tvPublic.clicks().subscribe {
            tvPublic.setTextColor(Color.parseColor("#ffffff"))
            tvPublic.setBackgroundResource(R.drawable.shape_4538a8_9dp_left)
            tvPrivate.setTextColor(Color.parseColor("#b4b4b4"))
            tvPrivate.setBackgroundResource(R.drawable.shape_b4b4b4_9dp_border_right)
            val marketToolsList = arrayListOf<HomeMenuBean>()
            marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_vip, "会员管理"))
            marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_coupon, "优惠券"))
            if (Roles.getRole() != "3") {
                marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_write_off, "券核销"))
            }
            // setNewData replaces the adapter's list, so the earlier list built in initView is no
            // longer shown.
            marketToolsAdapter.setNewData(marketToolsList)
            userType = PUBLIC
        }

        tvPrivate.clicks().subscribe {
            tvPublic.setTextColor(Color.parseColor("#b4b4b4"))
            tvPublic.setBackgroundResource(R.drawable.shape_b4b4b4_9dp_border_left)
            tvPrivate.setTextColor(Color.parseColor("#ffffff"))
            tvPrivate.setBackgroundResource(R.drawable.shape_4538a8_9dp_right)
            val marketToolsList = arrayListOf<HomeMenuBean>()
            marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_vip, "会员管理"))
            marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_coupon, "优惠券"))
            if (Roles.getRole() != "3") {
                marketToolsList.add(HomeMenuBean(R.mipmap.ic_manage_write_off, "券核销"))
            }
            marketToolsAdapter.setNewData(marketToolsList)
            userType = PRIVATE
        }

        // The presenter hands back a URL, which is opened in WebActivity using the fragment's
        // required context.
        huipuPic.clicksFirst{
            p?.puHuiJinRong {
                WebActivity.startWithUrl(requireContext(), it)
            }
        }
    }
}
