/*
 * Loads wallet, D0 and today's arrival figures for an IMineFragmentView. Each figure comes from a
 * ModelLoader observable subscribed with a BaseObserver and tracked through addDisposable. Results
 * reach the view via v?.run, so they are dropped while the view is null. initStatus combines the
 * D0 and wallet requests with Observable.zip, which emits only once both have emitted.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IMineFragmentView
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class MineFragmentPresenter(iMineFragmentView: IMineFragmentView?, mContext: Context?) : BasePresenter<IMineFragmentView, ModelLoader>(iMineFragmentView, mContext) {

    init {
        m = ModelLoader()
    }

    fun financeWallet(){
        addDisposable(m.financeWallet().subscribeWith(object : BaseObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                v?.run {
                    // Both fields are read as strings and passed on unformatted; fastjson
                    // getString returns null for a missing key.
                    val withdrawable = t.getString("withdrawable")
                    val today = t.getString("today")
                    showFinanceData(withdrawable, today)
                }
            }

            // Overrides the base observer's error handling, so a failed wallet request leaves the
            // view unchanged.
            override fun onError(e: Throwable) {

            }
        }))
    }
    fun sunfoodStatus(callback: (String) -> Unit){
        addDisposable(m.sunfoodStatus().subscribeWith(object: BaseObserver<Map<String, String>>(){
            override fun onNext(t: Map<String, String>) {
                // Uses the same "2" default as ManagePresenter when open_sunfood is absent.
                callback(t["open_sunfood"] ?: "2")
            }
        }))
    }
    fun d0Status(){
        addDisposable(m.d0Status().subscribeWith(object : BaseObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                v?.run {
                    // Only the exact string "1" counts as enabled; "0", a missing key (null) or
                    // any other value shows false.
                    showD0Status(t.getString("d0") == "1")
                }
            }

            override fun onError(e: Throwable) {
                v?.run {
                    // A failed request is treated like a disabled D0, so the view receives false
                    // rather than staying unset.
                    showD0Status(false)
                }
            }
        }))
    }


    fun initStatus(){
        // zip pairs the first emission of each request and waits for both; if either request
        // fails, the combined stream fails.
        addDisposable(Observable.zip(m.d0Status(), m.financeWallet(),
            BiFunction<JSONObject, JSONObject, Pair<JSONObject, JSONObject>> { d0, wallet -> Pair(d0, wallet) })
            .subscribeWith(object : BaseObserver<Pair<JSONObject, JSONObject>>() {
                override fun onNext(t: Pair<JSONObject, JSONObject>) {
                }
            }))
    }
    fun getMoney(){
        addDisposable(m.getTodayMoney().subscribeWith(object : BaseObserver<Map<String, String>>() {
            override fun onNext(t: Map<String, String>) {
                v?.run {
                    // Falls back to "0.00" when arrive_amount is missing.
                    showTodayMoney(t["arrive_amount"] ?: "0.00")
                }
            }
        }))
    }
}
