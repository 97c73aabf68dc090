/*
 * Dialog for taking points from a member or adding points. Two radio buttons in separate groups
 * pick the mode; picking one enables and focuses its input, shows the keyboard, and disables and
 * clears the other input. Each input's watcher stores the typed text in integral, checks it and
 * previews the resulting total, and enables confirm only for valid input. On confirm, the mode
 * code, the typed points and the preview value go to the caller's listener.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseDialog;

/**
 * 会员积分扣除加法对话框
 */
public class MemberIntegralDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup rgDmiMinus;
    private RadioGroup rgDmiAdd;
    private RadioButton rbDmiMinus;
    private RadioButton rbDmiAdd;
    private EditText etDmiMinus;
    private TextView tvDmiEvaluate;
    private TextView tvDmiBtnUpdate;
    private ImageView ivDmiBtnClose;
    private EditText etDmiAdd;
    private TextView tvDmiIntegral;
    private InputMethodManager inputManagerAdd;
    private InputMethodManager inputManagerMinus;
    /**
     * The member's current points; minus mode may not take more than this.
     */
    private int memberIntegral = 0;
    /**
     * Mode code sent to the listener: "2" for minus, "1" for add. It is null until a radio button
     * is checked.
     */
    private String regulation = null;
    /**
     * Raw text of whichever input was edited last; both watchers write it, and onClick reads it on
     * confirm.
     */
    private String integral = null;
    private OnMemberIntegralListener onMemberIntegralListener;

    public MemberIntegralDialog(Context context) {
        super(context);
    }

    public MemberIntegralDialog(Context context, int theme, int memberIntegral, OnMemberIntegralListener onMemberIntegralListener) {
        super(context, theme);
        this.memberIntegral = memberIntegral;
        this.onMemberIntegralListener = onMemberIntegralListener;
    }

    protected MemberIntegralDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_integral);
        rgDmiMinus = findViewById(R.id.rg_dmi_minus);
        rgDmiAdd = findViewById(R.id.rg_dmi_add);
        rbDmiMinus = findViewById(R.id.rb_dmi_minus);
        rbDmiAdd = findViewById(R.id.rb_dmi_add);
        etDmiMinus = findViewById(R.id.et_dmi_minus);
        etDmiAdd = findViewById(R.id.et_dmi_add);
        tvDmiEvaluate = findViewById(R.id.tv_dmi_evaluate);
        tvDmiIntegral = findViewById(R.id.tv_dmi_integral);
        ivDmiBtnClose = findViewById(R.id.iv_dmi_btn_close);
        tvDmiBtnUpdate = findViewById(R.id.tv_dmi_btn_update);
        tvDmiBtnUpdate.setOnClickListener(this);
        ivDmiBtnClose.setOnClickListener(this);
        // The two radio buttons sit in separate RadioGroups, so the groups cannot keep them
        // exclusive; onCheckedChanged and checkButton do that by hand.
        rbDmiMinus.setOnCheckedChangeListener(this);
        rbDmiAdd.setOnCheckedChangeListener(this);
        inputManagerMinus = (InputMethodManager) etDmiMinus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManagerAdd = (InputMethodManager) etDmiAdd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        tvDmiIntegral.setText(memberIntegral + "");
        etDmiMinus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                integral = s.toString();
                // Valid means 0 < value <= memberIntegral. With 500 points, typing 120 previews
                // "等于：380", while 600 clears the preview and disables confirm.
                if (s.length() > 0 && (Integer.parseInt(s.toString()) > 0) && (Integer.parseInt(s.toString()) <= memberIntegral)) {
                    tvDmiEvaluate.setText("等于：" + (memberIntegral - Integer.parseInt(s.toString())));
                    tvDmiBtnUpdate.setBackgroundResource(R.drawable.shape_btn_bg_unpressed);
                    tvDmiBtnUpdate.setEnabled(true);
                } else {
                    tvDmiEvaluate.setText("");
                    tvDmiBtnUpdate.setBackgroundResource(R.drawable.shape_with_draw_enter_un);
                    tvDmiBtnUpdate.setEnabled(false);
                }
            }
        });
        etDmiAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                integral = s.toString();
                // Adding has no upper limit; with 500 points, typing 120 previews "等于：620".
                if (s.length() > 0 && (Integer.parseInt(s.toString()) > 0)) {
                    tvDmiEvaluate.setText("等于：" + (memberIntegral + Integer.parseInt(s.toString())));
                    tvDmiBtnUpdate.setBackgroundResource(R.drawable.shape_btn_bg_unpressed);
                    tvDmiBtnUpdate.setEnabled(true);
                } else {
                    tvDmiEvaluate.setText("");
                    tvDmiBtnUpdate.setBackgroundResource(R.drawable.shape_with_draw_enter_un);
                    tvDmiBtnUpdate.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // clearCheck on the other group fires this listener with isChecked false for the other
        // button; returning here stops that event from switching the mode back.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.rb_dmi_minus:
                checkButton(rgDmiAdd, etDmiMinus, etDmiAdd);
                inputManagerMinus.showSoftInput(etDmiMinus, 0);
                regulation = "2";
                break;
            case R.id.rb_dmi_add:
                checkButton(rgDmiMinus, etDmiAdd, etDmiMinus);
                inputManagerAdd.showSoftInput(etDmiAdd, 0);
                regulation = "1";
                break;

            default:
                break;
        }
    }

    /**
     * Despite the parameter names, the first argument is the group to clear, the second is the
     * field to enable and focus, and the third is the field to disable and empty.
     */
    private void checkButton(RadioGroup rgDmiMinus, EditText etDmiAdd, EditText etDmiMinus) {
        rgDmiMinus.clearCheck();
        etDmiAdd.setEnabled(true);
        etDmiAdd.setBackgroundResource(R.drawable.shape_member_dialog_edittext_bg);
        etDmiAdd.setFocusable(true);
        etDmiAdd.setFocusableInTouchMode(true);
        // Focus is requested here, before the caller calls showSoftInput, so the keyboard opens on
        // the newly enabled field.
        etDmiAdd.requestFocus();
        etDmiMinus.setEnabled(false);
        etDmiMinus.setBackgroundResource(R.drawable.shape_member_dialog_edittext_bg_un);
        // Clearing the text fires that field's watcher, which sets integral to "" and disables
        // confirm, so switching mode drops any amount typed in the other field.
        etDmiMinus.getText().clear();
        tvDmiEvaluate.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dmi_btn_close:
                dismiss();
                break;
            case R.id.tv_dmi_btn_update:
              // Dismisses, then sends regulation, the typed points and the preview without its
              // three-character "等于：" prefix, e.g. "2", "120", "380".
              dismiss();
                onMemberIntegralListener.onMemberIntegralListener(regulation, integral, tvDmiEvaluate.getText().toString().substring(3));
                break;
            default:
                break;
        }
    }

    /**
     * Carries the mode code, the entered points and the resulting total, all as strings.
     */
    public interface OnMemberIntegralListener {
        void onMemberIntegralListener(String regulation, String integral, String evaluate);
    }
}
