/*
 * Shows the current shift's settlement screen: a list of per-item amounts, a header with the shift
 * start time and staff total, and a footer with the refund total and new-member count. initView
 * asks the presenter for the current shift record. The presenter answers through
 * shiftRecordCurrentSuccess or shiftRecordCurrentFailed, which fill the shared bean list and the
 * header and footer views that initRv creates. Tapping the bottom button calls the presenter's
 * offWork, and offWorkSuccess then opens the handover detail for the returned id and closes this
 * screen. On onRestart the record is requested again and the list is emptied.
 */
package com.hk.talrelin.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.HandoverSettlementBean;
import com.hk.talrelin.mvp.p.HandoverSettlementActivityPresenter;
import com.hk.talrelin.mvp.v.IHandoverSettlementActivityView;
import com.hk.talrelin.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 交班结算
 */
public class HandoverSettlementActivity extends BaseMvpActivity<HandoverSettlementActivityPresenter> implements IHandoverSettlementActivityView {

    /**
     * Fields below are bound from the layout before initView runs. The toolbar id comes from
     * com.hk.talrelin_union.R, not this app's R.
     */
    @BindView(R.id.rv_ahs)
    RecyclerView rvAhs;
    @BindView(R.id.tv_ahs_enter)
    TextView tvAhsEnter;
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    /**
     * The adapter wraps this same list object, passed in initRv, so new rows appear by adding to
     * handoverSettlementBeans and calling notifyDataSetChanged.
     */
    private ListAdapter listAdapter;
    private List<HandoverSettlementBean> handoverSettlementBeans;
    /**
     * These header and footer text views are looked up in initRv and stay null until it has run;
     * shiftRecordCurrentSuccess writes into them.
     */
    private TextView tvLhshTotal;
    private TextView tvLhshBtnTotal;
    /**
     * Holds the current shift's start_at string as received, which is shown in the header.
     */
    private String createAt;
    private TextView tvStartWorkTime;
    private TextView tvLhsfTotalRefundAmount;
    private TextView tvLhsfNewMemberCount;

    @Override
    protected void initPresenter() {
        p=new HandoverSettlementActivityPresenter(this,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handover_settlement;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("交班结算");
        setSupportActionBar(tbToolbar);

        // The answer arrives through shiftRecordCurrentSuccess or shiftRecordCurrentFailed, and
        // both read the adapter and views that initRv sets up.
        p.shiftRecordCurrent();

        initRv();
    }

    private void initRv() {
        handoverSettlementBeans = new ArrayList<>();

        rvAhs.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAhs.setLayoutManager(linearLayoutManager);
        listAdapter = new ListAdapter(R.layout.item_handover_settlement, handoverSettlementBeans);
        rvAhs.setAdapter(listAdapter);

        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_handover_settlement_header, null);
        View footView = LayoutInflater.from(mContext).inflate(R.layout.layout_handover_settlement_footer, null);
        listAdapter.setHeaderView(headView);
        listAdapter.addFooterView(footView);

        tvStartWorkTime = headView.findViewById(R.id.tv_lhsh_start_work_time);
        tvLhshBtnTotal = headView.findViewById(R.id.tv_lhsh_btn_total);
        tvLhshTotal = headView.findViewById(R.id.tv_lhsh_total);

        tvLhsfTotalRefundAmount = footView.findViewById(R.id.tv_lhsf_total_refund_amount);
        tvLhsfNewMemberCount = footView.findViewById(R.id.tv_lhsf_new_member_count);

        // This placeholder is shown while the list has no rows; shiftRecordCurrentFailed may
        // replace it with a different empty layout.
        listAdapter.setEmptyView(R.layout.layout_handover_default, rvAhs);

        // Each info button only shows a fixed dialog explaining how its total is formed; nothing
        // is computed here.
        tvLhshBtnTotal.setOnClickListener(v -> {
            new MaterialDialog.Builder(mContext).content("员工实收=交易实收+充值实收").positiveText("知道了").show();
        });

        footView.findViewById(R.id.tv_lhsf_btn_total_refund_amount).setOnClickListener(v -> {
            new MaterialDialog.Builder(mContext).content("退款总金额=交易退款+充值退款").positiveText("知道了").show();
        });

        footView.findViewById(R.id.tv_lhsf_btn_new_member_count).setOnClickListener(v -> {
            new MaterialDialog.Builder(mContext).content("新增会员数是指这段时间内，自己邀请注册的会员数").positiveText("知道了").show();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_handover_settlement_record:
                startActivity(HandoverRecordActivity.class);
                break;
        }
        // Home closes the screen and the record menu item opens the handover history; both cases
        // still reach the super call for the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_handover_settlement, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void shiftRecordCurrentSuccess(JSONObject jsonObject) {
        String nextStep = jsonObject.getString("next_step");
        // When the server asks for the shift to be ended, dismissing the dialog closes this
        // screen, but the rest of this method still runs and fills in the views in the meantime.
        if ("off_work".equals(nextStep)) {
            new MaterialDialog.Builder(this).title("下班提示").content("已超过90天未下班，系统已自动下班，请重新上班").positiveText("已知晓").dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            }).show();
        }

