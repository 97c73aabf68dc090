/*
 * Shows a three-column grid of stores and returns the picked store to the caller as a Parcelable
 * extra. initView reads the optional staffPosition extra, asks the presenter for stores, seeds the
 * list with one fixed entry and binds the adapter to that list. chooseStoreView later appends the
 * fetched stores, so the fixed entry keeps index 0. A tap stores the index in selectPosition and
 * in the adapter's highlight field. Confirm returns the bean at that index, while cancel and the
 * toolbar home button finish without a result.
 */
package com.hk.talrelin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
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
import com.hk.talrelin.bean.ChooseStoreBean;
import com.hk.talrelin.mvp.p.ChooseStoreActivityPresenter;
import com.hk.talrelin.mvp.v.IChooseStoreActivityView;
import com.hk.talrelin.util.DividerGridItemDecoration;
import com.hk.talrelin.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseStoreActivity extends BaseMvpActivity<ChooseStoreActivityPresenter> implements IChooseStoreActivityView {
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.rv_acs)
    RecyclerView rvAcs;
    private ListAdapter listAdapter;
    private List<ChooseStoreBean> chooseStoreBeans;
    /**
     * -1 means nothing is chosen; any other value indexes chooseStoreBeans, where the fixed entry
     * is at 0.
     */
    private int selectPosition = -1;
    /**
     * Used as the result code given to setResult when a store is returned.
     */
    public static int REQUEST_CODE = 10000;

    @Override
    protected void initPresenter() {
        p = new ChooseStoreActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_store;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("选择门店");

        setSupportActionBar(tbToolbar);

        String staffPosition = getIntent().getStringExtra("staffPosition");
        // A missing or empty staffPosition extra falls back to "2", so the presenter always gets a
        // non-empty value.
        p.chooseStore(TextUtils.isEmpty(staffPosition) ? "2" : staffPosition);
        chooseStoreBeans = new ArrayList<>();
        // Added first so it stays at position 0 and every fetched store is shifted one index
        // later.
        chooseStoreBeans.add(new ChooseStoreBean("", "暂未分配"));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvAcs.setLayoutManager(gridLayoutManager);
        // Spacing of 10dp in pixels, matching the span count of 3 used by the layout manager.
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(3, SizeUtils.dp2px(10), true);
        rvAcs.addItemDecoration(dividerGridItemDecoration);
        listAdapter = new ListAdapter(R.layout.item_choose_store, chooseStoreBeans);
        rvAcs.setAdapter(listAdapter);
        listAdapter.setEmptyView(R.layout.layout_default_list, rvAcs);
        // The position is kept here for confirm and in the adapter for the highlight. For example,
        // tapping the fourth cell stores 3, and confirm then returns the third fetched store.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectPosition = position;
            listAdapter.setPosition(position);
        });
        // Passing -1 matches no adapter position, so all cells start unselected instead of using
        // the field's default of 0.
        listAdapter.setPosition(selectPosition);
    }

    @OnClick({R.id.tv_acs_btn_cancel, R.id.tv_acs_btn_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_acs_btn_cancel:
                finish();
                break;
            case R.id.tv_acs_btn_enter:
                if (selectPosition != -1){
                    Intent intent = new Intent();
                    // The bean is passed as a Parcelable, so the caller reads it back under the
                    // key "storeData".
                    intent.putExtra("storeData", (Parcelable) chooseStoreBeans.get(selectPosition));
                    setResult(REQUEST_CODE, intent);
                }
                finish();
                break;
        }
    }

    @Override
    public void chooseStoreView(List<ChooseStoreBean> datas) {
        // Appends rather than replaces, so the fixed entry remains at index 0 in the list the
        // adapter was built over.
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

    private class ListAdapter extends BaseQuickAdapter<ChooseStoreBean, BaseViewHolder> {
        private int position;

        public ListAdapter(int layoutResId, List<ChooseStoreBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseStoreBean item) {
            helper.setText(R.id.tv_ics_name, item.getStore_name());
            // Either branch sets both text colour and background, so a recycled cell never keeps a
            // previous selection style.
            if (position == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.tv_ics_name, Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.fl_ics_group, R.drawable.shape_choose_store_selected);
            } else {
                helper.setTextColor(R.id.tv_ics_name, Color.parseColor("#444444"));
                helper.setBackgroundRes(R.id.fl_ics_group, R.drawable.shape_choose_store_unselected);
            }
        }

        /**
         * Refreshes every cell because the previously highlighted cell must also be redrawn as
         * unselected.
         */
        public void setPosition(int position) {
            this.position = position;
            notifyDataSetChanged();
        }
    }
}
