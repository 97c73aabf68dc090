/*
 * Loads a page of shift handover records for a store within a creation-time range and gives the
 * raw JSONObject or the failure to the view. isShowDialog switches ObserverPro's base subscribe
 * and failure handling on or off.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IHandoverRecordActivityView;

import io.reactivex.disposables.Disposable;

public class HandoverRecordActivityPresenter extends BasePresenter<IHandoverRecordActivityView, ModelLoader> {

    public HandoverRecordActivityPresenter(IHandoverRecordActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void shiftRecord(String storeNum, String createStart, String createEnd, int page, int pageSize, boolean isShowDialog) {
        // createStart and createEnd are forwarded as strings, with no parsing or checking here.
        m.shiftRecord(storeNum, createStart, createEnd, page, pageSize).subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.shiftRecordSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (isShowDialog) {
                    super.onSubscribe(d);
                }
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {

                if (isShowDialog) {
                    super.onFailed(code, msg);
                }
                // The view is told of every failure, whether or not the base onFailed ran above.
                v.shiftRecordFailed(code, msg);
            }
        });
    }

}
