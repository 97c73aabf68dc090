/*
 * Popup showing the values stored under USER_NAME and MERCHANT_NAME. It is placed so its right
 * edge lines up with the right edge of the anchor view passed in, and its top with the anchor's
 * top.
 */
package com.hk.talrelin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hk.talrelin.R;
import com.hk.talrelin.util.SPUtils;
import com.hk.talrelin.util.SizeUtils;

/**
 * 我的页面对话框
 */
public class MineDialog extends Dialog {

    private View view;
    private TextView tvMineAccountMobile;
    private TextView tvMineMerchantName;

    public MineDialog(Context context, int themeResId, View view) {
        super(context, themeResId);
        this.view = view;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine);

        // The anchor's window coordinates are read here, so the anchor must already be laid out
        // when the dialog is shown.
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);


        Window window = getWindow();
        // With START|TOP gravity, lp.x and lp.y act as offsets from the top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = SizeUtils.dp2px(210f);
        // If dp2px gives 630 and the anchor sits at x=900 and is 100 wide, x = 900 - 630 + 100 =
        // 370, so the dialog ends at 1000, level with the anchor's right edge.
        lp.x = viewLocation[0]-lp.width+view.getWidth();
        lp.y = viewLocation[1];
        window.setAttributes(lp);
        tvMineAccountMobile = findViewById(R.id.tv_mine_account_mobile);
        tvMineMerchantName = findViewById(R.id.tv_mine_merchant_name);
        tvMineAccountMobile.setText(SPUtils.getInstance().getString("USER_NAME"));
        tvMineMerchantName.setText(SPUtils.getInstance().getString("MERCHANT_NAME"));
    }
}
