/*
 * Shows a paged list of order records under sticky group headers, fetched through the presenter
 * with a parameter map and three filter sets for order status, store and staff. Pull-to-refresh
 * and load-more change the shared page counter and the "page" entry of the map before each
 * request. The presenter answers through orderRecordSuccess or orderRecordFailed, which flatten
 * the grouped result into dataBeans, stamp each row with its header text and settle the refresh
 * layout. A time range picked in ChooseTimeActivity and filters given to filterRequest both reset
 * paging to page 1 and request again. The header style switches between two item decorations
 * depending on whether the response names a store.
 */
package com.hk.talrelin.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hk.talrelin.adapter.OrderRecordAdapter;
import com.hk.talrelin.app.BaseMvpFragment;
import com.hk.talrelin.bean.OrderRecordBean;
import com.hk.talrelin.mvp.p.ConsumptionOrderFragmentPresenter;
import com.hk.talrelin.mvp.v.IConsumptionOrderFragmentView;
import com.hk.talrelin.ui.activity.ChooseTimeActivity;
import com.hk.talrelin.ui.activity.TransactionDetailActivity;
import com.hk.talrelin.util.SizeUtils;
import com.hk.talrelin.util.TopLinItemDecoration;
import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConsumptionOrderFragment extends BaseMvpFragment<ConsumptionOrderFragmentPresenter> implements IConsumptionOrderFragmentView {


    @BindView(R.id.rv_aor)
    RecyclerView        rvAor;
    @BindView(R.id.fl_aor)
    FrameLayout         flAor;
    @BindView(R.id.srl_aor)
    SmartRefreshLayout  srlAor;
    /**
     * Flat row list shared by the adapter and both decorations; each row carries its own header
     * text, so a decoration can read its group by position alone.
     */
    private List<OrderRecordBean.ResultBean.DataBean> dataBeans;
    private OrderRecordAdapter         listAdapter;
    /**
     * Current page, starting at 1; every change is copied into the "page" entry of map before a
     * request.
     */
    private int                        page            = 1;
    private int                        size            = 50;
    private String                     startTime;
    private String                     endTime;
    /**
     * Parameters sent with every fetch; filterRequest swaps in the caller's map.
     */
    private Map<String, String>        map             = new HashMap<>();
    private Set<String>                order_status    = new HashSet<>();
    private Set<String>                storeNum        = new HashSet<>();
    private Set<String>                staffNum        = new HashSet<>();
    private TopLinItemDecoration       topLinItemDecoration1;
    private TopLinItemDecoration       topLinItemDecoration2;
    /**
     * Range kind returned by ChooseTimeActivity, -1 until one is chosen; any value other than -1
     * and 1 puts the whole list under one header built from showTime and the overall totals.
     */
    private int                        timeType        = -1;
    private String                     showTime        = "";

    @Override
    protected void initPresenter() {
        p = new ConsumptionOrderFragmentPresenter(this, getActivity());
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.fragment_consumption_order;
    }

    @Override
    protected void loadData() {
        p.orderRecord(map, order_status, storeNum, staffNum, true);
    }

    @Override
    public void initView() {
        // Page and size must be in map before loadData makes the first request.
        map.put("page", page + "");
        map.put("size", size + "");
        dataBeans = new ArrayList<>();
        // Plain 60dp header with time and totals; adjacent rows with the same title time form one
        // group.
        topLinItemDecoration1 = TopLinItemDecoration.Builder.init(new TopLinItemDecoration.PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // Yields null for positions past the end of dataBeans instead of indexing out of
                // range.
                return dataBeans.size() > position ? dataBeans.get(position).getTitle_time() : null;
            }

            @Override
            public View getGroupView(int position) {
                View view = getLayoutInflater().inflate(com.hk.talrelin.R.layout.item_order_record_title, null);
                ((TextView) view.findViewById(com.hk.talrelin.R.id.tv_iort_time)).setText(dataBeans.get(position).getTitle_time());
                ((TextView) view.findViewById(com.hk.talrelin.R.id.tv_iort_money)).setText(dataBeans.get(position).getTitle_money());
                return view;
            }
        }).setTitleHeight(SizeUtils.dp2px(60))
                .build();

        // Taller 75dp header that also shows the store and optional staff name; orderRecordSuccess
        // swaps it in when the response names a store.
        topLinItemDecoration2 = TopLinItemDecoration.Builder.init(new TopLinItemDecoration.PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                return dataBeans.size() > position ? dataBeans.get(position).getTitle_time() : null;
            }

            @Override
            public View getGroupView(int position) {
                View view = getLayoutInflater().inflate(com.hk.talrelin.R.layout.item_order_record_title2, null, false);
                ((TextView) view.findViewById(com.hk.talrelin.R.id.tv_iort_store_name)).setText(dataBeans.get(position).getTitle_store_name());
                ((TextView) view.findViewById(com.hk.talrelin.R.id.tv_iort_time)).setText(dataBeans.get(position).getTitle_time());
                ((TextView) view.findViewById(com.hk.talrelin.R.id.tv_iort_money)).setText(dataBeans.get(position).getTitle_money());
                return view;
            }
        }).setTitleHeight(SizeUtils.dp2px(75))
                .build();

        // Plain headers are used until a response calls for the store header.
        rvAor.addItemDecoration(topLinItemDecoration1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvAor.setLayoutManager(linearLayoutManager);
        listAdapter = new OrderRecordAdapter(com.hk.talrelin.R.layout.item_order_record, dataBeans);
        rvAor.setAdapter(listAdapter);
        listAdapter.setEmptyView(com.hk.talrelin.R.layout.layout_default_list, rvAor);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("orderNo",dataBeans.get(position).getOrder_no() );
            // Type "1" opens the detail as cash and "2" or "3" as mobile; any other type passes
            // only orderNo.
            switch (dataBeans.get(position).getType()) {
                case "1":
                    bundle.putString("orderType", "cash");
                    break;
                case "2":
                case "3":
                    bundle.putString("orderType", "mobile");
                    break;
            }
            startActivity(TransactionDetailActivity.class,bundle);
        });
        srlAor.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; orderRecordFailed steps it back if the
                // request fails.
                page++;
                map.put("page", page + "");
                p.orderRecord(map, order_status, storeNum, staffNum, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes orderRecordSuccess clear the old rows instead of
                // appending.
                page = 1;
                map.put("page", page + "");
                p.orderRecord(map, order_status, storeNum, staffNum, false);
            }
        });
    }

    @Override
    public void orderRecordSuccess(OrderRecordBean data) {

        // Page 1 replaces the list; any later page appends to it.
        if (page == 1) {
            dataBeans.clear();
        }

        // The result is a list of groups, each holding rows; all rows are flattened into dataBeans
        // in order.
        for (int i = 0; i < data.getResult().size(); i++) {
            OrderRecordBean.ResultBean bean = data.getResult().get(i);
            for (int j = 0; j < bean.getData().size(); j++) {
                OrderRecordBean.ResultBean.DataBean dataBean = bean.getData().get(j);
                if (data.getSelect() != null) {
                    // Store "A" with staff "B" gives "A(B)"; with no staff name it gives "A".
                    dataBean.setTitle_store_name(data.getSelect().getString("store_name") + (data.getSelect().getString("staff_name") == null ? "" : "(" + data.getSelect().getString("staff_name") + ")"));
                }
                // For range kinds other than -1 and 1, every row gets the same title time, so all
                // rows merge into one group; otherwise each row keeps its own group's time and
                // totals.
                if (timeType != 1 && timeType != -1) {
                    dataBean.setTitle_time(showTime);

                    // Reads count, amount and refunded amount, e.g. totals 3, 120 and 0 give "共3笔
                    // 120元 退0元".
                    dataBean.setTitle_money("共" + data.getSelect_total().getTotal_number() + "笔 " + data.getSelect_total().getTotal_money() + "元 退" + data.getSelect_total().getTotal_refund() + "元");
                } else {
                    dataBean.setTitle_time(bean.getTime());
                    dataBean.setTitle_money("共" + bean.getTotal_number() + "笔 " + bean.getTotal_money() + "元 退" + bean.getTotal_refund() + "元");
                }
                dataBeans.add(dataBean);
            }
        }
        listAdapter.notifyDataSetChanged();

        // Without a select object the current decoration and frame height are left as they are.
        if (data.getSelect() != null) {
            if (data.getSelect().getString("store_name") != null) {
                // Frame height is set to match the 75dp store header.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flAor.getLayoutParams();
                layoutParams.height = SizeUtils.dp2px(75);
                flAor.setLayoutParams(layoutParams);
                // Removing both before adding keeps a decoration from being attached twice across
                // repeated responses.
                rvAor.removeItemDecoration(topLinItemDecoration1);
                rvAor.removeItemDecoration(topLinItemDecoration2);
                rvAor.addItemDecoration(topLinItemDecoration2);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flAor.getLayoutParams();
                layoutParams.height = SizeUtils.dp2px(60);
                flAor.setLayoutParams(layoutParams);
                rvAor.removeItemDecoration(topLinItemDecoration1);
                rvAor.removeItemDecoration(topLinItemDecoration2);
                rvAor.addItemDecoration(topLinItemDecoration1);
            }
        }

        // Load-more is turned back on after every success; when the rows held reach the total,
        // e.g. 100 of 100, it is marked as having no more data.
        srlAor.setEnableLoadMore(true);
        if (dataBeans.size() >= data.getTotal()) {
            srlAor.finishLoadMoreWithNoMoreData();
        }
        srlAor.finishLoadMore(true);
        srlAor.finishRefresh(true);
    }

    @OnClick(R.id.iv_aor_btn_choose_time)
    public void onClick() {
        startActivityForResult(ChooseTimeActivity.class, null, 10000);
    }

    @Override
    public void orderRecordFailed(String code, String msg) {
        // Undoes the increment from onLoadMore so a retry asks for the same page; page 1 is left
        // alone.
        if (page > 1) {
            page--;
            map.put("page", page + "");
        }
        srlAor.finishLoadMore(false);
        srlAor.finishRefresh(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used by onClick.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            page = 1;
            // Falls back to -1 when the extra is missing, which keeps per-group headers.
            timeType = data.getIntExtra("timeType", -1);
            showTime = data.getStringExtra("showTime");
            startTime = data.getStringExtra("startTime");
            endTime = data.getStringExtra("endTime");
            map.put("page", page + "");
            map.put("start", startTime);
            map.put("end", endTime);
            p.orderRecord(map, order_status, storeNum, staffNum, true);
            // Clears the no-more-data state so load-more works again for the new range.
            srlAor.setNoMoreData(false);
        }
    }

    /**
     * Varargs are read by position: 0 is order status, 1 store numbers, 2 staff numbers; a missing
     * position keeps the current set. The caller's map receives page, size and any chosen time
     * range, then replaces map for later paging.
     */
    public void filterRequest(Map<String, String> map, Set<String>... lists) {
        page = 1;
        map.put("page", page + "");
        map.put("size", size + "");
        if (!TextUtils.isEmpty(startTime)) {
            map.put("start", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            map.put("end", endTime);
        }
        srlAor.setNoMoreData(false);
        for (int i = 0; i < lists.length; i++) {
            if (i == 0) {
                order_status = lists[i];
            }
            if (i == 1) {
                storeNum = lists[i];
            }
            if (i == 2) {
                staffNum = lists[i];
            }
        }
        this.map = map;
        p.orderRecord(map, order_status, storeNum, staffNum, true);
    }
}
