/*
 * Lets the user pick one group leader from a three-column grid and returns it to the calling
 * screen. The list starts with a placeholder entry that has an empty id, and
 * groupLeaderListSuccess appends the leaders the presenter fetches. The request is sent only after
 * the list and adapter exist. A tap stores the index in selectPosition and in the adapter for
 * highlighting, and confirm sends the bean at that index back under the "storeData" extra.
 */
package com.hk.talrelin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.GroupLeaderListBean;
import com.hk.talrelin.mvp.p.ChooseLeaderActivityPresenter;
import com.hk.talrelin.mvp.v.IChooseLeaderActivityVIew;
import com.hk.talrelin.util.DividerGridItemDecoration;
import com.hk.talrelin.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择组长
 */
public class ChooseLeaderActivity extends BaseMvpActivity<ChooseLeaderActivityPresenter> implements IChooseLeaderActivityVIew {
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.rv_acs)
    RecyclerView rvAcs;
    /**
     * -1 means nothing has been tapped yet; no adapter row has position -1, so nothing starts
     * highlighted.
     */
    private int selectPosition = -1;
    private List<GroupLeaderListBean> chooseStoreBeans;
    private ListAdapter listAdapter;
    /**
     * Used as the result code in setResult, so the caller receives 10002 only after a confirmed
     * choice.
     */
    public static int REQUEST_CODE_CHOOSE_LEADER = 10002;

    @Override
    protected void initPresenter() {
        p = new ChooseLeaderActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_store;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("选择组长");
        setSupportActionBar(tbToolbar);
        chooseStoreBeans = new ArrayList<>();
        // Fetched leaders are appended after this entry, so it stays at index 0; choosing it
        // returns a bean with an empty id.
        chooseStoreBeans.add(new GroupLeaderListBean("", "暂未分配"));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvAcs.setLayoutManager(gridLayoutManager);
        // Spacing of 10 dp between three columns, matching the span count above.
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(3, SizeUtils.dp2px(10f), true);
        rvAcs.addItemDecoration(dividerGridItemDecoration);
        listAdapter = new ListAdapter(R.layout.item_choose_store, chooseStoreBeans);
        rvAcs.setAdapter(listAdapter);
        listAdapter.setEmptyView(R.layout.layout_default_list, rvAcs);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectPosition = position;
            listAdapter.setPosition(position);
        });
        listAdapter.setPosition(selectPosition);
        // Sent last, after chooseStoreBeans and listAdapter are set up, because
        // groupLeaderListSuccess writes to both.
        p.groupLeaderList();//获取组长列表
    }

    @OnClick({R.id.tv_acs_btn_cancel, R.id.tv_acs_btn_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_acs_btn_cancel:
                finish();
                break;
            case R.id.tv_acs_btn_enter:

                // Without a selection no result is set, so the caller gets the default cancelled
                // result and no data.
                if (selectPosition != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("storeData", chooseStoreBeans.get(selectPosition));
                    setResult(REQUEST_CODE_CHOOSE_LEADER, intent);
                }
                finish();
                break;
        }
    }

    @Override
    public void groupLeaderListSuccess(List<GroupLeaderListBean> datas) {
        // Appends rather than replaces, so the placeholder stays first.
        chooseStoreBeans.addAll(datas);
        listAdapter.notifyDataSetChanged();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class ListAdapter extends BaseQuickAdapter<GroupLeaderListBean, BaseViewHolder> {
        /**
         * Index of the highlighted row; initView sets it to -1 through setPosition before any tap.
         */
        private int position;

        public ListAdapter(int layoutResId, List<GroupLeaderListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupLeaderListBean item) {
            helper.setText(R.id.tv_ics_name, item.getName());
            // Both branches set text colour and background, because a reused holder may still show
            // another row's highlight. For example, position 2 makes only the third cell white on
            // the selected shape.
            if (position == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.tv_ics_name, Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.fl_ics_group, R.drawable.shape_choose_store_selected);
            } else {
                helper.setTextColor(R.id.tv_ics_name, Color.parseColor("#444444"));
                helper.setBackgroundRes(R.id.fl_ics_group, R.drawable.shape_choose_store_unselected);
            }
        }

        public void setPosition(int position) {
            // Redraws every row so that both the old and the new highlight are updated.
            this.position = position;
            notifyDataSetChanged();
        }
    }
}
