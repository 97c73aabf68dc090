/*
 * Sends a video feedback form map through ModelLoader and tells the view when it succeeds; the
 * response payload is ignored.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IVideoFeedbackActivityView

/**
 * 视频反馈
 */
class VideoFeedbackActivityPresenter(v: IVideoFeedbackActivityView, mContext: Context) :
        BasePresenter<IVideoFeedbackActivityView, ModelLoader>(v, mContext) {

    init {
        // m is set during construction so that videoFeedback can call it.
        m = ModelLoader()
    }

    fun videoFeedback(map: Map<String, String>) {
        m.videoFeedback(map).subscribe(object : ObserverPro<Any>(mContext) {
            override fun onSuccess(string: Any?) {
                // Only the fact of success reaches the view, not the returned value.
                v?.videoFeedbackSuccess()
            }

        })
    }
}
