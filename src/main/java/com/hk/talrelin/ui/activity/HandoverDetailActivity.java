/*
 * Shows the detail of one shift handover and lets the user print it. initView reads the "id"
 * extra, asks the presenter for the record, and calls initRv to build a list whose header and
 * footer hold the summary totals. When the presenter calls shiftRecordDetailSuccess, the totals
 * come from the response's "statistics" object and its "detail" array fills the list shared with
 * the adapter. The print button then becomes visible and sends the same id back to the presenter.
 * The callback writes to views created in initRv, so the detail request made earlier in initView
 * relies on its reply arriving after initView returns.
 */
package com.hk.talrelin.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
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
import com.hk.talrelin.mvp.p.HandoverDetailActivityPresenter;
import com.hk.talrelin.mvp.v.IHandoverDetailActivityView;
import com.hk.talrelin.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交班详情
 */
public class HandoverDetailActivity extends BaseMvpActivity<HandoverDetailActivityPresenter> implements IHandoverDetailActivityView {

    /**
     * The toolbar id comes from the com.hk.talrelin_union R class, while the other ids here come from
     * com.hk.talrelin.R.
     */
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.rv_ahs)
    RecyclerView rvAhs;
    @BindView(R.id.tv_ahs_enter)
    TextView tvAhsEnter;
    private ListAdapter listAdapter;
    /**
     * Backing list handed to the adapter by reference; rows are added here and shown by
     * notifyDataSetChanged, never by giving the adapter a new list.
     */
    private List<HandoverSettlementBean> handoverSettlementBeans;
    /**
     * Record id from the launching intent, used for both the detail and the print request.
     */
    private String id;
    /**
     * These views sit in the inflated header and footer rather than the activity layout, so they
     * are looked up by hand in initRv instead of bound.
     */
    private TextView tvStartWorkTime, tvLhshStoreName, tvLhsfTotalRefundAmount, tvLhsfNewMemberCount, tvLhshTotal;

    @Override
    protected void initPresenter() {
        p = new HandoverDetailActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handover_settlement;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("交班详情");
        setSupportActionBar(tbToolbar);
        // Same "id" key that HandoverRecordActivity puts in its bundle; if the extra is absent
        // this is null and is passed on unchanged.
        id = getIntent().getStringExtra("id");
        p.shiftRecordDetail(id);
        tvAhsEnter.setText("打印");
        initRv();
    }

    private void initRv() {
        handoverSettlementBeans = new ArrayList<>();
        rvAhs.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAhs.setLayoutManager(linearLayoutManager);
        listAdapter = new ListAdapter(R.layout.item_handover_settlement, handoverSettlementBeans);
        rvAhs.setAdapter(listAdapter);

        // Inflated with a null parent, so the root layout params of the header XML are not
        // applied; it only gets a parent when attached as the adapter header.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_handover_settlement_header, null);
        tvStartWorkTime = headView.findViewById(R.id.tv_lhsh_start_work_time);
        tvLhshStoreName = headView.findViewById(R.id.tv_lhsh_store_name);

        listAdapter.setEmptyView(R.layout.layout_default_list, rvAhs);
        listAdapter.setHeaderView(headView);

        tvLhshTotal = headView.findViewById(R.id.tv_lhsh_total);

        View footView = LayoutInflater.from(mContext).inflate(R.layout.layout_handover_settlement_footer, null);
        listAdapter.setFooterView(footView);
        tvLhsfTotalRefundAmount = footView.findViewById(R.id.tv_lhsf_total_refund_amount);
        tvLhsfNewMemberCount = footView.findViewById(R.id.tv_lhsf_new_member_count);
        // Each info button opens a one-off dialog explaining how its figure is made up; here
        // employee received = transaction received + recharge received.
        headView.findViewById(R.id.tv_lhsh_btn_total).setOnClickListener(v -> {
            new MaterialDialog.Builder(mContext)
                    .content("员工实收=交易实收+充值实收")
                    .positiveText("知道了")
                    .show();
        });

        footView.findViewById(R.id.tv_lhsf_btn_total_refund_amount).setOnClickListener(v -> {
            new MaterialDialog.Builder(mContext)
                    .content("退款总金额=交易退款+充值退款")
                    .positiveText("知道了")
                    .show();
        });

        footView.findViewById(R.id.tv_lhsf_btn_new_member_count).setOnClickListener(v -> {
            new MaterialDialog.Builder(mContext)
                    .content("新增会员数是指这段时间内，自己邀请注册的会员数")
                    .positiveText("知道了")
                    .show();
        });
    }

    @OnClick(R.id.tv_ahs_enter)
    public void onViewClicked() {
        p.shiftRecordPrint(id);
    }

    @Override
    public void shiftRecordDetailSuccess(JSONObject jsonObject) {
        String startAt = jsonObject.getString("start_at");
        String endAt = jsonObject.getString("end_at");
        // All three totals are read as strings from "statistics" and shown as sent, with no number
        // formatting.
        tvLhshTotal.setText(jsonObject.getJSONObject("statistics").getString("total"));
        tvLhsfTotalRefundAmount.setText(jsonObject.getJSONObject("statistics").getString("total_refund_amount"));
        tvLhsfNewMemberCount.setText(jsonObject.getJSONObject("statistics").getString("new_member_count"));
        tvStartWorkTime.setText(startAt + " 至 " + endAt);
        // Shows "store（staff）"; get() plus string concatenation turns a missing store_name into
        // the text "null".
        tvLhshStoreName.setText(jsonObject.get("store_name") + "（" + jsonObject.getString("staff_name") + "）");

        // The detail rows are parsed only when both "statistics" and its "detail" array are
        // present; otherwise the list stays as it was and the empty view remains.
        if (jsonObject.getJSONObject("statistics") != null
                && jsonObject.getJSONObject("statistics").getJSONArray("detail") != null) {
            JSONArray jsonArray = jsonObject.getJSONObject("statistics").getJSONArray("detail");
            // Round-trips the array through a JSON string to bind each element to
            // HandoverSettlementBean; rows are appended, not replaced, so a second success
            // callback would list them twice.
            handoverSettlementBeans.addAll(JSONArray.parseArray(jsonArray.toJSONString(), HandoverSettlementBean.class));
        }
        listAdapter.notifyDataSetChanged();
        // Printing is offered only from here, once a detail response has been shown.
        tvAhsEnter.setVisibility(View.VISIBLE);
    }


    @Override
    public void shiftRecordPrintSuccess() {
        ToastUtils.getInstance().showShortToast("打印成功");
    }

    private class ListAdapter extends BaseQuickAdapter<HandoverSettlementBean, BaseViewHolder> {

        public ListAdapter(int layoutResId, List<HandoverSettlementBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverSettlementBean item) {
            helper.setText(R.id.tv_ihs_name, item.getName());
            // Amount and count are joined as sent, e.g. amount 12.5 and count 3 give "¥12.5/3笔".
            helper.setText(R.id.tv_ihs_money, "¥" + item.getAmount() + "/" + item.getCount() + "笔");
            Glide.with((Context) mContext)
                    .load(item.getIcon())
                    .into(((ImageView) helper.getView(R.id.iv_ihs_icon)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
