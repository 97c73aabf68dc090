/*
 * Loads the store keeper list from ModelLoader.storeKeeper and forwards the List<StoreKeeperBean>
 * unchanged to the view's storeKeeperSuccess. Only success and subscription are overridden.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.StoreKeeperBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IChooseManageActivityView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChooseManageActivityPresenter extends BasePresenter<IChooseManageActivityView, ModelLoader> {

    public ChooseManageActivityPresenter(IChooseManageActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void storeKeeper() {
        m.storeKeeper().subscribe(new ObserverPro<List<StoreKeeperBean>>(mContext) {
            @Override
            public void onSuccess(List<StoreKeeperBean> storeKeeperBeans) {
                v.storeKeeperSuccess(storeKeeperBeans);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Calling super first keeps ObserverPro's subscribe behaviour, and the Disposable
                // is then handed to addDisposable from BasePresenter.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
