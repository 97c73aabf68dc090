/*
 * Loads a customer statistics screen through ModelLoader. A full load combines the statistics
 * summary with the first customer page, load-more fetches later pages, and loadRecord fetches one
 * customer's records. timeType, type and storeNum are read as each request is built, so set them
 * before calling. Every subscription goes to addDisposable, which ties it to the presenter's
 * lifetime.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.CustomerListBean
import com.hk.talrelin.bean.CustomerRecordBean
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.ICustomerStatisticsView

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class CustomerStatisticsPresenter(v: ICustomerStatisticsView?, context: Context) : BasePresenter<ICustomerStatisticsView, ModelLoader>(v, context) {

    /**
     * Holds the current page. It is incremented before each full load and after each successful
     * load-more, so after a reset the first request asks for page 1.
     */
    var page = 0

    var type = "all"
    var timeType = "today"
    var storeNum = ""

    init {
        m = ModelLoader()
    }

    fun loadData() {
        page = 0
        // zip emits only once both requests have emitted, so statistics and customers reach the
        // view together. If either request fails, neither show call runs. The statistics value is
        // cast to JSONObject when it is read, so the model must emit one.
        val d = Observable.zip<Map<String, Any?>, CustomerListBean, Map<String, Any?>>(m.customerStatistics(timeType, storeNum),
                m.customers(timeType, type, ++page, storeNum), BiFunction { statistics, list -> mapOf("statistics" to statistics, "customers" to list) })
                .subscribeWith(object : BaseObserver<Map<String, Any?>>(mContext) {
                    override fun onNext(t: Map<String, Any?>) {
                        v?.showStatistics(t["statistics"] as JSONObject)
                        v?.showCustomers(t["customers"] as CustomerListBean)
                    }
                })
        addDisposable(d)
    }

    fun refresh() {
        page = 0
        // This does the same as loadData, except that the observer is built without the context.
        val d = Observable.zip<Map<String, Any?>, CustomerListBean, Map<String, Any?>>(m.customerStatistics(timeType, storeNum), m.customers(timeType, type, ++page, storeNum),
                BiFunction { statistics, list -> mapOf("statistics" to statistics, "customers" to list) })
                .subscribeWith(object : BaseObserver<Map<String, Any?>>() {
                    override fun onNext(t: Map<String, Any?>) {
                        v?.showStatistics(t["statistics"] as JSONObject)
                        v?.showCustomers(t["customers"] as CustomerListBean)
                    }
                })
        addDisposable(d)
    }

    fun loadMore() {
        // After a full load page is 1, so this asks for page 2 and sets page to 2 on success. On
        // failure page stays 1, and the next call asks for page 2 again.
        val d = m.customers(timeType, type, page + 1, storeNum)
                .subscribeWith(object : BaseObserver<CustomerListBean>() {
                    override fun onNext(t: CustomerListBean) {
                        page++
                        v?.showCustomers(t)
                    }
                })
        addDisposable(d)
    }

    fun loadRecord(openId: String) {
        val d = m.customerRecords(timeType, openId)
                .subscribeWith(object : BaseObserver<List<CustomerRecordBean>>(mContext) {
                    override fun onNext(t: List<CustomerRecordBean>) {
                        v?.showRecords(openId, t)
                    }
                })
        addDisposable(d)
    }
}
