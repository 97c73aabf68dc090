/*
 * Gives fragments a presenter that is created and attached before the superclass's
 * onActivityCreated runs, then detached and cleared before the superclass's onDestroyView.
 */
package com.hk.talrelin.app;

import android.os.Bundle;

import com.hk.talrelin.mvp.base.BasePresenter;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    public P p;

    /**
     * Implementations must assign p, because onActivityCreated calls attachView on it right after.
     */
    protected abstract void initPresenter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initPresenter();
        p.attachView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (p != null) {
            p.detachView();
            p = null;
        }
        super.onDestroyView();
    }
}
