/*
 * Shows a paged two-column grid of videos for project code "3" and lets the user filter it by
 * category through a dialog. One requestMap holds the query for every request, and the refresh,
 * load-more and category handlers each change its "page" or "product_id" entry before calling the
 * presenter's videoList. The presenter reports back through videoListSuccess and videoListFailed,
 * which fill dataBeans (the adapter's backing list) or undo the page step. The category list is
 * fetched on the first tap of the group header, and tapping a video opens VideoPlayActivity with
 * that item.
 */
package com.hk.talrelin.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.VideoClassifyBean
import com.hk.talrelin.bean.VideoListBean
import com.hk.talrelin.mvp.p.NoticeFragmentPresenter
import com.hk.talrelin.mvp.v.INoticeFragmentView
import com.hk.talrelin.ui.activity.VideoPlayActivity
import com.hk.talrelin.util.DividerGridItemDecoration
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.widget.VideoClassifyDialog
import kotlinx.android.synthetic.main.fragment_notice.*

class NoticeFragment : BaseMvpFragment<NoticeFragmentPresenter>(), INoticeFragmentView {

    private var title = ""
    private var classifyDialog: VideoClassifyDialog? = null
    private var videoClassifyBeans = mutableListOf<VideoClassifyBean>()
    // Kept for the fragment's lifetime, so a chosen "product_id" stays in the query while
    // refreshing or loading more pages.
    private val requestMap = mutableMapOf<String, String>()
    // Advanced before each load-more request and stepped back in videoListFailed, so a failed page
    // can be asked for again.
    private var page = 1
    private val pageSize = 20
    private val dataBeans = mutableListOf<VideoListBean.Data>()
    private val adapter: VideoListAdapter by lazy { VideoListAdapter(R.layout.item_video, dataBeans) }

    companion object {
        /**
         * The title is set on the new instance and shown in the toolbar once initView runs.
         */
        fun getInstance(title: String): NoticeFragment {
            val sf = NoticeFragment()
            sf.title = title
            return sf
        }
    }

    override fun initPresenter() {
        p = NoticeFragmentPresenter(this, activity)
    }

    override fun getLayoutId(): Int = R.layout.fragment_notice

    override fun loadData() {
        requestMap["project_code"] = "3"
        requestMap["page"] = page.toString()
        requestMap["page_size"] = pageSize.toString()
        p.videoList(requestMap, true)
    }

    override fun initView() {
        tv_toolbar_center_title.text = title
        tb_toolbar.title = ""
        tb_toolbar.navigationIcon = null
        initDialog()
        ll_video_group.setOnClickListener {
            // An empty list means categories have not been fetched yet; videoClassifySuccess fills
            // it and then shows the dialog.
            if (videoClassifyBeans.size == 0)
                p.videoClassify("3")
            else
                classifyDialog!!.show()
        }
        srl_notice.setOnRefreshListener {
            page = 1
            requestMap["page"] = page.toString()
            p.videoList(requestMap, false)
        }
        srl_notice.setOnLoadMoreListener {
            page += 1
            requestMap["page"] = page.toString()
            p.videoList(requestMap, false)
        }
        initRv()
    }

    private fun initRv() {
        rv_notice.layoutManager = GridLayoutManager(activity, 2)
        rv_notice.adapter = adapter
        val dgid = DividerGridItemDecoration(2, SizeUtils.dp2px(10f), true)
        rv_notice.addItemDecoration(dgid)

        adapter.setOnItemClickListener { adapter, view, position ->
            val data = dataBeans[position]
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            startActivity(VideoPlayActivity::class.java, bundle)
        }
    }

    private fun initDialog() {
        // videoClassifyBeans is still empty here; it is filled in videoClassifySuccess before the
        // dialog is first shown.
        classifyDialog = VideoClassifyDialog(activity!!, R.style.Dialog_Transparent, videoClassifyBeans) { id, name ->
            tv_video_group_name.text = name
            classifyDialog!!.dismiss()
            // Reload the first page filtered by the chosen category
            requestMap["product_id"] = id
            // Choosing a category restarts at page 1, so videoListSuccess replaces the grid
            // instead of appending to it.
            page = 1
            requestMap["page"] = page.toString()
            p.videoList(requestMap, true)
        }
        classifyDialog?.setOnDismissListener {// 监听选项窗口关闭时
            iv_video_group.setImageDrawable(resources.getDrawable(R.mipmap.xiala))
        }
        classifyDialog?.setOnShowListener {
            iv_video_group.setImageDrawable(resources.getDrawable(R.mipmap.xialaselect))
        }
    }

    override fun videoListSuccess(data: VideoListBean?) {
        srl_notice.finishLoadMore()
        srl_notice.finishRefresh()
        // Page 1 comes from a first load, a refresh or a new category, so old items are dropped
        // and load-more is turned on again.
        if (page == 1) {
            dataBeans.clear()
            srl_notice.setEnableLoadMore(true)
        }
        dataBeans.addAll(data?.data!!)
        adapter.notifyDataSetChanged()
    }

    override fun videoListFailed() {
        // For example, a load-more that moved page from 2 to 3 and failed puts it back to 2, so
        // the next load-more asks for page 3 again.
        if (page > 1) page -= 1
        srl_notice.finishLoadMore(false)
        srl_notice.finishRefresh(false)
    }

    override fun videoClassifySuccess(datas: List<VideoClassifyBean>?) {
        videoClassifyBeans.clear()
        // A fixed entry is placed first, ahead of the fetched categories.
        videoClassifyBeans.add(VideoClassifyBean("", "全部"))
        videoClassifyBeans.addAll(datas!!)
        classifyDialog?.show()
    }

    private class VideoListAdapter(layoutResId: Int, data: MutableList<VideoListBean.Data>?) : BaseQuickAdapter<VideoListBean.Data, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: VideoListBean.Data?) {
            Glide.with(mContext).load(item?.cover_chart).into(helper!!.getView<ImageView>(R.id.ivVideoImg))
            helper.setText(R.id.tvVideoTitle, item?.video_name)
            helper.setText(R.id.tvVideoTime, formatDuration(item?.video_time!!))
        }

        // Formats a duration in seconds as mm:ss
        private fun formatDuration(s: String): String {
            // For "125": 125 / 60 = 2 gives "02" and 125 % 60 = 5 gives "05", so the result is
            // "02:05". Minutes above 99 keep every digit, so "6000" gives "100:00".
            val m = if (s.toInt() / 60 < 10) {
                "0${s.toInt() / 60}"
            } else {
                "${s.toInt() / 60}"
            }

            var second = if (s.toInt() % 60 < 10) "0${s.toInt() % 60}" else "${s.toInt() % 60}"
            return "$m:$second"
        }
    }

}
