/*
 * Requests stores for a given position string through ModelLoader.chooseStore and passes the
 * returned List<ChooseStoreBean> to the view's chooseStoreView.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.ChooseStoreBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IChooseStoreActivityView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChooseStoreActivityPresenter extends BasePresenter<IChooseStoreActivityView, ModelLoader> {


    public ChooseStoreActivityPresenter(IChooseStoreActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    /**
     * position is forwarded unchanged to chooseStore, and this method makes no check for a null or
     * empty value.
     */
    public void chooseStore(String position) {
        m.chooseStore(position).subscribe(new ObserverPro<List<ChooseStoreBean>>(mContext) {
            @Override
            public void onSuccess(List<ChooseStoreBean> chooseStoreBeans) {
                v.chooseStoreView(chooseStoreBeans);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The base subscribe handling runs before the Disposable goes to addDisposable.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
