package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IUpdatePwdActivityView;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for changing the login password.
 */
public class UpdatePwdActivityPresenter extends BasePresenter<IUpdatePwdActivityView, ModelLoader> {
    public UpdatePwdActivityPresenter(IUpdatePwdActivityView iUpdatePwdActivityView, Context mContext) {
        super(iUpdatePwdActivityView, mContext);
        m = new ModelLoader();
    }

    /**
     * The server checks the old password; a wrong one comes back as a failure code and its message
     * is shown.
     */
    public void updatePwd(String newPwd, String repeatPwd, String oldPwd) {
        m.updatePwd(newPwd, repeatPwd, oldPwd).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.updatePwdSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
