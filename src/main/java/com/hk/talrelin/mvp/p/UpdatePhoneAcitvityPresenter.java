/*
 * Each method sends one request through the ModelLoader and, on success, calls the matching view
 * callback; failures fall through to ObserverPro's default onFailed, which no observer here
 * overrides. Each observer registers its subscription with addDisposable once subscribed. The
 * presenter keeps no fields between calls, so the view must run the steps in order and carry the
 * token from verifyPwdSuccess into updatePhone.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IUpdatePhoneAcitvityView;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for changing the account's phone: the login password is checked first, which yields a
 * verification token; then a code is sent to the new phone, and the phone is changed with the
 * token and the code, at the user centre and then in the app's profile.
 */
public class UpdatePhoneAcitvityPresenter extends BasePresenter<IUpdatePhoneAcitvityView, ModelLoader> {
    public UpdatePhoneAcitvityPresenter(IUpdatePhoneAcitvityView iUpdatePhoneAcitvityView, Context mContext) {
        super(iUpdatePhoneAcitvityView, mContext);
        m = new ModelLoader();
    }

    /**
     * The reply goes to the view unchecked, null included, and the view has to read the
     * verification token from it.
     */
    public void verifyPwd(String pwd) {
        m.verifyPwd(pwd).subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.verifyPwdSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Calling super keeps ObserverPro's subscribe handling, such as the loading
                // dialog, before the subscription is handed to addDisposable.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * Only success reaches the view; onFailed is not overridden, so a failed send is handled by
     * ObserverPro alone.
     */
    public void updatePhoneSendSms(String phone) {
        m.updatePhoneSendSms(phone).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.updatePhoneSendSmsSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * Nothing here chains to profileUpdatePhone; after updatePhoneSuccess the view must call it
     * itself.
     */
    public void updatePhone(String phone, String token, String code) {
        m.updatePhone(phone, token, code).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.updatePhoneSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    public void profileUpdatePhone(String phone) {
        m.profileUpdatePhone(phone).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.profileUpdatePhoneSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
