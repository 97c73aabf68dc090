package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.FinanceDetailBean
import com.hk.talrelin.bean.FinanceRecordsBean
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IFinanceWalletView

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class FinanceWalletPresenter(v: IFinanceWalletView, context: Context) : BasePresenter<IFinanceWalletView, ModelLoader>(v, context) {

    /**
     * Incremented before each records request and stepped back when it fails, so after a reset
     * to 0 the next request asks for page 1.
     */
    var page = 0

    init {
        m = ModelLoader()
    }

    fun loadData() {
        // zip emits only when both detail and records arrive. An error in either ends the stream
        // and is reported once through loadDataError.
        addDisposable(Observable.zip<FinanceDetailBean, FinanceRecordsBean, Map<String, Any>>(m.financeWalletDetail(),
                m.financeWalletRecords(++page), BiFunction { t1, t2 -> mapOf("detail" to t1, "records" to t2) })
                .subscribeWith(object : BaseObserver<Map<String, Any>>(mContext) {
                    override fun onNext(t: Map<String, Any>) {
                        v?.showDetail(t["detail"] as FinanceDetailBean)
                        v?.showRecords(t["records"] as FinanceRecordsBean)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        page--
                        v?.loadDataError()
                    }
                }))
    }

    fun refresh() {
        // Reset so that loadData sends page 1; the balances are reloaded too, as a withdrawal changes them.
        page = 0
        loadData()
    }

    /**
     * Each call requests the page after the last one loaded; a failed page is asked for again.
     */
    fun financeWalletRecords() {
        addDisposable(m.financeWalletRecords(++page).subscribeWith(object : BaseObserver<FinanceRecordsBean>() {
            override fun onNext(t: FinanceRecordsBean) {
                v?.showRecords(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                page--
                v?.loadDataError()
            }
        }))
    }

    fun financeD0Enroll() {
        m.financeWalletEnroll()
                .subscribeWith(object : BaseObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        v?.enrollD0Result(t)
                    }
                })
    }
}
