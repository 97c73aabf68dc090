/*
 * Collection screen where the cashier types an amount on a numeric keyboard and picks how to be
 * paid. Enter saves the amount and remark and asks the second presenter whether a remark is
 * needed; its answer in needRemarkSuccess either reopens the remark dialog or goes on to
 * endterClick. The cash key asks for confirmation and calls the presenter's cashPay, and the
 * HuaBei key fetches instalment details, whose dialog builds its own request. The intent extra
 * "data" picks the mode. When it is empty the request goes to the scanning screen once the camera
 * permission is granted; otherwise it gains an id plus merchant, store and staff numbers from
 * SPUtils and goes to a QR screen.
 */
package com.hk.talrelin.ui.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.HuaBeiInstallmentDetailsBean;
import com.hk.talrelin.mvp.p.ScanCodeCollectionActivityPresenter;
import com.hk.talrelin.mvp.p.ScanCodecollectionPresenterKt;
import com.hk.talrelin.mvp.v.IScanCodeCollectionActivityView;
import com.hk.talrelin.util.RandomStringUtils;
import com.hk.talrelin.util.SPUtils;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin.widget.HuaBeiDialog;
import com.hk.talrelin.widget.NumberKeyboardView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码收款界面
 */
public class ScanCodeCollectionActivity extends BaseMvpActivity<ScanCodeCollectionActivityPresenter> implements IScanCodeCollectionActivityView {

    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(com.hk.talrelin_union.R.id.tv_ascc_money)
    TextView tvAsccMoney;
    @BindView(R.id.nkv_ascc)
    NumberKeyboardView nkvAscc;
    @BindView(R.id.tv_ascc_name)
    TextView tvAsccName;
    @BindView(R.id.tv_btn_ascc_remark)
    TextView tvBtnAsccRemark;

    /**
     * Mode switch from the intent. Empty means scan the payer's code and non-empty means show a QR
     * code; it also picks the title.
     */
    private String data;

