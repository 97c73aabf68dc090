/*
 * Connects TransactionDetailRefundActivity's annotated fields and click handler to the views under
 * a root view. The one-argument constructor uses the activity's window decor view as that root.
 * Each field is found by id and cast to its declared type. The copy button and the
 * ll_atdr_btn_order container get debouncing listeners that forward to onViewClicked, and both
 * views are kept so unbind can detach them. unbind clears every field and listener and may run
 * once; a second call throws.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.widget.CircleView;
import com.hk.talrelin_union.R;

public class TransactionDetailRefundActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which also marks the binding as already
     * cleared.
     */
    private TransactionDetailRefundActivity target;

    /**
     * Held only so unbind can remove the click listener; orderView below serves the same purpose.
     */
    private View copyView;
    private View orderView;

    public TransactionDetailRefundActivity_ViewBinding(TransactionDetailRefundActivity target) {
        // Binds against the whole window, so the activity's content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public TransactionDetailRefundActivity_ViewBinding(final TransactionDetailRefundActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type. The
        // toolbar and ll_default ids come from the talrelin_union R, matching the activity's
        // @BindView.
        target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
        target.ivAtdrIcon = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_atdr_icon, "field 'ivAtdrIcon'", ImageView.class);
        target.tvAtdrPaySoftware =
                Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_pay_software, "field 'tvAtdrPaySoftware'", TextView.class);
        target.tvAtdrRefundAmount =
                Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_refund_amount, "field 'tvAtdrRefundAmount'", TextView.class);
        target.tvAtdrRefundStatus =
                Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_refund_status, "field 'tvAtdrRefundStatus'", TextView.class);
        target.tvAtdrRefundNo = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_refund_no, "field 'tvAtdrRefundNo'", TextView.class);
        // The copy button is looked up untyped first, so the same View is cast for the field and
        // also given the listener.
        view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_atdr_btn_copy, "field 'tvAtdrBtnCopy' and method 'onViewClicked'");
        target.tvAtdrBtnCopy = Utils.castView(view, com.hk.talrelin.R.id.tv_atdr_btn_copy, "field 'tvAtdrBtnCopy'", TextView.class);
        copyView = view;
        // The debouncing listener collapses rapid repeated taps into one onViewClicked call, so a
        // double tap copies or closes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAtdrRefundAmount2 =
                Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_refund_amount2, "field 'tvAtdrRefundAmount2'",
                        TextView.class);
        target.tvAtdrRefundType = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_refund_type, "field 'tvAtdrRefundType'",
                TextView.class);
        // viewAtdrLine is declared as a plain View, so no cast is needed.
        target.viewAtdrLine = Utils.findRequiredView(source, com.hk.talrelin.R.id.view_atdr_line, "field 'viewAtdrLine'");
        target.cvAtdrRefund = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.cv_atdr_refund, "field 'cvAtdrRefund'", CircleView.class);
        target.tvAtdrCreateAt = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_create_at, "field 'tvAtdrCreateAt'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.tvAtdrEndAt = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_end_at, "field 'tvAtdrEndAt'", TextView.class);
        target.llAtdrEndAt = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ll_atdr_end_at, "field 'llAtdrEndAt'", LinearLayout.class);
        target.tvAtdrStaffNum = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_staff_num, "field 'tvAtdrStaffNum'", TextView.class);
        target.tvAtdrRemark = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_remark, "field 'tvAtdrRemark'", TextView.class);
        // ll_default comes from the talrelin_union R, like the toolbar, matching the activity's
        // annotation.
        target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
        target.tv_atdr_status_end =
                Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdr_status_end, "field 'tv_atdr_status_end'", TextView.class);
        // This container has no field in the activity; it is looked up only to attach the
        // listener, which is why the description names just the method.
        view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_atdr_btn_order, "method 'onViewClicked'");
        orderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TransactionDetailRefundActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of touching
        // a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is reset so the activity no longer references its views after
        // unbinding.
        target.tbToolbar = null;
        target.ivAtdrIcon = null;
        target.tvAtdrPaySoftware = null;
        target.tvAtdrRefundAmount = null;
        target.tvAtdrRefundStatus = null;
        target.tvAtdrRefundNo = null;
        target.tvAtdrBtnCopy = null;
        target.tvAtdrRefundAmount2 = null;
        target.tvAtdrRefundType = null;
        target.viewAtdrLine = null;
        target.cvAtdrRefund = null;
        target.tvAtdrCreateAt = null;
        target.linearLayout = null;
        target.tvAtdrEndAt = null;
        target.llAtdrEndAt = null;
        target.tvAtdrStaffNum = null;
        target.tvAtdrRemark = null;
        target.llDefault = null;
        target.tv_atdr_status_end = null;

        // Removing the listeners drops the anonymous classes that hold the activity from the
        // views.
        copyView.setOnClickListener(null);
        copyView = null;
        orderView.setOnClickListener(null);
        orderView = null;
    }
}
