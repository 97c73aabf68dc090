/*
 * Asks the ModelLoader for a version check and hands the returned JSONObject to
 * versionCheckSuccess on IAboutUsActivityView. The ModelLoader is created in the constructor, so
 * versionCheck can be called at any point after construction.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IAboutUsActivityView;

import io.reactivex.disposables.Disposable;

public class AboutUsActivityPresenter extends BasePresenter<IAboutUsActivityView, ModelLoader> {
    public AboutUsActivityPresenter(IAboutUsActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void versionCheck(){
        m.versionCheck().subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject object) {
                v.versionCheckSuccess(object);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // This override does not call super.onSubscribe; on subscription it only passes
                // the Disposable to addDisposable.
                addDisposable(d);
            }
        });
    }
}
