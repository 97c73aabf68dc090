/*
 * Callbacks for the home tab's loads: today's figures, work status, notice count, banners, stores,
 * orders, customer statistics, the mall jump and starting work.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.BannerBean
import com.hk.talrelin.bean.HomeStoreListBean
import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.mvp.base.IBaseView

/** Home tab. */
interface IHomeFragmentView : IBaseView {
    fun homeTodaySuccess(json: JSONObject)
    fun workStatusSuccess(jsonObject: JSONObject)
    fun jumpToMall(map: Map<String, String>)
    fun onWorkSuccess()
    fun noticeCountSuccess(data: JSONObject)
    fun onBannerSuccess(data: List<BannerBean>)
    fun showStoreList(list: List<HomeStoreListBean>)
    /**
     * The only failure callback here, with nullable code and message.
     */
    fun orderRecordFailed(code: String?, msg: String?)
    fun showOrderRecords(data: OrderRecordBean)
    fun showCustomerStatistics(json: JSONObject)
}
