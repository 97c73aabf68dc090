/*
 * Runs the home dashboard: it wires its views in initView, asks HomeFragmentPresenter for today's
 * totals, work status, notices, stores and paged order records, and draws each answer in the
 * IHomeFragmentView callbacks. storeNum is the shared filter. The store picker, pull-to-refresh,
 * load-more, resume, unhide and income events all pass it to the presenter, so each reload follows
 * the last chosen store. dataBeans backs the order list and is cleared only when the presenter
 * reports page 1. workStatus is written by the status callbacks and decides what the work and
 * collect buttons do.
 */
package com.hk.talrelin.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.github.siyamed.shapeimageview.RoundedImageView
import com.bumptech.glide.Glide
import com.hk.talrelin.R
import com.hk.talrelin.adapter.OrderRecordAdapter
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.BannerBean
import com.hk.talrelin.bean.HomeStoreListBean
import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.config.AppKeys
import com.hk.talrelin.config.Roles
import com.hk.talrelin.event.IncomeMoneyEvent
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.HomeFragmentPresenter
import com.hk.talrelin.mvp.v.IHomeFragmentView
import com.hk.talrelin.ui.activity.AdActivity
import com.hk.talrelin.ui.activity.AdEvent
import com.hk.talrelin.ui.activity.CustomerStatisticsActivity
import com.hk.talrelin.ui.activity.HandoverSettlementActivity
import com.hk.talrelin.ui.activity.NoticeActivity
import com.hk.talrelin.ui.activity.OrderRecordActivity
import com.hk.talrelin.ui.activity.ReportActivity
import com.hk.talrelin.ui.activity.ScanCodeCollectionActivity
import com.hk.talrelin.ui.activity.TransactionDetailActivity
import com.hk.talrelin.ui.activity.WebActivity
import com.hk.talrelin.ui.service.AdService
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.widget.ChooseStorePopupWindow
import com.hk.talrelin.widget.CounterTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view the presenter p reports back to. p is assigned in initPresenter, and every
 * reload below goes through it.
 */
class HomeFragment : BaseMvpFragment<HomeFragmentPresenter>(), IHomeFragmentView {

    /**
     * Handed to the adapter when it is created. This code only changes the list in place (clear,
     * add) and then calls notifyDataSetChanged.
     */
    val dataBeans = mutableListOf<OrderRecordBean.ResultBean.DataBean>()

    /**
     * Starts empty. It is set from the chosen picker entry, or, for roles other than "3" and "5",
     * from the STORE_NUM preference in initClicks.
     */
    private var storeNum = ""

    /**
     * Built on first use, which is the click-listener setup in initView.
     */
    private val adapter: OrderRecordAdapter by lazy {
        OrderRecordAdapter(R.layout.item_order_record, dataBeans)
    }

    /**
     * Lazy because it needs context!! and activity!!, so it must first be touched while the
     * fragment is attached.
     */
    private val popupWindow: ChooseStorePopupWindow by lazy {
        ChooseStorePopupWindow(context!!, activity!!)
    }


    /**
     * Filled in showStoreList: an all-stores entry at index 0, followed by the server's stores.
     */
    private var storeList = mutableListOf<HomeStoreListBean>()

    //上下班状态
    var workStatus = "0"


    /**
     * Builds the picker's list and its listener. Nothing can be picked until this callback has
     * run.
     */
    override fun showStoreList(list: List<HomeStoreListBean>) {
        val all = HomeStoreListBean("全部门店", "")
        all.setSelected(true)
        // The prepended entry is marked selected, so the picker opens with the all-stores choice
        // highlighted, matching the label set in initClicks.
        storeList.add(0, all)

        storeList.addAll(list)
        popupWindow.setChooseStorePopupWindowListener(object :
            ChooseStorePopupWindow.ChooseStorePopupWindowListener {
            override fun storeSelected(bean: HomeStoreListBean) {
                requireView().findViewById<AppCompatCheckedTextView>(R.id.store).text =
                    bean.getStoreName()
                popupWindow.dismiss()
                // Reset before the two reloads below. showOrderRecords clears old rows only when
                // p.page equals 1.
                p.page = 0
                storeNum = bean.getStoreNum()
                p.homeToday(bean.getStoreNum())
                p.loadRecords(bean.getStoreNum())
            }

            // Unchecks the store label whenever the popup closes, so its checked state only lasts
            // while the list is open.
            override fun onDismiss() {
                requireView().findViewById<AppCompatCheckedTextView>(R.id.store).isChecked = false
            }

        })
        popupWindow.setStores(storeList)
    }

