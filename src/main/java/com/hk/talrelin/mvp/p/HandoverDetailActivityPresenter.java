/*
 * Runs two requests keyed by the same record id. shiftRecordDetail returns the record as a
 * JSONObject for the view, and shiftRecordPrint calls the matching ModelLoader method and reports
 * only success. Neither overrides onFailed, so errors go to ObserverPro's default handling.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IHandoverDetailActivityView;

import io.reactivex.disposables.Disposable;

public class HandoverDetailActivityPresenter extends BasePresenter<IHandoverDetailActivityView, ModelLoader> {

    public HandoverDetailActivityPresenter(IHandoverDetailActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void shiftRecordDetail(String id) {
        m.shiftRecordDetail(id).subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.shiftRecordDetailSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The base subscribe handling runs, and the Disposable then goes to addDisposable.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    public void shiftRecordPrint(String id) {
        // The print response body is typed as Object and not read, so only reaching onSuccess
        // matters.
        m.shiftRecordPrint(id).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.shiftRecordPrintSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

}
