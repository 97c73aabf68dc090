/*
 * Loads paged frequency card data for a group, store and date range, and, for some roles, the
 * group and store filter options. The filter fields are read as each request is built. refresh
 * resets page so that the next load starts from the first page. Subscriptions are registered
 * through addDisposable.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.FrequencyCardListBean
import com.hk.talrelin.bean.FrequencyGroupStores
import com.hk.talrelin.config.Roles
import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.http.PageBean
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IFrequencyCardView
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.SPUtils

import io.reactivex.disposables.Disposable

class FrequencyCardPresenter(view: IFrequencyCardView, context: Context) : BasePresenter<IFrequencyCardView, ModelLoader>(view, context) {

    var page = 0

    var groupNum = ""
    var storeNum = ""
    /**
     * Both bounds default to the current date from DateUtils, so an unchanged range starts and
     * ends on the same date.
     */
    var startTime: String = DateUtils.getCurrentDate()
    var endTime: String = DateUtils.getCurrentDate()
    /**
     * This is read once, when the presenter is built, with 0 passed to SPUtils as the default. It
     * is sent with each data request.
     */
    var isAll = SPUtils.getInstance().getInt("FREQUENCY_CARD_AUTHORITY", 0)

    init {
        this.m = ModelLoader()
    }

    fun refresh() {
        page = 0
        loadData()
    }

    fun loadData() {
        // Page size is fixed at 20. Page is incremented first, so after refresh the request is
        // page 1; a failed page is stepped back and asked for again.
        m.getFrequencyCardData(groupNum, storeNum, startTime, endTime, ++page, 20, isAll)
                .subscribeWith(object : ObserverPro<PageBean<FrequencyCardListBean>>() {
                    override fun onSuccess(t: PageBean<FrequencyCardListBean>?) {
                        // A null page is ignored, so the view is not updated.
                        t?.let { v.showData(it) }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onFailed(code: String, msg: String) {
                        super.onFailed(code, msg)
                        page--
                        v.loadDataFailed()

                    }
                })


    }


    fun loadFilterData() {
        // Filter options are fetched only when Roles.getRole() returns "5" or "3". For any other
        // role this method does nothing.
        if (Roles.getRole() == "5" || Roles.getRole() == "3") {
            addDisposable(m.frequencyFilterData
                    .subscribeWith(object : BaseObserver<BaseBean<FrequencyGroupStores>>() {
                        override fun onNext(t: BaseBean<FrequencyGroupStores>) {
                            t.data?.let {
                                v.showFilterData(it)
                            }
                        }
                    }))
        }
    }
}
