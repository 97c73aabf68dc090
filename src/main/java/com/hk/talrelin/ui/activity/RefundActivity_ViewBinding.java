/*
 * Binds RefundActivity's view fields and click handlers to a root view, and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor looks up each required view, assigns the activity's fields, and attaches debouncing
 * click listeners that all route to onViewClicked. The clicked views are kept in fields so that
 * unbind can remove their listeners.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.widget.NumberKeyboardView;
import com.hk.talrelin_union.R;

public class RefundActivity_ViewBinding implements Unbinder {
    private RefundActivity target;

    /**
     * Views that carry click listeners, held so unbind can detach them.
     */
    private View viewRemark;
    private View viewRemarkUpdate;
    private View viewAll;

    public RefundActivity_ViewBinding(RefundActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public RefundActivity_ViewBinding(RefundActivity target, View view) {
        this.target = target;
        target.tbToolbar = Utils.findRequiredViewAsType(view, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
        // A view missing from the layout makes the lookup throw, and the error message names the
        // quoted field.
        target.tvRefundMoney = Utils.findRequiredViewAsType(view, com.hk.talrelin.R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
        View view1 = Utils.findRequiredView(view, com.hk.talrelin.R.id.tv_refund_btn_remark, "field 'tvRefundBtnRemark' and method 'onViewClicked'");
        target.tvRefundBtnRemark = Utils.castView(view1, com.hk.talrelin.R.id.tv_refund_btn_remark, "field 'tvRefundBtnRemark'", TextView.class);
        viewRemark = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.nkvRefund = Utils.findRequiredViewAsType(view, com.hk.talrelin.R.id.nkv_refund, "field 'nkvRefund'", NumberKeyboardView.class);
        View view2 = Utils.findRequiredView(view, com.hk.talrelin.R.id.tv_refund_btn_remark_update, "field 'tvRefundBtnRemarkUpdate' and method 'onViewClicked'");
        target.tvRefundBtnRemarkUpdate = Utils.castView(view2, com.hk.talrelin.R.id.tv_refund_btn_remark_update, "field 'tvRefundBtnRemarkUpdate'", TextView.class);
        viewRemarkUpdate = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The refund-all button has a click handler but no field in the activity.
        View view3 = Utils.findRequiredView(view, com.hk.talrelin.R.id.tv_refund_btn_all, "method 'onViewClicked'");
        viewAll = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }

        });
    }

    @Override
    public void unbind() {
        RefundActivity target = this.target;
        // A second call to unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's fields so the views are no longer reachable through it.
        target.tbToolbar = null;
        target.tvRefundMoney = null;
        target.tvRefundBtnRemark = null;
        target.nkvRefund = null;
        target.tvRefundBtnRemarkUpdate = null;
        viewRemark.setOnClickListener(null);
        viewRemark = null;
        viewRemarkUpdate.setOnClickListener(null);
        viewRemarkUpdate = null;
        viewAll.setOnClickListener(null);
        viewAll = null;

    }

}
