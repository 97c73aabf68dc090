/*
 * One callback with the channel rate data, which may be null.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.ChannelRateBean
import com.hk.talrelin.mvp.base.IBaseView

/** Channel rate screen. */
interface IChannelRateActivityView : IBaseView {
    fun channelRateSuccess(data: ChannelRateBean?)
}
