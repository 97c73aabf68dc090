/*
 * Fetches the group leader list via ModelLoader.groupLeaderList and delivers it to the view's
 * groupLeaderListSuccess. onFailed is not overridden, so ObserverPro's default failure handling
 * applies.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.GroupLeaderListBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IChooseLeaderActivityVIew;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChooseLeaderActivityPresenter extends BasePresenter<IChooseLeaderActivityVIew, ModelLoader> {


    public ChooseLeaderActivityPresenter(IChooseLeaderActivityVIew v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void groupLeaderList() {
        m.groupLeaderList().subscribe(new ObserverPro<List<GroupLeaderListBean>>(mContext) {
            @Override
            public void onSuccess(List<GroupLeaderListBean> groupLeaderListBeans) {
                v.groupLeaderListSuccess(groupLeaderListBeans);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The base handler runs first, and the subscription is then handed to
                // addDisposable from BasePresenter.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }


}
