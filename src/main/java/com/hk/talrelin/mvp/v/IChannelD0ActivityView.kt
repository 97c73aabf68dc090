/*
 * Callbacks for withdrawal info and the paged withdrawal list.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.DrawListBean
import com.hk.talrelin.mvp.base.IBaseView

/** D0 withdrawal channel screen. */
interface IChannelD0ActivityView : IBaseView {
    fun drawInfoSuccess(jsonObject: JSONObject?)
    fun drawListSuccess(data: DrawListBean?)
    /**
     * The only failure callback here; it gets code and message.
     */
    fun loadMoreListFailed(code: String, msg: String)
}
