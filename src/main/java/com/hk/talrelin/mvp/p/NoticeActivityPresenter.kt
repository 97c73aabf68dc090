/*
 * Fetches paged notices and updates a notice's status for an INoticeActivityView, subscribing with
 * ObserverPro and registering each Disposable in onSubscribe. noticeList reports both success and
 * failure to the view. Its isShowDialog flag decides whether ObserverPro's own onSubscribe and
 * onFailed handling also runs. noticeUpdateStatus ignores its outcome.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.INoticeActivityView
import io.reactivex.disposables.Disposable

class NoticeActivityPresenter(
    v: INoticeActivityView?,
    mContext: Context?
) : BasePresenter<INoticeActivityView, ModelLoader>(v, mContext) {
    init {
        m = ModelLoader()
    }

    fun noticeList(
        page: Int,
        size: Int,
        isShowDialog: Boolean
    ) {
        m.noticeList(page, size).subscribe(object : ObserverPro<JSONObject>(mContext) {
            override fun onSuccess(t: JSONObject?) {
                // A null body produces no view call, so in that case neither noticeListSuccess nor
                // noticeListFailed fires.
                t?.let { v.noticeListSuccess(it) }
            }

            override fun onSubscribe(d: Disposable) {
                if (isShowDialog) {
                    // Only the base onSubscribe is gated. addDisposable below runs either way, so
                    // the request is tracked even when isShowDialog is false.
                    super.onSubscribe(d)
                }
                addDisposable(d)
            }

            override fun onFailed(code: String, msg: String) {
                if (isShowDialog) {
                    super.onFailed(code, msg)
                }

                // Runs regardless of isShowDialog, so the view handles the error even when the
                // base handling is skipped.
                v.noticeListFailed(code, msg)
            }
        })
    }

    fun noticeUpdateStatus(notice_id: String) {
        m.noticeUpdateStatus(notice_id).subscribe(object : ObserverPro<Any>(mContext) {
            override fun onSuccess(t: Any?) {
            }

            override fun onSubscribe(d: Disposable) {
                // The base onSubscribe is not called here, unlike noticeList with isShowDialog
                // true.
                addDisposable(d)
            }

            override fun onFailed(code: String, msg: String) {
            }
        })
    }
}
