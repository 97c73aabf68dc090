package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.VideoClassifyBean
import com.hk.talrelin.bean.VideoListBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.INoticeFragmentView

import io.reactivex.disposables.Disposable

/**
 * 视频教程: the video list (paged, optionally of one category) and the video categories.
 */
class NoticeFragmentPresenter(view: INoticeFragmentView?, mContext: Context?) :
    BasePresenter<INoticeFragmentView, ModelLoader>(view, mContext) {

    init {
        m = ModelLoader()
    }

    /**
     * map holds project_code, page, page_size and, for one category, product_id. Without
     * showDialog (pull to refresh, load more) no loading dialog or error toast is shown.
     */
    fun videoList(map: Map<String, String>, showDialog: Boolean) {
        m.videoList(map).subscribe(object : ObserverPro<VideoListBean>(mContext) {
            override fun onSuccess(t: VideoListBean?) {
                v?.videoListSuccess(t)
            }

            override fun onSubscribe(d: Disposable) {
                if (showDialog) {
                    super.onSubscribe(d)
                }
                addDisposable(d)
            }

            override fun onFailed(code: String, msg: String) {
                if (showDialog) {
                    super.onFailed(code, msg)
                }
                v?.videoListFailed()
            }
        })
    }

    fun videoClassify(projectCode: String) {
        m.videoClassify(projectCode).subscribe(object : ObserverPro<List<VideoClassifyBean>>(mContext) {
            override fun onSuccess(t: List<VideoClassifyBean>?) {
                v?.videoClassifySuccess(t)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }
}