    /**
     * Captured on enter and read later by endterClick, after the presenter answers.
     */
    private String money;
    private String remark;
    /**
     * Second presenter, used only for the remark check and detached in onDestroy.
     */
    private ScanCodecollectionPresenterKt ktP;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code_collection;
    }

    @Override
    protected void initPresenter() {
        p = new ScanCodeCollectionActivityPresenter(this, this);
        ktP = new ScanCodecollectionPresenterKt(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_btn_ascc_remark)
    public void onViewClicked() {
        // The remark must be 1 to 20 characters, and reset clears the label. needRemarkSuccess
        // also calls this when a remark is required but empty.
        new MaterialDialog.Builder(mContext)
                .title("添加备注")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(1, 20)
                .input("", tvBtnAsccRemark.getText(), (dialog, input) -> tvBtnAsccRemark.setText(input))
                .positiveText("确定")
                .negativeColor(Color.parseColor("#8E8E8E"))
                .negativeText("重置")
                .onNegative((dialog, which) -> tvBtnAsccRemark.setText(""))
                .show();
    }

    @Override
    public void initView() {
        data = getIntent().getStringExtra("data");
        tbToolbar.setTitle(TextUtils.isEmpty(data) ? "扫码收款" : "二维码收款");
        setSupportActionBar(tbToolbar);
        tvAsccName.setText("收银员：" + SPUtils.getInstance().getString("NAME"));

        nkvAscc.setMoneyCountResult(money -> tvAsccMoney.setText(money));
        nkvAscc.setKeyboardEnterListener(new NumberKeyboardView.KeyboardEnterListener() {
            @Override
            public void onEnterClick(String money) {
                // Compared as BigDecimal, so "0.00" equals zero and is ignored.
                if (!TextUtils.isEmpty(money) && new BigDecimal(money).compareTo(BigDecimal.ZERO) > 0) {
                    ScanCodeCollectionActivity.this.money = money;
                    remark = tvBtnAsccRemark.getText().toString();

                    // Payment continues only in needRemarkSuccess, once this call answers.
                    ktP.needRemark();
                }
            }

            @Override
            public void onCashClick(String money) {
                if (!TextUtils.isEmpty(money) && new BigDecimal(money).compareTo(new BigDecimal(0)) > 0) {
                    new MaterialDialog.Builder(mContext)
                            .content("是否选择现金支付")
                            .positiveText("确定")
                            .onPositive((dialog, which) -> {
                                p.cashPay(money, tvBtnAsccRemark.getText().toString());
                            })
                            .negativeText("取消")
                            .show();
                }
            }

            @Override
            public void onHuaBeiClick(String money) {
                // Passes the typed amount straight to the presenter. The details come back in
                // huaBeiInstallMentDetailsSuccess together with this amount.
                p.huaBeiInstallMentDetails(money);
            }
        });
    }

    @Override
    public void cashPaySuccess(String orderNumber) {
        Bundle bundle = new Bundle();
        // The amount is read from the keyboard before the fields are cleared below.
        bundle.putString("amount", nkvAscc.getContent());
        bundle.putString("orderNo", orderNumber);
        bundle.putInt("code", 10002);
        bundle.putString("orderType", "cash");
        startActivity(OperateFeedbackActivity.class, bundle);
        tvAsccMoney.setText("");
        nkvAscc.setContent("");
        tvBtnAsccRemark.setText("");
    }

    @Override
    public void huaBeiInstallMentDetailsSuccess(HuaBeiInstallmentDetailsBean bean, String money) {
        if (bean != null) {
            // The dialog reports the chosen number of instalments, and the request is built only
            // then.
            new HuaBeiDialog(mContext, R.style.Dialog, bean, num -> {
                Map<String, String> map = new HashMap<>();
                Bundle bundle = new Bundle();
                map.put("amount", new BigDecimal(money).toString());
                map.put("money", new BigDecimal(money).toString());
                map.put("mch_remarks", tvBtnAsccRemark.getText().toString());
                map.put("hb_fq_num", num);
                // A fee-bearer text equal to the merchant label maps to "100"; any other value
                // maps to "200".
                map.put("hb_fq_seller_percent", bean.getCommissionBearer().equals("商家") ? "100"  : "200");
                map.put("mode_code", "huabei");

                if (TextUtils.isEmpty(data)) {
                    // Without "data" the camera permission is requested first. If it is denied
                    // nothing opens, but the fields below are still cleared because clearing does
                    // not wait for the answer.
                    Disposable disposable = new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            bundle.putSerializable("requestData", (Serializable) map);
                            startActivity(ScanCodeCollectionActivity_ing.class, bundle);
                        }
                    });
                    // The subscription is registered with the presenter for disposal.
                    p.addDisposable(disposable);
                } else {
                    // The 32-character random request id is added in QR mode only.
                    map.put("req_id", RandomStringUtils.INSTANCE.GetRandomString(32));
                    map.put("merchant_num", SPUtils.getInstance().getString("MERCHANT_NUM"));
                    map.put("store_num", SPUtils.getInstance().getString("STORE_NUM"));
                    map.put("staff_num", SPUtils.getInstance().getString("STAFF_NUM"));
                    bundle.putSerializable("requestData", (Serializable) map);
                    startActivity(HuaBeiQrActivity.class, bundle);
                }
                tvAsccMoney.setText("");
                nkvAscc.setContent("");
                tvBtnAsccRemark.setText("");
            }).show();

        } else {
            ToastUtils.getInstance().showShortToast("请稍后再试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The second presenter is detached after the base cleanup.
        ktP.detachView();
    }

    /**
     * Same request flow as the HuaBei dialog but without the instalment fields. It uses the amount
     * and remark saved on enter, and QR mode goes to QRCodeCollectionActivity instead of
     * HuaBeiQrActivity.
     */
    private void endterClick() {
        Map<String, String> map = new HashMap<>();
        Bundle bundle = new Bundle();
        map.put("amount", new BigDecimal(money).toString());
        map.put("money", new BigDecimal(money).toString());
        map.put("mch_remarks", remark);

        if (TextUtils.isEmpty(data)) {
            Disposable disposable = new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    bundle.putSerializable("requestData", (Serializable) map);
                    startActivity(ScanCodeCollectionActivity_ing.class, bundle);
                }
            });
            p.addDisposable(disposable);
        } else {
            map.put("req_id", RandomStringUtils.INSTANCE.GetRandomString(32));
            map.put("merchant_num", SPUtils.getInstance().getString("MERCHANT_NUM"));
            map.put("store_num", SPUtils.getInstance().getString("STORE_NUM"));
            map.put("staff_num", SPUtils.getInstance().getString("STAFF_NUM"));
            bundle.putSerializable("requestData", (Serializable) map);
            startActivity(QRCodeCollectionActivity.class, bundle);
        }
        tvAsccMoney.setText("");
        nkvAscc.setContent("");
        tvBtnAsccRemark.setText("");
    }

    @Override
    public void needRemarkSuccess(int status) {
        // Status 0 proceeds at once. Any other status requires a remark, so an empty saved remark
        // opens the remark dialog instead, and payment waits for the next enter.
        if (status == 0) {
            endterClick();
        } else {
            if(remark.isEmpty()){
                onViewClicked();
            }else{
                endterClick();
            }
        }
    }
}
