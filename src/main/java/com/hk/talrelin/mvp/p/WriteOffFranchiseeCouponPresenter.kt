package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.FranchiseeHistoryBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IWriteOffFranchiseeCouponView

import io.reactivex.disposables.Disposable

/**
 * The franchisee coupons written off so far, page by page.
 */
class WriteOffFranchiseeCouponPresenter(v: IWriteOffFranchiseeCouponView, mContext: Context) :
    BasePresenter<IWriteOffFranchiseeCouponView, ModelLoader>(v, mContext) {

    /**
     * The page the next request asks for. While showHistory runs it is still the page being
     * shown (1 replaces the list); it moves on after each page that arrived.
     */
    var page = 1

    init {
        m = ModelLoader()
    }

    fun refresh(showDialog: Boolean) {
        page = 1
        writeOffHistory(showDialog)
    }

    fun writeOffHistory(showDialog: Boolean) {
        m.franchiseeHistory(page).subscribe(object : ObserverPro<FranchiseeHistoryBean>(mContext) {
            override fun onSuccess(t: FranchiseeHistoryBean?) {
                if (t == null) {
                    onFailed("-2", "暂无核销记录")
                    return
                }
                v?.showHistory(t)
                page++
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
                v?.showHistoryFailed(code, msg)
            }
        })
    }
}
