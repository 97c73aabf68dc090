/*
 * Offers two independent requests, shiftRecordCurrent and offWork, each returning a JSONObject to
 * the view on success. shiftRecordCurrent reports its own failures to the view. offWork leaves
 * failures to ObserverPro's default onFailed.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IHandoverSettlementActivityView;

import io.reactivex.disposables.Disposable;

public class HandoverSettlementActivityPresenter extends BasePresenter<IHandoverSettlementActivityView, ModelLoader> {
    public HandoverSettlementActivityPresenter(IHandoverSettlementActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void shiftRecordCurrent() {
        m.shiftRecordCurrent().subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.shiftRecordCurrentSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                // super.onFailed is not called, so ObserverPro's base failure handling is replaced
                // entirely and only shiftRecordCurrentFailed sees the error.
                v.shiftRecordCurrentFailed(code, msg);
            }
        });
    }

    public void offWork() {
        // Nothing in this presenter requires shiftRecordCurrent to run before offWork, and each
        // call subscribes on its own.
        m.offWork().subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.offWorkSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

}
