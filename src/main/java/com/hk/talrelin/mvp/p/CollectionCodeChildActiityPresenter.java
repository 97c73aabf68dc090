/*
 * Loads paged payment records for one store number and passes them to the view as a raw fastjson
 * JSONObject.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.ICollectionCodeChildActiityView;

import io.reactivex.disposables.Disposable;

public class CollectionCodeChildActiityPresenter extends BasePresenter<ICollectionCodeChildActiityView, ModelLoader> {
    public CollectionCodeChildActiityPresenter(ICollectionCodeChildActiityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void businCodePayment(String storeNum, int page, int page_size) {
        m.businCodePayment(storeNum, page, page_size).subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.businCodePaymentSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // super.onSubscribe is not called, so ObserverPro's subscribe handling never runs
                // for this request, and only addDisposable does.
                addDisposable(d);

            }

            @Override
            public void onFailed(String code, String msg) {
                // The base onFailed is skipped here too, and the code and msg go only to
                // businCodePaymentFailed.
                v.businCodePaymentFailed(code, msg);
            }
        });
    }
}
