/*
 * Unbinds or edits a collection code through ModelLoader and reports success to
 * IStaticCodeActivityView. Both methods ignore the response body and have no onFailed override, so
 * failures are left to ObserverPro's default handling and the view hears only about success.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IStaticCodeActivityView;

import io.reactivex.disposables.Disposable;

public class StaticCodeActivityPresenter extends BasePresenter<IStaticCodeActivityView, ModelLoader> {
    public StaticCodeActivityPresenter(IStaticCodeActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //解绑
    public void businCodeUnbind(String busin_code) {
        m.businCodeUnbind(busin_code).subscribe(new ObserverPro<Object>(mContext) {

            @Override
            public void onSuccess(Object o) {
                v.businCodeUnbindSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

    //编辑收款码
    public void businCodeEdit(String remarks, String busin_code) {
        // The argument order is remarks before busin_code, both here and in the model call. Both
        // are Strings, so swapping them at a call site would edit the wrong field without any type
        // error.
        m.businCodeEdit(remarks, busin_code).subscribe(new ObserverPro<Object>(mContext) {

            @Override
            public void onSuccess(Object o) {
                v.businCodeEditSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }
}
