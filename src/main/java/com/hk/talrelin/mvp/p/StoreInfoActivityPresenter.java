/*
 * Fetches one store's details by store number through ModelLoader and hands either the JSONObject
 * result or the failure to IStoreInfoActivityView.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IStoreInfoActivityView;

import io.reactivex.disposables.Disposable;

public class StoreInfoActivityPresenter extends BasePresenter<IStoreInfoActivityView, ModelLoader> {
    public StoreInfoActivityPresenter(IStoreInfoActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //查看门店详情
    public void storeInfo(String store_num) {
        m.storeInfo(store_num).subscribe(new ObserverPro<JSONObject>(mContext) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.storeInfoSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                // Calling super.onFailed first keeps ObserverPro's default failure handling; then
                // storeInfoFailed gets the same code and message.
                super.onFailed(code, msg);
                v.storeInfoFailed(code, msg);
            }

        });
    }
}
