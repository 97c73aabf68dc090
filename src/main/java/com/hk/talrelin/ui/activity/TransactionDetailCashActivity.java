/*
 * Shows one order's details: initView reads "orderNo", the presenter looks it up, and
 * orderquerySuccess fills the views and hides the default layout. The options menu adds a print
 * item that sends the same orderNo to the presenter, and orderPrintSuccess shows a toast. A copy
 * button puts the order number shown on screen on the clipboard.
 */
package com.hk.talrelin.ui.activity;

import android.content.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.TransactionDetailBean;
import com.hk.talrelin.mvp.p.TransactionDetailActivityPresenter;
import com.hk.talrelin.mvp.v.ITransactionDetailActivityView;
import com.hk.talrelin.util.ToastUtils;

import java.util.Map;

public class TransactionDetailCashActivity extends BaseMvpActivity<TransactionDetailActivityPresenter> implements ITransactionDetailActivityView {


    /**
     * Set once in initView and shared by the query and the print action.
     */
    private String orderNo;

    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.iv_atdc_icon)
    ImageView ivAtdcIcon;
    @BindView(R.id.tv_atdc_pay_software)
    TextView tvAtdcPaySoftware;
    @BindView(R.id.tv_atdc_arrive_mount)
    TextView tvAtdcArriveMount;
    @BindView(R.id.tv_atdc_order_no)
    TextView tvAtdcOrderNo;
    @BindView(R.id.tv_atdc_pay_at)
    TextView tvAtdcPayAt;
    @BindView(R.id.tv_atdc_deal_amount)
    TextView tvAtdcDealAmount;
    @BindView(R.id.tv_atdc_store_name)
    TextView tvAtdcStoreName;
    @BindView(R.id.tv_atdc_staff_name)
    TextView tvAtdcStaffName;
    @BindView(R.id.tv_atdc_remark)
    TextView tvAtdcRemark;
    @BindView(com.hk.talrelin_union.R.id.ll_default)
    LinearLayout llDefault;

    /**
     * Fetched on the first copy and reused after that.
     */
    private ClipboardManager cmb;

    @Override
    protected void initPresenter() {
        p = new TransactionDetailActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_detail_cash;
    }

    @Override
    public void orderquerySuccess(TransactionDetailBean data) {
        Glide.with(mContext).load(data.getIcon()).into(ivAtdcIcon);
        tvAtdcOrderNo.setText(data.getOrder_no());
        tvAtdcArriveMount.setText(data.getDeal_amount());
        tvAtdcDealAmount.setText(data.getDeal_amount());
        tvAtdcPayAt.setText(data.getPay_at());
        tvAtdcPaySoftware.setText(data.getPay_software());
        tvAtdcRemark.setText(data.getMch_remarks());
        tvAtdcStaffName.setText(data.getStaff_name());
        tvAtdcStoreName.setText(data.getStore_name());
        // The default layout is hidden only after every field is filled.
        llDefault.setVisibility(View.GONE);
    }

    @Override
    public void orderPrintSuccess() {
        // The toast reads "print succeeded".
        ToastUtils.getInstance().showShortToast("打印成功");
    }

    @Override
    public void kaipiao(Map<String, String> stringStringMap) {

    }

    @Override
    public void initView() {
        tbToolbar.setTitle("订单明细");
        setSupportActionBar(tbToolbar);
        orderNo = getIntent().getStringExtra("orderNo");
        p.orderquery(orderNo);
    }


    @OnClick(R.id.tv_atdc_btn_copy)
    public void onViewClicked() {
        if (cmb == null) {
            cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        // The text is copied from the view rather than from orderNo, so before the query succeeds
        // the copied text is whatever the layout shows.
        cmb.setText(tvAtdcOrderNo.getText());
        ToastUtils.getInstance().showShortToast("复制成功");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Printing uses the intent's orderNo whether or not the details have loaded.
            case R.id.menu_transaction_detail_print:
                p.orderPrint(orderNo);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds menu_transaction_detail to the toolbar, which is where the print item comes from.
        getMenuInflater().inflate(R.menu.menu_transaction_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