    /**
     * Ends both the refresh and load-more indicators as failed. The list is left unchanged.
     */
    override fun orderRecordFailed(code: String?, msg: String?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(false)
    }

    /**
     * Launches a WeChat mini program. The request path carries tenant_num, type and related_num
     * from the map; a missing key is written into the path as the text null.
     */
    override fun jumpToMall(map: Map<String, String>) {
        val iwxapi = WXAPIFactory.createWXAPI(
            context!!.applicationContext,
            AppKeys.getWxAppId(), true
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"
        req.path =
            "/pages/index/index?tenant_num=${map["tenant_num"]}&type=${map["type"]}&related_num=${map["related_num"]}"
        // mini program type: 0 release, 1 test, 2 preview
        val type = when ("release") {
            "pre" -> 2
            "debug" -> 2
            "release" -> 0
            else -> 1
        }
        req.miniprogramType = type
        iwxapi.sendReq(req)
    }

    /**
     * Appends rows from every result group in order. A first page replaces the list; later pages
     * add to it.
     */
    override fun showOrderRecords(data: OrderRecordBean) {
        if (p.page == 1) {
            dataBeans.clear()
        }

        //获取子列表
        data.result.forEach {
            it.data.forEach { item ->
                if (data.select != null) {
                    item.title_store_name =
                        data.select.getString("store_name") + if (data.select.getString("staff_name") == null) "" else "(${data.select.getString("staff_name")})"
                }

                dataBeans.add(item)
            }

        }

        adapter.notifyDataSetChanged()
        // Load-more stays on only while fewer rows are held than the total. For example, 20 of 45
        // keeps it on, while 45 of 45 turns it off and marks the footer as having no more data.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setEnableLoadMore(dataBeans.size < data.total)
        if (dataBeans.size >= data.total) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                .finishLoadMoreWithNoMoreData()
        }
        // Both indicators are finished, because either a pull-to-refresh or a load-more may have
        // started this load.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(true)
    }

    /**
     * Sorts by sort ascending, so image positions and click indexes refer to the same order.
     */
    override fun onBannerSuccess(data: List<BannerBean>) {
        val sortedData = data.sortedBy {
            it.sort
        }
        requireView().findViewById<Banner>(R.id.banner)
            .setImages(sortedData.map { it.photo })
            .setOnBannerListener {
                // Only type "2" reacts to a click: it opens WebActivity with the link, or an empty
                // URL when link is null.
                if (sortedData[it].type == "2") {
                    WebActivity.startWithUrl(context!!, sortedData[it].link ?: "")
                }

            }
            .start()
    }

    /**
     * Hide/show does not trigger onResume, so totals and the first page are reloaded here when the
     * fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            p.homeToday(storeNum)
            p.refresh(storeNum)
        }
    }

    /**
     * Reloads totals and the first page each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        p.homeToday(storeNum)
        p.refresh(storeNum)
    }

    /**
     * Fills the three counters from the keys real_amount, deal_count and coustomer_count, spelled
     * as the response uses them.
     */
    override fun homeTodaySuccess(json: JSONObject) {
        requireView().findViewById<CounterTextView>(R.id.todayIncome)
            .setContent(json.getString("real_amount"))
        requireView().findViewById<TextView>(R.id.exchangeCount).text =
            json.getString("deal_count")
        requireView().findViewById<TextView>(R.id.customerCount).text =
            json.getString("coustomer_count")
    }

