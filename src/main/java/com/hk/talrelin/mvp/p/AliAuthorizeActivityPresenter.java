/*
 * Requests an OAuth URL from ModelLoader.getAliOauthUrl for the given url_schema and passes the
 * returned JSONObject to getAliOauthUrlSuccess on IAliAuthorizeActivityView. The ModelLoader is
 * created in the constructor.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IAliAuthorizeActivityView;

import io.reactivex.disposables.Disposable;

public class AliAuthorizeActivityPresenter extends BasePresenter<IAliAuthorizeActivityView, ModelLoader> {
    public AliAuthorizeActivityPresenter(IAliAuthorizeActivityView iAliAuthorizeActivityView, Context mContext) {
        super(iAliAuthorizeActivityView, mContext);
        m = new ModelLoader();
    }

    /**
     * url_schema is sent unchanged. Nothing is read from the JSONObject here, so the view extracts
     * whatever keys it needs.
     */
    public void getAliOauthUrl(String url_schema){
        m.getAliOauthUrl(url_schema).subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.getAliOauthUrlSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