        createAt = jsonObject.getString("start_at");
        tvStartWorkTime.setText("本班次上班时间：" + createAt);

        // A missing detail array adds no rows, and notifyDataSetChanged still runs, so the empty
        // view stays in place.
        if (jsonObject.getJSONArray("detail") != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("detail");
            handoverSettlementBeans.addAll(JSONArray.parseArray(jsonArray.toJSONString(), HandoverSettlementBean.class));
        }
        listAdapter.notifyDataSetChanged();

        // The off-work button becomes visible only once a current shift has loaded.
        tvAhsEnter.setVisibility(View.VISIBLE);

        // The three totals are shown exactly as the server sends them, with no formatting.
        tvLhshTotal.setText(jsonObject.getString("total"));
        tvLhsfTotalRefundAmount.setText(jsonObject.getString("total_refund_amount"));
        tvLhsfNewMemberCount.setText(jsonObject.getString("new_member_count"));
    }

    @Override
    public void shiftRecordCurrentFailed(String code, String msg) {
        // Only failure code 320001 swaps in the settlement-empty layout and hides the off-work
        // button; any other code leaves the screen unchanged.
        if (code.equals("320001")) {
            listAdapter.setEmptyView(R.layout.layout_handover_settlement_empty, rvAhs);
            listAdapter.notifyDataSetChanged();

            tvAhsEnter.setVisibility(View.GONE);
        }
    }

    @Override
    public void offWorkSuccess(JSONObject jsonObject) {
        ToastUtils.getInstance().showShortToast("下班成功");
        Bundle bundle = new Bundle();
        // The id from the off-work response is handed to the detail screen through the bundle.
        bundle.putString("id", jsonObject.getString("id"));
        startActivity(HandoverDetailActivity.class, bundle);
        finish();
    }

    @OnClick(R.id.tv_ahs_enter)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ahs_enter:
                // Ends the shift; the result comes back through offWorkSuccess.
                p.offWork();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        p.shiftRecordCurrent();
        // shiftRecordCurrentSuccess appends with addAll, so the old rows are cleared here to keep
        // a reload from duplicating them.
        handoverSettlementBeans.clear();
    }

    /**
     * Binds one bean per row: its name, its formatted amount with count, and its icon, which Glide
     * loads from the bean's icon value.
     */
    private class ListAdapter extends BaseQuickAdapter<HandoverSettlementBean, BaseViewHolder> {

        public ListAdapter(int layoutResId, List<HandoverSettlementBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverSettlementBean item) {
            helper.setText(R.id.tv_ihs_name, item.getName());
            // The amount arrives as a string and is parsed and rounded to two decimals; for
            // example, amount "12.5" with count 3 shows ¥12.50/3笔. A non-numeric amount makes
            // parseDouble throw NumberFormatException.
            helper.setText(R.id.tv_ihs_money, "¥" + String.format("%.2f", Double.parseDouble(item.getAmount())) + "/" + item.getCount() + "笔");
            Glide.with((Context) mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.iv_ihs_icon));
        }
    }
}
