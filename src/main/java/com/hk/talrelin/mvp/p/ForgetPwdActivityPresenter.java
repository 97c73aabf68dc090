/*
 * Handles a password reset in two calls: sendUpdatePwdCode requests a verification code for a
 * phone number, and forgetPwd submits the phone, that code and the new password. Only forgetPwd
 * notifies the view on success.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IForgetPwdActivityView;

import io.reactivex.disposables.Disposable;

public class ForgetPwdActivityPresenter extends BasePresenter<IForgetPwdActivityView, ModelLoader> {
    public ForgetPwdActivityPresenter(IForgetPwdActivityView iForgetPwdActivityView, Context mContext) {
        super(iForgetPwdActivityView, mContext);
        m = new ModelLoader();
    }

    public void sendUpdatePwdCode(String phone) {
        m.sendUpdatePwdCode(phone).subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Unlike forgetPwd, this request skips ObserverPro's base onSubscribe and only
                // passes the Disposable to addDisposable.
                addDisposable(d);
            }
        });
    }

    public void forgetPwd(String phone, String vcode, String pwd) {
        // The response body is typed as Object and ignored, so reaching onSuccess is the only
        // signal, and it is passed on through forgetPwdSuccess.
        m.forgetPwd(phone, vcode, pwd).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.forgetPwdSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
