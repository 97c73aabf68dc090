/*
 * Callbacks for a statistics summary, a customer list and the records of one openId, plus a single
 * argument-less error callback.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.CustomerListBean
import com.hk.talrelin.bean.CustomerRecordBean
import com.hk.talrelin.mvp.base.IBaseView

/** Customer statistics. */
interface ICustomerStatisticsView : IBaseView {
    fun showStatistics(json: JSONObject)
    fun showCustomers(data: CustomerListBean)
    fun showRecords(openId: String, data: List<CustomerRecordBean>)
    fun loadDataError()
}
