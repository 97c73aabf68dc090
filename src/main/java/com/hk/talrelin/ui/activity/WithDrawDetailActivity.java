/*
 * Shows one withdrawal record passed in through the launching Intent: its expected arrival time,
 * amount and bank, under a toolbar titled "提现". Both the enter button and the toolbar's home item
 * just close the screen.
 */
package com.hk.talrelin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hk.talrelin.app.BaseActivity;
import com.hk.talrelin.bean.WithDrawBean;
import com.hk.talrelin_union.R;

public class WithDrawDetailActivity extends BaseActivity {
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(com.hk.talrelin.R.id.tv_awdd_time)
    TextView tvAwddTime;
    @BindView(com.hk.talrelin.R.id.tv_awdd_money)
    TextView tvAwddMoney;
    @BindView(com.hk.talrelin.R.id.tv_awdd_bank)
    TextView tvAwddBank;

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_with_draw_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The Intent must carry a parcelable WithDrawBean under "data". If it is absent, data is
        // null and the setText calls below throw.
        WithDrawBean data = intent.getParcelableExtra("data");


        tbToolbar.setTitle("提现");
        setSupportActionBar(tbToolbar);

        // Wraps the arrival time between "预计" and "到账", so the line reads as an expected arrival
        // at that time.
        tvAwddTime.setText("预计" + data.getDraw_at() + "到账");
        tvAwddMoney.setText(data.getDraw_money());
        tvAwddBank.setText(data.getBank());
    }

    @OnClick(com.hk.talrelin.R.id.tv_awdd_btn_enter)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Finishes on the home item, but still hands every item to the superclass.
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
