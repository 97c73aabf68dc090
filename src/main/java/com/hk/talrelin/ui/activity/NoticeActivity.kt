/*
 * Shows a paged list of notices with pull-to-refresh and load-more, backed by
 * NoticeActivityPresenter. A refresh requests page 1 and a load-more requests the next page. The
 * presenter answers through noticeListSuccess, which merges the page into noticeBeans, or
 * noticeListFailed, which rolls the page counter back. Tapping a row marks it read locally,
 * reports it to the presenter and opens NoticeDetailsActivity.
 */
package com.hk.talrelin.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.NoticeBean
import com.hk.talrelin.mvp.p.NoticeActivityPresenter
import com.hk.talrelin.mvp.v.INoticeActivityView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_notice.*

class NoticeActivity : BaseMvpActivity<NoticeActivityPresenter>(),INoticeActivityView {


    // Page last requested; when it is 1, a successful response replaces the list instead of
    // appending to it.
    private var page = 1;
    private val size = 20

    private val noticeBeans:MutableList<NoticeBean> = ArrayList<NoticeBean>()

    override fun initPresenter() {
        p = NoticeActivityPresenter(this,mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice;
    }

    override fun initView() {
        tb_toolbar.title = "通知"
        setSupportActionBar(tb_toolbar)
        initSrl()
        initRv()
        // Fires onRefresh below, so the first page loads without a separate call.
        srl_notice.autoRefresh()

    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            android.R.id.home ->{
                finish();
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initSrl(){
        srl_notice.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                p.noticeList(page,size,false)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Pre-increments so that the request asks for the next page; noticeListFailed
                // undoes this if the request fails.
                p.noticeList(++page,size,false)
            }
        })

    }

    private fun initRv() {
        val linearLayoutManager = LinearLayoutManager(mContext)
        rv_notice.layoutManager = linearLayoutManager
        rv_notice.adapter =listAdapter
        // The row is switched to read before the server update so it redraws grey at once, and the
        // bean itself travels to the details screen as the "data" parcelable.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            noticeBeans[position].status ="0"
            listAdapter.notifyDataSetChanged()
            p.noticeUpdateStatus(noticeBeans[position].notice_id)

            val bundle = Bundle()
            bundle.putParcelable("data",noticeBeans[position])
            startActivity(NoticeDetailsActivity::class.java,bundle)

        }
    }


    private val listAdapter by lazy {
        ListAdapter(R.layout.item_notice,noticeBeans)
    }


    private inner class ListAdapter(layout: Int, data: List<NoticeBean>) : BaseQuickAdapter<NoticeBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: NoticeBean) {
            helper.run {
                setText(R.id.tv_notice_title,item.title)
                setText(R.id.tv_notice_message,item.message)
                setText(R.id.tv_notice_time,item.created_at)
                //0 已读
                if (item.status =="0"){
                    // Read rows are drawn all grey with the notice_cionun icon; unread rows use
                    // darker text and the notice_cion icon.
                    setTextColor(R.id.tv_notice_title,Color.parseColor("#C6C6C6"))
                    setTextColor(R.id.tv_notice_message,Color.parseColor("#C6C6C6"))
                    setTextColor(R.id.tv_notice_time,Color.parseColor("#C6C6C6"))
                    setImageResource(R.id.iv_notice,R.mipmap.notice_cionun)
                }else{
                    setTextColor(R.id.tv_notice_title,Color.parseColor("#444444"))
                    setTextColor(R.id.tv_notice_message,Color.parseColor("#757575"))
                    setTextColor(R.id.tv_notice_time,Color.parseColor("#444444"))
                    setImageResource(R.id.iv_notice,R.mipmap.notice_cion)
                }
            }

        }

    }


    // Stepping back keeps the next load-more on the page that failed, and page 1 is never
    // decremented. Both indicators are closed because either a refresh or a load-more may be
    // running.
    override fun noticeListFailed(code: String, msg: String) {
        if (page > 1) {
            page--
        }
        srl_notice.finishLoadMore(false)
        srl_notice.finishRefresh(false)
    }

    override fun noticeListSuccess(jsonObject: JSONObject) {
        val listJson = jsonObject.getJSONArray("data")
        listJson?.run {
            val pageBeans = JSONArray.parseArray(listJson.toJSONString(), NoticeBean::class.java)
        if (page == 1) {
            noticeBeans.clear()
        }
        // This check runs before the append, so the no-more state arrives one request late. With a
        // total of 45 and a size of 20, pages 1 to 3 take the list to 20, 40 and 45 rows. Only the
        // request for page 4 finds 45 equal to the total, stops load-more and adds nothing.
        if (noticeBeans.size == jsonObject.getInteger("total")) {
            srl_notice.finishLoadMoreWithNoMoreData()
        }
        if (noticeBeans.size <  jsonObject.getInteger("total")) {
            noticeBeans.addAll(pageBeans)
            listAdapter.notifyDataSetChanged()
        }
        if (noticeBeans.isNotEmpty()){
            srl_notice.setEnableLoadMore(true)
        }
        }
        // Runs even when the response has no data array, so the indicators always stop.
        srl_notice.finishLoadMore(true)
        srl_notice.finishRefresh(true)
    }
}
