/*
 * Bottom sheet offering four share options, each of whose clicks is forwarded unchanged to
 * OnShareDialogClickListener, which tells them apart by the view passed in. The listener must be
 * set before the sheet is shown and tapped, since onClick calls it directly.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hk.talrelin.R;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView tvShareWxCircle;
    private TextView tvShareWx;
    private TextView tvShareLink;
    private TextView tvShareQrCode;
    private OnShareDialogClickListener onShareDialogClickListener;

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        tvShareWxCircle = findViewById(R.id.tv_share_wx_circle);
        tvShareWx = findViewById(R.id.tv_share_wx);
        tvShareLink = findViewById(R.id.tv_share_link);
        tvShareQrCode = findViewById(R.id.tv_share_qr_code);
        tvShareWxCircle.setOnClickListener(this);
        tvShareWx.setOnClickListener(this);
        tvShareLink.setOnClickListener(this);
        tvShareQrCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Passes the tapped view itself, so the receiver matches its id against
        // tv_share_wx_circle, tv_share_wx, tv_share_link or tv_share_qr_code.
        onShareDialogClickListener.onClick(view);
    }

    public void setOnShareDialogClickListener(OnShareDialogClickListener onShareDialogClickListener) {
        this.onShareDialogClickListener = onShareDialogClickListener;
    }

    public interface OnShareDialogClickListener {
        void onClick(View view);
    }
}
