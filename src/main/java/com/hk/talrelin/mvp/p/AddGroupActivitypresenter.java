/*
 * Sends requests to create or edit a store group through a ModelLoader built in the constructor,
 * and reports completion to IAddGroupActivityView. Both methods subscribe with an ObserverPro that
 * ignores the response body and only signals success. Each subscription is passed to addDisposable
 * after ObserverPro's own onSubscribe has run.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IAddGroupActivityView;

import io.reactivex.disposables.Disposable;

public class AddGroupActivitypresenter extends BasePresenter<IAddGroupActivityView, ModelLoader> {
    public AddGroupActivitypresenter(IAddGroupActivityView iAddGroupActivityView, Context mContext) {
        super(iAddGroupActivityView, mContext);
        m = new ModelLoader();
    }

    public void addStoreGroup(String group_name, String staff_num){
        m.addStoreGroup(group_name,staff_num).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.addStoreGroupSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * Forwards group_num together with the new name and staff number. The response body is
     * discarded, and storeGroupEditSuccess takes no arguments.
     */
    public void storeGroupEdit(String group_num, String group_name, String staff_num){
        m.storeGroupEdit(group_num,group_name,staff_num).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.storeGroupEditSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}
