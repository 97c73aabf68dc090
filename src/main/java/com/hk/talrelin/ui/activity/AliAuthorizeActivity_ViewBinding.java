/*
 * Binds AliAuthorizeActivity's toolbar, status icon, status text and confirm button, and routes
 * confirm clicks through a debouncing listener to the no-argument onViewClicked. The button is
 * also held in its own field so unbind can detach the listener after nulling the activity's
 * fields. A second unbind throws IllegalStateException.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class AliAuthorizeActivity_ViewBinding implements Unbinder {
    private AliAuthorizeActivity target;

    /**
     * This is the same object as target.tvAaaBtnEnter, but it is kept here because unbind nulls
     * the activity's field before removing the listener.
     */
    private View tvAaaBtnEnterView;

    public AliAuthorizeActivity_ViewBinding(AliAuthorizeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AliAuthorizeActivity_ViewBinding(AliAuthorizeActivity target, View source) {
        this.target = target;

        // The unqualified R here is com.hk.talrelin_union.R, and the remaining ids are qualified with
        // com.hk.talrelin.R.
        target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
        target.ivAaaStatus = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_aaa_status, "field 'ivAaaStatus'", ImageView.class);
        target.tvAaaStatus = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_aaa_status, "field 'tvAaaStatus'", TextView.class);
        View view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_aaa_btn_enter, "field 'tvAaaBtnEnter' and method 'onViewClicked'");
        target.tvAaaBtnEnter = Utils.castView(view, com.hk.talrelin.R.id.tv_aaa_btn_enter, "field 'tvAaaBtnEnter'", TextView.class);
        tvAaaBtnEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is dropped, because the handler takes no arguments and this
                // button is the only view wired to it.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AliAuthorizeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbToolbar = null;
        target.ivAaaStatus = null;
        target.tvAaaStatus = null;
        target.tvAaaBtnEnter = null;

        // Detaching the listener releases the anonymous listener's hold on the activity.
        tvAaaBtnEnterView.setOnClickListener(null);
        tvAaaBtnEnterView = null;
    }
}
