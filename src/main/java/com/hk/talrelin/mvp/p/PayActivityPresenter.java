/*
 * Sends payment requests for a payment screen through ModelLoader and relays each result to
 * IPayActivityView. Every method subscribes to a ModelLoader call with an anonymous ObserverPro,
 * hands the Disposable to addDisposable in onSubscribe, and routes onSuccess and onFailed to a
 * matching view callback. barcodePayNew first adds device, version and location fields to the
 * caller's map, and it sends the request only when both stored coordinates are non-null.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IPayActivityView;
import com.hk.talrelin.util.SPUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PayActivityPresenter extends BasePresenter<IPayActivityView, ModelLoader> {
    public PayActivityPresenter(IPayActivityView v, Context mContext) {
        super(v, mContext);
        // The model is created here rather than passed in, so each presenter instance talks to its
        // own ModelLoader.
        m = new ModelLoader();
    }

    //扫一扫支付
    public void barcodePay(Map<String, String> map) {
        // Success goes to memberPaySuccess, while failure goes to barcodePayFailed, the same
        // failure callback barcodePayNew uses. The observer is built without a Context, and
        // onSubscribe does not call super.
        m.barcodePay(map).subscribe(new ObserverPro<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.memberPaySuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                v.barcodePayFailed(code, msg);
            }

        });
    }

    //扫一扫支付订单查询
    public void barcodeOrderQuery(Map<String, String> map) {
        // Queries an order through payOrderQuery, the same model call
        // QRCodeCollectionActivityPresenter.dynamicOrderQuery uses; only the view callbacks
        // differ.
        m.payOrderQuery(map).subscribe(new ObserverPro<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.barcodeOrderQuerySuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                v.barcodeOrderQueryFailed(code, msg);
            }

        });
    }

    //获取token
    public void getPayToken() {
        m.getPayToken().subscribe(new ObserverPro<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.getPayTokenSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                v.getPayTokenFailed(code, msg);
            }

        });
    }

    //扫码支付
    public void barcodePayNew(Map<String, String> map) {
        // The map passed in is modified in place, so the caller sees these extra keys after the
        // call, even when the request is not sent.
        map.put("device_type", "08");
        String android_id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        map.put("serial_num", android_id);
        String versionName = AppUtils.getAppVersionName();
        map.put("app_version", versionName);
        // Coordinates are read from SPUtils under LONGITUDE and LATITUDE and put into the map
        // before the null check below, so the map gets these keys whether or not the request goes
        // out.
        map.put("longitude", SPUtils.getInstance().getString("LONGITUDE"));
        map.put("latitude", SPUtils.getInstance().getString("LATITUDE"));
        // If either stored coordinate is null, no request is sent: the user sees a toast asking to
        // turn on location permission, and the view gets no callback.
        if(SPUtils.getInstance().getString("LONGITUDE") != null && SPUtils.getInstance().getString("LATITUDE") != null){
            m.barcodePayNew(map).subscribe(new ObserverPro<JSONObject>() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    v.barcodePaySuccess(jsonObject);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onFailed(String code, String msg) {
                    v.barcodePayFailed(code, msg);
                }
            });
        }else {
            ToastUtils.showShort("未获取到经纬度，请开启定位权限");
        }

    }
}
