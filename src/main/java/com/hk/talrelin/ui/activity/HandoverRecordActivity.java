/*
 * Lists shift handover records a page at a time, filtered by store, start time and end time.
 * initView sets the defaults, locks or unlocks the store filter by role, sends the first query and
 * hooks refresh and load-more to the same presenter call. storeNum, startTime, endTime, page and
 * size are shared state that every query reads, and the filter taps, the store picker result and
 * the refresh layout all change them. shiftRecordSuccess clears the list on page 1 and appends
 * otherwise, while shiftRecordFailed steps page back. Tapping a row opens HandoverDetailActivity
 * with that record's id.
 */
package com.hk.talrelin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.ChooseStoreBean;
import com.hk.talrelin.bean.HandoverRecordBean;
import com.hk.talrelin.config.Roles;
import com.hk.talrelin.mvp.p.HandoverRecordActivityPresenter;
import com.hk.talrelin.mvp.v.IHandoverRecordActivityView;
import com.hk.talrelin.util.DateUtils;
import com.hk.talrelin.util.DividerItemDecoration;
import com.hk.talrelin.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 交班记录
 */
public class HandoverRecordActivity extends BaseMvpActivity<HandoverRecordActivityPresenter> implements IHandoverRecordActivityView {

    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_ahr_btn_store)
    TextView tvAhrBtnStore;
    @BindView(R.id.tv_ahr_btn_start_time)
    TextView tvAhrBtnStartTime;
    @BindView(R.id.tv_ahr_btn_end_time)
    TextView tvAhrBtnEndTime;
    @BindView(R.id.rv_ahr)
    RecyclerView rvAhr;
    @BindView(R.id.iv_ahr_next)
    ImageView ivAhrNext;
    @BindView(R.id.srl_ahr)
    SmartRefreshLayout srlAhr;
    private ListAdapter listAdapter;
    private List<HandoverRecordBean> handoverRecordBeans;
    // 起始时间
    private TimePickerView startTimePickerView;
    // 结束时间
    private TimePickerView endTimePickerView;
    /**
     * Filter values sent with every query; an empty string is sent as-is when no value has been
     * picked.
     */
    private String storeNum, startTime, endTime;

    /**
     * page counts from 1 and size is the page length; shiftRecordSuccess treats page 1 as "replace
     * the list".
     */
    private int page, size;

    @Override
    protected void initPresenter() {
        p = new HandoverRecordActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handover_record;
    }

    @Override
    public void initView() {
        page = 1;
        size = 20;
        startTime = "";
        endTime = "";
        storeNum = "";
        tbToolbar.setTitle("交班记录");
        setSupportActionBar(tbToolbar);

        String accountPosition = Roles.getRole();
        // For role "5" or "3" the store button is enabled and the store filter starts empty; any
        // other role is fixed to the store saved under STORE_NAME and STORE_NUM.
        if("5".equals(accountPosition) || "3".equals(accountPosition)) {
            ivAhrNext.setVisibility(View.VISIBLE);
            tvAhrBtnStore.setEnabled(true);
            storeNum = "";
        }else {
            ivAhrNext.setVisibility(View.GONE);
            tvAhrBtnStore.setEnabled(false);
            tvAhrBtnStore.setText(SPUtils.getInstance().getString("STORE_NAME"));
            storeNum = SPUtils.getInstance().getString("STORE_NUM");
        }

        // Passes true for this first load and for filter changes, and false from the refresh
        // layout. handoverRecordBeans is only created in initRv, so this reply must arrive after
        // initView returns.
        p.shiftRecord(storeNum, startTime, endTime, page, size, true);

        srlAhr.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Pre-increment makes the request ask for the next page; shiftRecordFailed undoes
                // the increment if it fails.
                p.shiftRecord(storeNum, startTime, endTime, ++page, size, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page makes the success callback clear the list before adding page 1.
                page = 1;
                p.shiftRecord(storeNum, startTime, endTime, page, size, false);
            }
        });
        initRv();
    }

    private void initRv() {
        handoverRecordBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAhr.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, 1, true);
        rvAhr.addItemDecoration(dividerItemDecoration);
        listAdapter = new ListAdapter(R.layout.item_handover_record, handoverRecordBeans);
        rvAhr.setAdapter(listAdapter);
        listAdapter.setEmptyView(R.layout.layout_default_list, rvAhr);
        // This adapter has no header, so the clicked position indexes handoverRecordBeans
        // directly.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", handoverRecordBeans.get(position).getId());
            startActivity(HandoverDetailActivity.class, bundle);
        });
    }

    @OnClick({R.id.tv_ahr_btn_store, R.id.tv_ahr_btn_enter, R.id.tv_ahr_btn_start_time, R.id.tv_ahr_btn_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ahr_btn_end_time:
                buildEndTimePickerView();
                break;
            case R.id.tv_ahr_btn_enter:
                // Confirming the filters restarts from page 1 with the current store and times.
                page = 1;
                p.shiftRecord(storeNum, startTime, endTime, page, size, true);
                break;
            case R.id.tv_ahr_btn_start_time:
                buildStartTimePickerView();
                break;
            case R.id.tv_ahr_btn_store:
                // The pick comes back through onActivityResult.
                startActivityForResult(ChooseStoreActivity.class, null, ChooseStoreActivity.REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    private void buildStartTimePickerView() {
        // Each picker is built once on first use and reused, so it keeps the last selection
        // between openings.
        if (startTimePickerView == null) {
            startTimePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvAhrBtnStartTime.setText(DateUtils.dateToDateTime(date));
                    // The same formatted string is shown on the button and sent as the filter.
                    startTime = DateUtils.dateToDateTime(date);
                }
            })
                    .setContentTextSize(15)
                    .setTitleSize(15)
                    .setSubmitColor(Color.parseColor("#171B63"))
                    .setCancelColor(Color.parseColor("#757575"))
                    .setType(new boolean[]{true, true, true, true, true, true})
                    .build();
        }
        startTimePickerView.show();
    }

    private void buildEndTimePickerView() {
        if (endTimePickerView == null) {
            endTimePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvAhrBtnEndTime.setText(DateUtils.dateToDateTime(date));
                    endTime = DateUtils.dateToDateTime(date);
                }
            })
                    .setContentTextSize(15)
                    .setTitleSize(15)
                    .setSubmitColor(Color.parseColor("#171B63"))
                    .setCancelColor(Color.parseColor("#757575"))
                    .setType(new boolean[]{true, true, true, true, true, true})
                    .build();
        }
        endTimePickerView.show();
    }

    private class ListAdapter extends BaseQuickAdapter<HandoverRecordBean, BaseViewHolder> {

        public ListAdapter(int layoutResId, List<HandoverRecordBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverRecordBean item) {
            helper.setText(R.id.tv_ihr_name, item.getStore_name() + "（" + item.getStaff_name() + "）");
            helper.setText(R.id.tv_ihr_time, item.getStart_at() + " - " + item.getEnd_at());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void shiftRecordSuccess(JSONObject jsonObject) {
        // Load-more is switched on again at the start of every successful reply.
        srlAhr.setEnableLoadMore(true);
        if (page == 1) {
            handoverRecordBeans.clear();
        }
        // Compares the rows held before this page is added with the server total. With total 45
        // and size 20, pages 1 to 3 add 20, 20 and 5 rows, and page 4 finds 45 == 45 and marks no
        // more data. With total 0, page 1 stops at once.
        if (handoverRecordBeans.size() == jsonObject.getInteger("total")) {
            // 已全部加载完毕
            srlAhr.finishLoadMoreWithNoMoreData();
        }
        JSONArray jsonArray = jsonObject.getJSONArray("records");
        handoverRecordBeans.addAll(JSONArray.parseArray(jsonArray.toJSONString(), HandoverRecordBean.class));
        listAdapter.notifyDataSetChanged();
        // Both indicators are finished whichever gesture started the request, since only one of
        // them is running.
        srlAhr.finishLoadMore(true);
        srlAhr.finishRefresh(true);
    }

    @Override
    public void shiftRecordFailed(String code, String msg) {
        // On failure, a page advanced by load-more is stepped back so the next load retries it.
        if (page > 1) {
            page--;
        }
        // Both indicators are stopped as failed because this callback does not know which gesture
        // sent the request.
        srlAhr.finishRefresh(false);
        srlAhr.finishLoadMore(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A store is taken only when the result code equals the request code, so
        // ChooseStoreActivity must finish with that code and put a ChooseStoreBean under
        // "storeData". The query then restarts at page 1.
        if (requestCode == resultCode) {
            ChooseStoreBean chooseStoreBean = data.getParcelableExtra("storeData");
            tvAhrBtnStore.setText(chooseStoreBean.getStore_name());
            storeNum = chooseStoreBean.getStore_num();
            page = 1;
            p.shiftRecord(storeNum, startTime, endTime, page, size, true);
        }
    }
}
