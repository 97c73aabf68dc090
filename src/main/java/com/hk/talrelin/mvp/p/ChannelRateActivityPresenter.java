/*
 * Requests channel rate data through ModelLoader and passes the resulting ChannelRateBean
 * unchanged to the view via channelRateSuccess.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.ChannelRateBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IChannelRateActivityView;

public class ChannelRateActivityPresenter extends BasePresenter<IChannelRateActivityView, ModelLoader> {

    public ChannelRateActivityPresenter(IChannelRateActivityView v, Context mContext) {
        super(v, mContext);
        // Each presenter builds its own ModelLoader here, and channelRate calls m directly, so m
        // must be assigned before that method runs.
        m = new ModelLoader();
    }

    public void channelRate() {
        m.channelRate().subscribe(new ObserverPro<ChannelRateBean>(mContext) {
            @Override
            public void onSuccess(ChannelRateBean channelRateBean) {
                v.channelRateSuccess(channelRateBean);
            }
        });
    }
}
