/*
 * Drives a QR collection screen by creating a dynamic QR code, querying its order and fetching a
 * pay token through ModelLoader, with each result passed to IQRCodeCollectionActivityView. Every
 * onSubscribe calls super before addDisposable, so ObserverPro's own subscribe handling runs
 * alongside the presenter's tracking.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IQRCodeCollectionActivityView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class QRCodeCollectionActivityPresenter extends BasePresenter<IQRCodeCollectionActivityView, ModelLoader> {
    public QRCodeCollectionActivityPresenter(IQRCodeCollectionActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //生成二维码
    public void createDynamicQr(Map<String, String> map) {
        // There is no onFailed override, so a failure reaches only ObserverPro's default handling
        // and the view gets no failure callback.
        m.createDynamicQr(map).subscribe(new ObserverPro<JSONObject>(mContext) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.createDynamicQrSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

    //二维码订单查询
    public void dynamicOrderQuery(Map<String, String> map) {
        // Uses the no-argument ObserverPro constructor, unlike the other two methods here, but
        // still calls super.onSubscribe; failures are passed to dynamicOrderQueryFailed.
        m.payOrderQuery(map).subscribe(new ObserverPro<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.dynamicOrderQuerySuccess(jsonObject);
            }

            @Override
            public void onFailed(String code, String msg) {
                v.dynamicOrderQueryFailed(code, msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

    //获取token
    public void getPayToken() {
        // As with createDynamicQr, failures are left to ObserverPro and only success reaches the
        // view.
        m.getPayToken().subscribe(new ObserverPro<JSONObject>(mContext) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.getPayTokenSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

}
