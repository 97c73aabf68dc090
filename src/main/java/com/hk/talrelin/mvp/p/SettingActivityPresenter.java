/*
 * Logs the user out through ModelLoader.signOut and tells ISettingActivityView when the call
 * succeeds.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.ISettingActivityView;

import io.reactivex.disposables.Disposable;

public class SettingActivityPresenter extends BasePresenter<ISettingActivityView, ModelLoader> {
    public SettingActivityPresenter(ISettingActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //退出登录
    public void signOut() {
        m.signOut().subscribe(new ObserverPro<Object>(mContext) {

            // The response body is ignored because signOutSuccess takes no data. No onFailed
            // override exists, so a failed sign-out gives the view no callback and is left to
            // ObserverPro.
            @Override
            public void onSuccess(Object o) {
                v.signOutSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }
}
