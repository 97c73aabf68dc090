/*
 * ButterKnife binding for AddTerminalEquipentChildFinalActivity. The constructor looks up each
 * required view in the source view, writes it into the activity's package-private fields, and
 * routes both the confirm button and the scan view to the same onViewClicked through debouncing
 * listeners. unbind nulls every field and removes both listeners, and a second call throws
 * IllegalStateException.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class AddTerminalEquipentChildFinalActivity_ViewBinding implements Unbinder {
    private AddTerminalEquipentChildFinalActivity target;

    /**
     * Kept so unbind can remove the click listeners; the activity has no field for the scan view.
     */
    private View tvAatecgfBtnEnterView;
    private View scanView;

    public AddTerminalEquipentChildFinalActivity_ViewBinding(AddTerminalEquipentChildFinalActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AddTerminalEquipentChildFinalActivity_ViewBinding(AddTerminalEquipentChildFinalActivity target, View source) {
        this.target = target;

        // The unqualified R here is com.hk.talrelin_union.R, so only the toolbar id comes from that
        // package. Every other id is qualified with com.hk.talrelin.R.
        target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
        target.tvAatecgfType = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_aatecgf_type, "field 'tvAatecgfType'", TextView.class);
        target.tvAatecgfName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_aatecgf_name, "field 'tvAatecgfName'", TextView.class);
        target.etAatecgfSn = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_aatecgf_sn, "field 'etAatecgfSn'", EditText.class);
        target.etAatecgfRemark = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_aatecgf_remark, "field 'etAatecgfRemark'", EditText.class);
        target.etChannelNn = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_channel_sn, "field 'etChannelNn'", EditText.class);
        // The confirm view is found once as a plain View and then cast, so the same object fills
        // the field and gets the listener.
        View view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_aatecgf_btn_enter, "field 'tvAatecgfBtnEnter' and method 'onViewClicked'");
        target.tvAatecgfBtnEnter = Utils.castView(view, com.hk.talrelin.R.id.tv_aatecgf_btn_enter, "field 'tvAatecgfBtnEnter'", TextView.class);
        tvAatecgfBtnEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flChannelSn = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.fl_channel_sn, "field 'flChannelSn'", FrameLayout.class);
        target.channelSnLine = Utils.findRequiredView(source, com.hk.talrelin.R.id.channle_sn_line, "field 'channelSnLine'");

        // The scan view is bound only to the click handler, not to a field, and it passes itself
        // so onViewClicked can tell it apart from the confirm button.
        view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        AddTerminalEquipentChildFinalActivity target = this.target;
        // target is cleared before any field is nulled, so a repeated unbind fails at once instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbToolbar = null;
        target.tvAatecgfType = null;
        target.tvAatecgfName = null;
        target.etAatecgfSn = null;
        target.etAatecgfRemark = null;
        target.etChannelNn = null;
        target.tvAatecgfBtnEnter = null;
        target.flChannelSn = null;
        target.channelSnLine = null;

        tvAatecgfBtnEnterView.setOnClickListener(null);
        tvAatecgfBtnEnterView = null;
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
