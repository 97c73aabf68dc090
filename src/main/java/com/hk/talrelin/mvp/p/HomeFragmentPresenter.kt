/*
 * Drives the home screen: each public method starts one request on the shared ModelLoader and
 * hands the result to the view through v, which may be null, so every callback uses a safe call.
 * homeToday merges the day summary with the work status and also starts noticeCount. refresh and
 * loadRecords page through order records using the page counter. ObserverPro subscriptions are
 * registered with addDisposable in onSubscribe; the BaseObserver ones for mall, banners and stores
 * are not passed to it here.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.BannerBean
import com.hk.talrelin.bean.HomeStoreListBean
import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IHomeFragmentView
import com.hk.talrelin.util.CommonSchedulers
import com.hk.talrelin.util.SPUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class HomeFragmentPresenter(iHomeFragmentView: IHomeFragmentView, mContext: Context) :
    BasePresenter<IHomeFragmentView, ModelLoader>(iHomeFragmentView, mContext) {
    /**
     * Every request method below reads m, so it is assigned once at construction.
     */
    init {
        m = ModelLoader()
    }

    /**
     * Number of the last order record page requested; 0 means none yet, so the next loadRecords
     * asks for page 1.
     */
    var page: Int = 0

    fun homeToday(storeNum: String = "") {
        // merge lets both responses reach the same onSuccess one at a time, in whichever order
        // they finish, which is why the status check below sorts them.
        Observable.merge(m.homeToday(storeNum), m.workStatus()).compose(CommonSchedulers.io2main())
            .subscribe(object : ObserverPro<JSONObject?>(mContext) {
                override fun onSuccess(jsonObject: JSONObject?) {
                    if (jsonObject == null) {
                        throw NullPointerException()
                    } else {
                        // Results without a "status" field come from homeToday, the others from workStatus
                        if (jsonObject.getString("status") == null) {
                            v?.homeTodaySuccess(jsonObject)
                        } else {
                            v?.workStatusSuccess(jsonObject)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

            })
        // Started right away, not after the merged requests finish, so the notice count can arrive
        // before or after them.
        noticeCount()

    }

    fun miniMall() {
        m.miniMall().subscribeWith(object : BaseObserver<Map<String, String>>() {
            override fun onNext(t: Map<String, String>) {
                v?.jumpToMall(t)
            }
        })
    }

    fun onWork() {

        m.onWork().subscribe(object : ObserverPro<Any?>(mContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
            override fun onSuccess(t: Any?) {
                v?.onWorkSuccess()
            }

        })
    }

    fun noticeCount() {
        m.noticeCount().subscribe(object : ObserverPro<JSONObject?>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                // When the view is gone nothing is checked, so a null payload only throws while a
                // view is attached.
                v?.let {
                    if (jsonObject == null) {
                        throw NullPointerException()
                    } else {
                        v?.noticeCountSuccess(jsonObject)
                    }
                }

            }

            // Failures are ignored silently
            override fun onFailed(code: String, msg: String) {

            }
        })
    }

    fun bannerData() {
        // A missing AGENT_NUM preference falls back to an empty string rather than skipping the
        // request.
        m.getBanners(SPUtils.getInstance().getString("AGENT_NUM") ?: "")
            .subscribeWith(object : BaseObserver<List<BannerBean>>() {
                override fun onNext(t: List<BannerBean>) {
                    v?.onBannerSuccess(t)
                }
            })
    }

    fun refresh(storeNum: String) {
        // Resetting to 0 makes the following loadRecords send page 1.
        page = 0
        loadRecords(storeNum)
    }

    fun getStoreList() {
        m.homeStoreList("").subscribeWith(object : BaseObserver<List<HomeStoreListBean>>() {
            override fun onNext(t: List<HomeStoreListBean>) {
                v?.showStoreList(t)
            }
        })
    }

    /**
     * page is incremented before the request is built. The first call after refresh sends page 1,
     * the next sends page 2, and the page size is always 50. The counter is stepped back when the
     * request fails, and advances even when it is never made.
     */
    fun loadRecords(storeNum: String) {
        // Trace: after refresh page is 0 and this sends page 1; if that fails, onFailed sets page
        // back to 0, so the next call asks for page 1 again.
        m.homeOrderRecords(
            mapOf(
                "page" to "${++page}",
                "size" to "${50}"
            ), storeNum
        )?.let {
            it.subscribeWith(object : ObserverPro<OrderRecordBean>(mContext) {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    page--
                    v?.orderRecordFailed(code,msg)
                }

                override fun onSuccess(t: OrderRecordBean?) {
                    // A null record result is dropped without telling the view.
                    t?.let {
                        v?.showOrderRecords(it)
                    }
                }

            })
        }
    }
}
