/*
 * Loads data for the order-record filter screen: filter options for one store, the store list for
 * a group, and staff lists for one or several stores. Each method subscribes to a ModelLoader
 * call, hands a non-null result to the view and registers the subscription with addDisposable. If
 * the result is null or the view is null, the view is not called. orderFilter and orderStaff give
 * mContext to ObserverPro, while stores and staffs use its no-argument constructor.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IOrderRecordFilterActivityView
import io.reactivex.disposables.Disposable

class OrderRecordFilterActivityPresenter(iOrderRecordFilterActivityView: IOrderRecordFilterActivityView, mContext: Context): BasePresenter<IOrderRecordFilterActivityView, ModelLoader>(iOrderRecordFilterActivityView, mContext){
    init {
        m = ModelLoader()
    }

    fun orderFilter(store_num: String){
        m.orderFilter(store_num).subscribe(object: ObserverPro<JSONObject>(mContext){
            override fun onSuccess(t: JSONObject?) {
                t?.let { v?.orderFilterSuccess(it) }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    fun stores(groupNum: String){
        m.orderStoreFilter(groupNum).subscribe(object: ObserverPro<JSONArray>(){
            override fun onSuccess(t: JSONArray?) {
                t?.let { v?.orderStoreSuccess(t) }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    /**
     * The array is forwarded without checking whether it is empty.
     */
    fun staffs(storeNums: Array<String>){
        m.orderStaffs(storeNums).subscribe(object: ObserverPro<JSONObject>(){
            override fun onSuccess(t: JSONObject?) {
                t?.let { v?.orderStaffSuccess(t) }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    fun orderStaff(store_num: String){
        m.orderStaff(store_num).subscribe(object: ObserverPro<JSONObject>(mContext){
            override fun onSuccess(t: JSONObject?) {
                // Both staffs and orderStaff report through orderStaffSuccess, so the view gets no
                // sign of which request produced a result.
                t?.let { v?.orderStaffSuccess(it) }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

}
