/*
 * Video callbacks: a nullable VideoListBean or a failure with no data, plus a nullable list of
 * VideoClassifyBean categories.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.VideoClassifyBean
import com.hk.talrelin.bean.VideoListBean
import com.hk.talrelin.mvp.base.IBaseView

/** Video tutorial list. */
interface INoticeFragmentView : IBaseView {
    fun videoListSuccess(data: VideoListBean?)
    fun videoListFailed()
    fun videoClassifySuccess(datas: List<VideoClassifyBean>?)
}
