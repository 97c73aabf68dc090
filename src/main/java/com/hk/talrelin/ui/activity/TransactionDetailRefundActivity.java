/*
 * Shows one refund record. initView reads the refund number from the launching Intent and asks the
 * presenter for that record. orderRefundRecordSuccess then fills the bound text views from the
 * returned JSON and hides ll_default. The toolbar's print item sends the same refund number to the
 * presenter, and orderPrintSuccess confirms with a toast. A copy tap puts the displayed refund
 * number on the clipboard, and the ll_atdr_btn_order tap closes the screen.
 */
package com.hk.talrelin.ui.activity;

import android.content.ClipboardManager;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.mvp.p.TransactionDetailRefundActivityPresenter;
import com.hk.talrelin.mvp.v.ITransactionDetailRefundActivityView;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin.widget.CircleView;

public class TransactionDetailRefundActivity extends BaseMvpActivity<TransactionDetailRefundActivityPresenter> implements ITransactionDetailRefundActivityView {
    /**
     * Clipboard service, fetched on the first copy tap and reused for later taps.
     */
    private ClipboardManager cmb;
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_atdr_status_end)
    TextView tv_atdr_status_end;
    @BindView(R.id.iv_atdr_icon)
    ImageView ivAtdrIcon;
    @BindView(R.id.tv_atdr_pay_software)
    TextView tvAtdrPaySoftware;
    @BindView(R.id.tv_atdr_refund_amount)
    TextView tvAtdrRefundAmount;
    @BindView(R.id.tv_atdr_refund_status)
    TextView tvAtdrRefundStatus;
    @BindView(R.id.tv_atdr_refund_no)
    TextView tvAtdrRefundNo;
    @BindView(R.id.tv_atdr_btn_copy)
    TextView tvAtdrBtnCopy;
    @BindView(R.id.tv_atdr_refund_amount2)
    TextView tvAtdrRefundAmount2;
    @BindView(R.id.tv_atdr_refund_type)
    TextView tvAtdrRefundType;
    @BindView(R.id.view_atdr_line)
    View viewAtdrLine;
    @BindView(R.id.cv_atdr_refund)
    CircleView cvAtdrRefund;
    @BindView(R.id.tv_atdr_create_at)
    TextView tvAtdrCreateAt;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_atdr_end_at)
    TextView tvAtdrEndAt;
    @BindView(R.id.ll_atdr_end_at)
    LinearLayout llAtdrEndAt;
    @BindView(R.id.tv_atdr_staff_num)
    TextView tvAtdrStaffNum;
    @BindView(R.id.tv_atdr_remark)
    TextView tvAtdrRemark;
    @BindView(com.hk.talrelin_union.R.id.ll_default)
    LinearLayout llDefault;
    /**
     * Refund number from the Intent extra "refundNo"; used both to load the record and to request
     * printing.
     */
    private String refundNo;
    /**
     * Set from the record's order_no once loading succeeds; null until then.
     */
    private String orderNo;
    private String from;

    @Override
    protected void initPresenter() {
        // The presenter gets this activity for both constructor arguments; its results come back
        // through the *Success methods below.
        p = new TransactionDetailRefundActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_detail_refund;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("订单明细");
        setSupportActionBar(tbToolbar);
        // Must be read before the request on the next line; if the extra is absent, null is passed
        // on as is.
        refundNo = getIntent().getStringExtra("refundNo");
        p.orderRefundRecord(refundNo);
        from = getIntent().getStringExtra("from");
    }


    @Override
    public void orderRefundRecordSuccess(JSONObject jsonObject) {
        tv_atdr_status_end.setText(jsonObject.getString("refund_status"));
        tvAtdrRefundNo.setText(jsonObject.getString("refund_no"));
        tvAtdrRefundAmount2.setText(jsonObject.getString("refund_amount"));
        tvAtdrCreateAt.setText(jsonObject.getString("create_at"));
        tvAtdrEndAt.setText(jsonObject.getString("success_time"));
        tvAtdrStaffNum.setText(jsonObject.getString("staff_num"));
        tvAtdrRemark.setText(jsonObject.getString("remark"));
        tvAtdrRefundType.setText(jsonObject.getString("refund_type"));
        // The amount appears twice: plain in the detail row and with a leading minus in the
        // header, e.g. refund_amount "12.00" shows as "-12.00".
        tvAtdrPaySoftware.setText(jsonObject.getString("refund_status"));
        tvAtdrRefundAmount.setText("-" + jsonObject.getString("refund_amount"));
        // refund_status is expected in the response, since equals is called on the returned value.
        // The failure branch swaps the icon, shows fail_reason in red in place of the status text,
        // hides the negative amount and fills the end-time field with create_at.
        if (jsonObject.getString("refund_status").equals("退款失败")) {
            ivAtdrIcon.setImageDrawable(getResources().getDrawable(R.mipmap.refund_failed));
            tvAtdrRefundStatus.setText(jsonObject.getString("fail_reason"));
            tvAtdrRefundStatus.setTextColor(Color.parseColor("#FF4242"));
            tvAtdrRefundAmount.setVisibility(View.GONE);
            // Overwrites the success_time value written above, so a failed refund shows its
            // creation time as its end time.
            tvAtdrEndAt.setText(jsonObject.getString("create_at"));
        } else {
            tvAtdrRefundStatus.setText(jsonObject.getString("refund_status"));
            // An in-progress refund has no end time yet, so the success_time written above is
            // cleared.
            if (jsonObject.getString("refund_status").equals("退款中")) {
                tvAtdrEndAt.setText("");
            }
        }
        orderNo = jsonObject.getString("order_no");
        // ll_default is hidden only after a record has been applied, so it stays visible while no
        // successful response has arrived.
        llDefault.setVisibility(View.GONE);
    }

    @Override
    public void orderPrintSuccess() {
        ToastUtils.getInstance().showShortToast("打印成功");
    }

    /**
     * Both ids are wired to this method by the binding class through debounced listeners.
     */
    @OnClick({R.id.tv_atdr_btn_copy, R.id.ll_atdr_btn_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_atdr_btn_copy:
                if (cmb == null) {
                    cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                }
                // Copies whatever the refund-number view currently shows, so before the record
                // loads it copies the layout's initial text.
                cmb.setText(tvAtdrRefundNo.getText());
                ToastUtils.getInstance().showShortToast("复制成功");
                break;
            case R.id.ll_atdr_btn_order:
                // Closes this screen, returning to whatever started it.
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_transaction_detail_print:
                // Uses the refund number from the Intent, so printing does not depend on the
                // record having loaded.
                p.orderRefundPrint(refundNo);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // After handling, the item is still passed to the base implementation.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the menu that holds the print item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_transaction_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
