/*
 * Static screen of withdrawal rules titled "提现说明". It builds three texts in which only the key
 * figures (the service time window, the daily and per-transaction limits, and the fee rate) get a
 * foreground colour span. The surrounding words keep the TextView's own style. The toolbar's home
 * item closes the screen.
 */
package com.hk.talrelin.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.hk.talrelin.app.BaseActivity;
import com.hk.talrelin.util.SpannableStringUtils;
import com.hk.talrelin_union.R;

public class WithDrawExplainActivity extends BaseActivity {
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(com.hk.talrelin.R.id.tv_awde_txt1)
    TextView tvAwdeTxt1;
    @BindView(com.hk.talrelin.R.id.tv_awde_txt2)
    TextView tvAwdeTxt2;
    @BindView(com.hk.talrelin.R.id.tv_awde_txt3)
    TextView tvAwdeTxt3;
    @BindView(com.hk.talrelin.R.id.tv_awde_txt4)
    TextView tvAwdeTxt4;

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_with_draw_explain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tbToolbar.setTitle("提现说明");
        setSupportActionBar(tbToolbar);

        // Plain text is appended first, then a span-coloured piece from SpannableStringUtils.
        // Appending the created sequence to the builder keeps its colour span.
        SpannableStringBuilder txt1 = new SpannableStringBuilder()
                .append("每日提现服务的业务受理时间段为")
                .append(SpannableStringUtils.getBuilder("5:00-22:50").setForegroundColor(Color.parseColor("#171B63")).create());
        tvAwdeTxt1.setText(txt1);


        // Three lines separated by "\n". Each ends in an amount coloured with the same colour, so
        // every limit stands out alike.
        SpannableStringBuilder txt2 = new SpannableStringBuilder()
                .append("单日最高提现金额为 ")
                .append(SpannableStringUtils.getBuilder("100000元").setForegroundColor(Color.parseColor("#FF4242")).create())
                .append("\n单笔最高提现金额为 ")
                .append(SpannableStringUtils.getBuilder("50000元").setForegroundColor(Color.parseColor("#FF4242")).create())
                .append("\n单笔最低提现金额为 ")
                .append(SpannableStringUtils.getBuilder("1元").setForegroundColor(Color.parseColor("#FF4242")).create());
        tvAwdeTxt2.setText(txt2);


        // Only the rate is coloured, and the minimum-fee note stays plain. By the stated rule, a
        // 500元 withdrawal gives 0.25元, which is below the minimum, so 0.5元 would be charged.
        // Nothing here computes the fee; it is display text only.
        SpannableStringBuilder txt3 = new SpannableStringBuilder()
                .append("提现金额的")
                .append(SpannableStringUtils.getBuilder("0.05%").setForegroundColor(Color.parseColor("#171B63")).create())
                .append("（单笔手续费不足0.5元按0.5元结算），手续费将从收款余额中自动扣除。");
        tvAwdeTxt3.setText(txt3);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Closes the screen on the home item, while still passing every item to the superclass.
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