    /**
     * Stores the raw status. Only "1" shows the working label. The collect button checks for
     * exactly "0", so any other value lets collection go ahead.
     */
    override fun workStatusSuccess(jsonObject: JSONObject) {
        workStatus = jsonObject.getString("status")
        if (jsonObject.getString("status") == "1") {

            requireView().findViewById<TextView>(R.id.work).text = "上班中"
        } else {

            requireView().findViewById<TextView>(R.id.work).text = "未上班"
        }
    }

    /**
     * Marks the user as working locally, without asking the server for the status again.
     */
    override fun onWorkSuccess() {
        workStatus = "1"

        requireView().findViewById<TextView>(R.id.work).text = "上班中"
    }

    /**
     * Shows the number string exactly as the server returns it.
     */
    override fun noticeCountSuccess(data: JSONObject) {
        requireView().findViewById<TextView>(R.id.noticeCount).text = data.getString("number")
    }

    /**
     * Updates only the customer counter; the income and deal counters are left unchanged.
     */
    override fun showCustomerStatistics(json: JSONObject) {
        requireView().findViewById<TextView>(R.id.customerCount).text = json.getString("coustomer_count")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Registers for events, sets up the banner, the title bar fade, refresh and the order list,
     * then hands the click wiring to initClicks.
     */
    override fun initView() {
        EventBus.getDefault().register(this)

        // Each banner image is a RoundedImageView with 8dp corners, loaded by Glide with
        // centerCrop. banner_default is shown both while loading and on error.
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(object : ImageLoader() {
            override fun createImageView(context: Context?): ImageView {
                val imageView = RoundedImageView(context)
                imageView.setRadius(SizeUtils.dp2px(8f))
                return imageView
            }

            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                Glide.with(context!!).load(path).centerCrop()
                    .error(R.mipmap.banner_default)
                    .placeholder(R.mipmap.banner_default).into(imageView!!)
            }

        })


        // The title bar turns colorMain once the content scrolls 48dp or more, and goes back to
        // transparent above that.
        requireView().findViewById<NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                    if (scrollY >= SizeUtils.dp2px(48f)) {
                        requireView().findViewById<ConstraintLayout>(R.id.titleBar)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.colorMain
                                )
                            )

                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.titleBar)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    context!!,
                                    android.R.color.transparent
                                )
                            )
                    }
                })
        initRefresh()

        // Opens the transaction detail for the tapped row. Type "1" is sent as cash and "2" or "3"
        // as mobile; any other type sends no orderType.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val bundle = Bundle()

            bundle.putString("orderNo", dataBeans[position].order_no)

            when (dataBeans[position].type) {
                "1" -> bundle.putString("orderType", "cash")
                "2", "3" -> bundle.putString("orderType", "mobile")
            }
            startActivity(TransactionDetailActivity::class.java, bundle)
        }
        // The adapter is bound to the RecyclerView before the empty view is set.
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.view_home_empty)

        // The work button is hidden for role "3"; that role is also refused at the collect button.
        requireView().findViewById<TextView>(R.id.work)
            .visibility = if (Roles.getRole() != "3") View.VISIBLE else View.GONE
        initClicks()
    }

    //更新营收
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncomeEvent(event: IncomeMoneyEvent) {
        // Delivered on the main thread, as the subscription asks. It reloads totals and the first
        // page for the current store.
        p.homeToday(storeNum)
        p.refresh(storeNum)
    }

    /**
     * A null list hides the banner. Otherwise the banner shows the ads in the order they arrive,
     * with no sorting, replacing any images set by onBannerSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdEvent(event: AdEvent) {
        val data = event.data

        requireView().findViewById<Banner>(R.id.banner).visibility =
            if (data != null) View.VISIBLE else View.GONE

        if (data != null) {
            requireView().findViewById<Banner>(R.id.banner)
                .setImages(data.map { it.photo })
                .setOnBannerListener {
                    // jumpType 1 or 4 opens AdActivity. jumpType 2 launches the package named by
                    // androidWarp if it is installed, or shows a toast. Other values do nothing
                    // here.
                    when (data[it].jumpType) {
                        1, 4 -> {
                            AdActivity.start(this@HomeFragment, requireContext(), data[it])
                        }
                        2 -> {
                            if (AppUtils.isAppInstalled(data[it].androidWarp)) {
                                AppUtils.launchApp(data[it].androidWarp)
                            } else {
                                ToastUtils.showShort("未安装此APP")
                            }
                        }
                    }

                    // Runs on every click, whatever the jumpType: it queues one AdService job
                    // carrying the ad's type and id, with null sent as an empty string.
                    val inputData = Data.Builder()
                        .putString("type", data[it].type ?: "")
                        .putString("adId", data[it].id ?: "")
                        .build()
                    val request = OneTimeWorkRequest.Builder(AdService::class.java)
                        .setInputData(inputData)
                        .build()
                    WorkManager.getInstance(requireContext()).enqueue(request)
                }
                .start()
        }
    }


    /**
     * Sets up the store label by role and wires every button on the dashboard.
     */
    private fun initClicks() {
        when (Roles.getRole()) {
            "3", "5" -> {
                requireView().findViewById<AppCompatCheckedTextView>(R.id.store).text = "全部门店"
                requireView().findViewById<AppCompatCheckedTextView>(R.id.store).visibility =
                    View.VISIBLE
            }
            else -> {
                requireView().findViewById<AppCompatCheckedTextView>(R.id.store)
                    .visibility = View.GONE

                // Roles without the picker use the saved store number as their fixed filter.
                storeNum = SPUtils.getInstance().getString("STORE_NUM")
            }
        }


        requireView().findViewById<AppCompatCheckedTextView>(R.id.store).clicksFirst {

            // The label is toggled only for roles other than "1" and "2". The popup is shown for
            // every role that can reach the label.
            if (Roles.getRole() != "2" && Roles.getRole() != "1")
                requireView().findViewById<AppCompatCheckedTextView>(R.id.store).isChecked =
                    !requireView().findViewById<AppCompatCheckedTextView>(R.id.store).isChecked

            popupWindow.showAsDropDown(
                requireView().findViewById<AppCompatCheckedTextView>(R.id.store),
                0, SizeUtils.dp2px(8f)
            )
        }


        requireView().findViewById<AppCompatImageView>(R.id.notice).clicksFirst {
            startActivity(NoticeActivity::class.java)
        }


        requireView().findViewById<TextView>(R.id.noticeCount).clicksFirst {
            startActivity(NoticeActivity::class.java)
        }

        requireView().findViewById<TextView>(R.id.tag1).clicksFirst {
            startActivity(OrderRecordActivity::class.java)
        }

        requireView().findViewById<CounterTextView>(R.id.todayIncome).clicksFirst {
            startActivity(OrderRecordActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tag2).clicksFirst {
            startActivity(OrderRecordActivity::class.java)
        }

        requireView().findViewById<TextView>(R.id.tag3).clicksFirst {
            //顾客统计
            CustomerStatisticsActivity.start(context!!, storeNum)
        }

        requireView().findViewById<TextView>(R.id.customerCount).clicksFirst {
            //顾客统计
            CustomerStatisticsActivity.start(context!!, storeNum)
        }

        // When not working, the button asks the presenter to start work; once workStatus is "1",
        // it opens handover settlement instead.
        requireView().findViewById<TextView>(R.id.work).clicksFirst {
            if (workStatus != "1") {
                p.onWork()
            } else {
                startActivity(HandoverSettlementActivity::class.java)
            }
        }


        // The info icons only show fixed explanation dialogs; they load nothing.
        requireView().findViewById<AppCompatImageView>(R.id.tip1).clicksFirst {
            AlertDialog.Builder(context)
                .setMessage("今日营收=净交易实收+净充值实收+现金收款\n\n计算时已减去退款、优惠和赠送金额\n未包含会员卡余额支付的金额")
                .setPositiveButton("知道了") { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
        requireView().findViewById<AppCompatImageView>(R.id.tip2).clicksFirst {
            AlertDialog.Builder(context)
                .setMessage("顾客数指今日到店消费的顾客数\n（若某顾客多次消费也只算做一人）")
                .setPositiveButton("知道了") { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }

        // Collection is refused for role "3". For other roles it needs a known working state, and
        // workStatus starts as "0", so the start-work dialog appears until a status callback
        // changes it.
        requireView().findViewById<TextView>(R.id.collect).clicksFirst {
            if (Roles.getRole() == "3") {
                MaterialDialog.Builder(activity!!)
                    .content("组长账号登录不能收款，请登录其他角色进行收款")
                    .positiveText("知道了")
                    .show()
            } else {
                if (workStatus == "0") {
                    MaterialDialog.Builder(activity!!)
                        .content("当前暂未上班，请上班后进行收款")
                        .positiveText("上班")
                        .onPositive { _, _ ->
                            run {
                                p.onWork()
                            }
                        }
                        .show()
                } else {
                    // Opens the scanner with request code 999.
                    startActivityForResult(ScanCodeCollectionActivity::class.java, null, 999)
                }
            }

        }

        requireView().findViewById<TextView>(R.id.record).clicksFirst {
            startActivity(
                OrderRecordActivity::class.java
            )
        }

        requireView().findViewById<TextView>(R.id.report).clicksFirst {
            startActivity(
                ReportActivity::class.java
            )
        }


    }

    /**
     * Of all the refresh callbacks, only header movement, load-more and refresh do real work;
     * onHeaderReleased just logs the heights.
     */
    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnMultiPurposeListener(
            object : OnMultiPurposeListener {
                override fun onFooterMoving(
                    footer: RefreshFooter?,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    footerHeight: Int,
                    maxDragHeight: Int
                ) {

                }

                override fun onHeaderStartAnimator(
                    header: RefreshHeader?,
                    headerHeight: Int,
                    maxDragHeight: Int
                ) {

                }

                override fun onFooterReleased(
                    footer: RefreshFooter?,
                    footerHeight: Int,
                    maxDragHeight: Int
                ) {

                }

                override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {

                }

                override fun onFooterStartAnimator(
                    footer: RefreshFooter?,
                    footerHeight: Int,
                    maxDragHeight: Int
                ) {
                }

                override fun onHeaderReleased(
                    header: RefreshHeader?,
                    headerHeight: Int,
                    maxDragHeight: Int
                ) {
                    Log.d(
                        "onHeaderReleased",
                        "$headerHeight\t$maxDragHeight"
                    )
                }

                override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
                }

                override fun onStateChanged(
                    refreshLayout: RefreshLayout,
                    oldState: RefreshState,
                    newState: RefreshState
                ) {
                }

                override fun onHeaderMoving(
                    header: RefreshHeader?,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    maxDragHeight: Int
                ) {
                    // Stretches the header background as the user drags. For example,
                    // maxDragHeight 300, headerHeight 100 and offset 100 give 100/200 + 1, a
                    // scaleY of 1.5.
                    requireView().findViewById<AppCompatImageView>(R.id.bg1)
                        .scaleY = ((offset) / ((maxDragHeight - headerHeight).toFloat()) + 1)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Fetches the next page for the same store filter.
                    p.loadRecords(storeNum)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Reloads totals and the first page, the same work onResume does.
                    p.homeToday(storeNum)
                    p.refresh(storeNum)
                }

            })
    }

    override fun loadData() {
        // Roles "3" and "5", the two that show the picker (initClicks), fetch its stores: the
        // server answers a group leader with the group's stores.
        if ((Roles.getRole() == "5" || Roles.getRole() == "3") && Roles.getRole() != "2" && Roles.getRole() != "1") {
            // The picker receives its entries and its listener only when this request answers
            // through showStoreList.
            p.getStoreList()
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_home
    override fun initPresenter() {
        // Needs an attached context, so it must run after the fragment is attached.
        p = HomeFragmentPresenter(this, context!!)
    }


    /**
     * Builds the fragment with no arguments; the store and role come from preferences and the
     * presenter.
     */
    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
