/*
 * Loads one page of collection codes, filtered by store_name, and reports success or failure to
 * the view. The isShowDialog flag decides whether ObserverPro's own subscribe and failure handling
 * also run.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.CollectionCodeBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.ICollectionCodeActivityView;

import io.reactivex.disposables.Disposable;

public class CollectionCodeActivityPresenter extends BasePresenter<ICollectionCodeActivityView, ModelLoader> {


    public CollectionCodeActivityPresenter(ICollectionCodeActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void businCodeList(int page, int size, String store_name, boolean isShowDialog) {
        m.businCodeList(page, size, store_name).subscribe(new ObserverPro<CollectionCodeBean>(mContext) {
            @Override
            public void onSuccess(CollectionCodeBean collectionCodeBean) {
                v.businCodeListSuccess(collectionCodeBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // When isShowDialog is false the base onSubscribe is skipped, but addDisposable
                // still runs, so the subscription is registered either way.
                if (isShowDialog) {
                    super.onSubscribe(d);
                }
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (isShowDialog) {
                    // The base failure handling runs only when isShowDialog is true, yet
                    // businCodeListFailed is always called, so the view sees every failure.
                    super.onFailed(code, msg);
                }
                v.businCodeListFailed(code, msg);
            }
        });
    }
}
