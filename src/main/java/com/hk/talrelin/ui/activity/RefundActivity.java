/*
 * Refund screen for one order. initView reads the order number, order type, refundable amount and
 * a HuaBei flag from the launching intent, and a numeric keyboard collects the refund amount,
 * capped at the refundable amount. Confirming a positive amount opens a password dialog. Its
 * callback fills the shared requestMap and hands it to the presenter's orderRefund. The presenter
 * answers through orderRefundSuccess or orderRefundFaield, and both pass that same requestMap to
 * OperateFeedbackActivity with a result code. A separate remark dialog keeps the remark in a
 * TextView, which is read only when the request is built.
 */
package com.hk.talrelin.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.mvp.p.RefundActivityPresenter;
import com.hk.talrelin.mvp.v.IRefundActivityView;
import com.hk.talrelin.widget.NumberKeyboardView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 退款功能界面
 */

public class RefundActivity extends BaseMvpActivity<RefundActivityPresenter> implements IRefundActivityView {

    /**
     * Request fields for the refund call. The password dialog callback fills them, and they are
     * later forwarded as the feedback screen's "data", so they must still hold the last submitted
     * values when the presenter answers. The map is reused, and each submit overwrites the same
     * five keys.
     */
    private Map<String, String> requestMap = new HashMap<>();

    @BindView(R.id.nkv_refund)
    NumberKeyboardView nkvRefund;
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_btn_remark)
    TextView tvRefundBtnRemark;
    @BindView(R.id.tv_refund_btn_remark_update)
    TextView tvRefundBtnRemarkUpdate;

    /**
     * Refundable amount as text from the intent. It is used for the hint, the keyboard's maximum
     * and the refund-all button.
     */
    private String canAmount;

    @Override
    protected void initPresenter() {
        p = new RefundActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("退款");
        setSupportActionBar(tbToolbar);

        String passValue = getIntent().getStringExtra("orderNo");
        String orderType = getIntent().getStringExtra("orderType");
        boolean isHuaBei = getIntent().getBooleanExtra("huaBei", false);
        canAmount = getIntent().getStringExtra("canAmount");

        tvRefundMoney.setHint("可退款金额" + canAmount + "元");
        // With the HuaBei flag the amount is fixed to the full refundable amount. It is preset
        // here, and the keyboard callback below never changes the displayed text.
        if (isHuaBei) {
            tvRefundMoney.setText(canAmount);
            nkvRefund.setContent(canAmount);
        }

        // Parsed as a float only for the keyboard's cap; the string itself is what gets displayed.
        nkvRefund.setMaxMoney(Float.parseFloat(canAmount));
        nkvRefund.setMoneyCountResult(money -> {
            if (!isHuaBei) {
                tvRefundMoney.setText(money);
            }
        });

        nkvRefund.setEnterTxt("确定");
        nkvRefund.setKeyboardEnterListener(new NumberKeyboardView.KeyboardEnterListener() {
            @Override
            public void onEnterClick(String money) {
                // Empty input and zero open no dialog, e.g. "0.00" parses to 0 and fails the
                // check.
                if (!TextUtils.isEmpty(money) && Float.parseFloat(money) > 0) {
                    // The dialog accepts a password only if it is 6 to 25 characters long.
                    new MaterialDialog.Builder(mContext).content("为确认操作人身份，请输入登录密码")
                            .inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                            .inputRange(6, 25)
                            .input("", "", (dialog, input) -> {
                                requestMap.put("order_number", passValue);
                                requestMap.put("passwd", input.toString());
                                requestMap.put("refund_money", money);
                                // The remark is read from the label at submit time, not stored
                                // separately.
                                requestMap.put("remark", tvRefundBtnRemark.getText().toString());
                                requestMap.put("type",orderType);
                                p.orderRefund(requestMap);
                            })
                            .positiveText("确定")
                            .show();
                }
            }

            // The cash and HuaBei keys do nothing on this screen.
            @Override
            public void onCashClick(String money) {

            }

            @Override
            public void onHuaBeiClick(String money) {

            }
        });
    }

    @OnClick({R.id.tv_refund_btn_all, R.id.tv_refund_btn_remark, R.id.tv_refund_btn_remark_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refund_btn_all:

                // Sets both the label and the keyboard content, so the next enter submits the full
                // amount.
                tvRefundMoney.setText(canAmount);
                nkvRefund.setContent(canAmount);

                break;
            case R.id.tv_refund_btn_remark:
                //设置备注:
                buildRemarkDialog();
                break;
            // The update button opens the same dialog, prefilled with the current remark.
            case R.id.tv_refund_btn_remark_update:
                buildRemarkDialog();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //设置备注
    private void buildRemarkDialog() {
        // The remark must be 1 to 20 characters and starts prefilled with the current label.
        // Accepting it shows the update button; reset clears the label and hides that button.
        new MaterialDialog.Builder(mContext)
                .title("添加备注")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(1, 20)
                .input("", tvRefundBtnRemark.getText(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        tvRefundBtnRemark.setText(input);
                        tvRefundBtnRemarkUpdate.setVisibility(View.VISIBLE);
                    }
                })
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeText("重置")
                .negativeColor(Color.parseColor("#AEAEAE"))
                .onNegative((dialog, which) -> {
                    tvRefundBtnRemark.setText("");
                    tvRefundBtnRemarkUpdate.setVisibility(View.GONE);
                })
                .show();
    }

    @Override
    public void orderRefundSuccess(JSONObject o) {
        //0-退款中  1-退款成功  2-退款失败
        String refund_status_code = o.getString("refund_status_code");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) requestMap);
        // Status "0" maps to code 10004, "1" to 10000 and "2" to 10001. Only "0" and "1" finish
        // this screen; with "2" it stays behind the feedback screen. Any other value leaves "code"
        // unset but still opens the feedback screen.
        switch (refund_status_code){
            case "0": // 退款中
                bundle.putInt("code", 10004);
                finish();
                break;
            case "1": // 退款成功
                bundle.putInt("code", 10000);
                finish();
                break;
            case "2": // 退款失败
                bundle.putInt("code", 10001);
                break;
        }
        startActivity(OperateFeedbackActivity.class, bundle);
    }

    @Override
    public void orderRefundFaield(String code, String msg) {
        // Any failure uses the same code as status "2" and adds the server message. This screen is
        // not finished.
        Bundle bundle = new Bundle();
        bundle.putInt("code", 10001);
        bundle.putSerializable("data", (Serializable) requestMap);
        bundle.putString("msg",msg);
        startActivity(OperateFeedbackActivity.class, bundle);
    }

}
