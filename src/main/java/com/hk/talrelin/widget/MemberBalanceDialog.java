/*
 * Dialog for taking an amount off a member's balance. It shows the balance, checks the typed
 * amount on every edit and previews what would remain; on confirm it dismisses and hands both
 * figures to the caller's listener. The text watcher is what enables the confirm button and fills
 * the preview that onClick later reads.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseDialog;
import com.hk.talrelin.util.DounbleDecimalFilter;

/**
 * 会员余额扣款对话框
 */
public class MemberBalanceDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvDmbBtnUpdate;
    private TextView tvDmbBalance;
    private TextView tvDmbEvaluate;
    private EditText etDmbMinus;
    /**
     * Stays 0.0 with the one-argument constructor, which also leaves the listener unset, so
     * confirming needs the four-argument constructor.
     */
    private double balance = 0.0;
    private OnMemberBalanceListener onMemberBalanceListener;

    public MemberBalanceDialog(Context context) {
        super(context);
    }

    public MemberBalanceDialog(Context context, int theme, double balance, OnMemberBalanceListener onMemberBalanceListener) {
        super(context, theme);
        this.onMemberBalanceListener = onMemberBalanceListener;
        this.balance = balance;
    }

    protected MemberBalanceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_balance);

        findViewById(R.id.iv_dmb_btn_close).setOnClickListener(this);
        tvDmbBtnUpdate = findViewById(R.id.tv_dmb_btn_update);
        tvDmbBalance = findViewById(R.id.tv_dmb_balance);
        tvDmbBtnUpdate.setOnClickListener(this);
        tvDmbEvaluate = findViewById(R.id.tv_dmb_evaluate);
        etDmbMinus = findViewById(R.id.et_dmb_minus);
        // The balance is shown with two decimals, so 100 appears as "100.00".
        tvDmbBalance.setText(String.format("%.2f", balance));
        etDmbMinus.setFilters(new InputFilter[]{new DounbleDecimalFilter()});
        etDmbMinus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only when 0 < amount <= balance; with a balance of 100 and
                // input 30.5 the preview reads "等于：69.50". Empty or out-of-range input disables
                // confirm and clears the preview.
                if (s.length() > 0 && (Double.parseDouble(s.toString()) > 0) && (Double.parseDouble(s.toString()) <= balance)) {
                    tvDmbBtnUpdate.setBackgroundResource(R.drawable.shape_btn_bg_unpressed);
                    tvDmbBtnUpdate.setEnabled(true);
                    tvDmbEvaluate.setText("等于：" + String.format("%.2f", balance - Double.parseDouble(s.toString())));
                } else {
                    tvDmbBtnUpdate.setBackgroundResource(R.drawable.shape_with_draw_enter_un);
                    tvDmbBtnUpdate.setEnabled(false);
                    tvDmbEvaluate.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dmb_btn_close:
                dismiss();
                break;
            case R.id.tv_dmb_btn_update:
              // Dismisses first, then passes the raw input and the preview with its
              // three-character "等于：" prefix removed, e.g. "30.5" and "69.50". The prefix is
              // present because the button is only enabled while the preview is set.
              dismiss();
                onMemberBalanceListener.onMemberIBalanceListener(etDmbMinus.getText().toString(), tvDmbEvaluate.getText().toString().substring(3));
                break;
            default:
                break;
        }
    }

    /**
     * Receives the amount as typed and the remaining balance as formatted text.
     */
    public interface OnMemberBalanceListener {
        void onMemberIBalanceListener(String minus, String evaluate);
    }
}
