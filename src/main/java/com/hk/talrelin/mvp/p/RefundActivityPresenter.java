/*
 * Sends an order refund request built from the caller's map through ModelLoader and reports the
 * outcome to IRefundActivityView.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IRefundActivityView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class RefundActivityPresenter extends BasePresenter<IRefundActivityView, ModelLoader> {
    public RefundActivityPresenter(IRefundActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //订单退款
    public void orderRefund(Map<String, String> map) {
        m.orderRefund(map).subscribe(new ObserverPro<JSONObject>(mContext) {

            @Override
            public void onSuccess(JSONObject s) {
                v.orderRefundSuccess(s);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            // super.onFailed is not called here, so ObserverPro's default failure handling is
            // skipped and orderRefundFaield alone deals with the error code and message.
            @Override
            public void onFailed(String code, String msg) {
                v.orderRefundFaield(code, msg);
            }

        });
    }
}
