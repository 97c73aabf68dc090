/*
 * Loads a list of StaffGroupBean entries from one of two ModelLoader endpoints and hands the list
 * to the view through staffGroupSuccess. The caller's from argument picks the endpoint.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.StaffGroupBean;
import com.hk.talrelin.http.BaseBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IChooseGroupActivityView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChooseGroupActivityPresenter extends BasePresenter<IChooseGroupActivityView, ModelLoader> {

    public ChooseGroupActivityPresenter(IChooseGroupActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void staffGroup(String from) {

        Observable<BaseBean<List<StaffGroupBean>>> observable;
        // This is an exact, case-sensitive match: only "staff" picks staffGroup, and any other
        // string, including "Staff" or an empty one, falls through to storeGroupList. A null from
        // throws NullPointerException here.
        if (from.equals("staff")) {
            observable = m.staffGroup();
        } else {
            observable = m.storeGroupList();
        }
        observable.subscribe(new ObserverPro<List<StaffGroupBean>>(mContext) {
            @Override
            public void onSuccess(List<StaffGroupBean> staffGroupBeans) {
                v.staffGroupSuccess(staffGroupBeans);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // ObserverPro's own subscribe handling runs first, and the Disposable is then
                // passed to addDisposable.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
