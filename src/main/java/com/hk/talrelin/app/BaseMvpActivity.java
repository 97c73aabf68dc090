/*
 * Gives activities a presenter of type P that is created and attached in onCreate, then detached
 * and cleared in onDestroy.
 */
package com.hk.talrelin.app;

import android.os.Bundle;

import com.hk.talrelin.mvp.base.BasePresenter;

@Deprecated
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    public P p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter must assign p, or the attachView call on the next line throws.
        initPresenter();
        p.attachView();
    }

    protected abstract void initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachView();
            p = null;
        }
    }
}
