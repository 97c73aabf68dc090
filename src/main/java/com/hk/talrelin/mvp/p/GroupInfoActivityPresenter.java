/*
 * Loads and deletes a store group identified by groupNum. storeGroupInfo returns a
 * StoreGroupInfoBean and reports failures to the view. storeGroupDelete signals only success and
 * leaves failures to ObserverPro's default handling.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.StoreGroupInfoBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IGroupInfoActivityView;

import io.reactivex.disposables.Disposable;

public class GroupInfoActivityPresenter extends BasePresenter<IGroupInfoActivityView, ModelLoader> {


    public GroupInfoActivityPresenter(IGroupInfoActivityView iGroupInfoActivityView, Context mContext) {
        super(iGroupInfoActivityView, mContext);
        m = new ModelLoader();
    }

    public void storeGroupInfo(String groupNum) {
        m.storeGroupInfo(groupNum).subscribe(new ObserverPro<StoreGroupInfoBean>(mContext) {
            @Override
            public void onSuccess(StoreGroupInfoBean storeGroupInfoBean) {
                v.storeGroupInfoSuccess(storeGroupInfoBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                // The base failure handling runs first, and the view then receives the same code
                // and msg through storeGroupInfoFailed.
                super.onFailed(code, msg);
                v.storeGroupInfoFailed(code, msg);
            }
        });
    }

    public void storeGroupDelete(String groupNum) {
        // The delete response is typed as Object and not read, so the view learns only that the
        // call succeeded.
        m.storeGroupDelete(groupNum).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.storeGroupDeleteSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The base subscribe handling runs before the Disposable is passed to
                // addDisposable.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
