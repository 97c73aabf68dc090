/*
 * Shows a three-column grid of store-keeper choices and returns the picked one to the caller as a
 * result extra. initView starts the presenter fetch, seeds the list with one fixed entry and binds
 * the adapter to that list. storeKeeperSuccess later appends the fetched items, so the fixed entry
 * keeps index 0. A tap records the index both in selectPosition and in the adapter's highlight
 * field. The confirm button reads selectPosition to pick the bean, while cancel and the toolbar
 * home button close without setting a result.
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
import com.hk.talrelin.bean.StoreKeeperBean;
import com.hk.talrelin.mvp.p.ChooseManageActivityPresenter;
import com.hk.talrelin.mvp.v.IChooseManageActivityView;
import com.hk.talrelin.util.DividerGridItemDecoration;
import com.hk.talrelin.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseManageActivity extends BaseMvpActivity<ChooseManageActivityPresenter> implements IChooseManageActivityView {
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.rv_acs)
    RecyclerView rvAcs;
    private ListAdapter listAdapter;
    /**
     * -1 means nothing is chosen, and confirm then closes without a result; any other value
     * indexes storeKeeperBeans, fixed entry included.
     */
    private int selectPosition = -1;
    private List<StoreKeeperBean> storeKeeperBeans;
    /**
     * Used as the result code passed to setResult when a choice is returned.
     */
    public static int REQUEST_CODE_CHOOSE_MANAGE = 10011;

    @Override
    protected void initPresenter() {
        p = new ChooseManageActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_store;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("选择店长");
        setSupportActionBar(tbToolbar);

        p.storeKeeper();

        storeKeeperBeans = new ArrayList<>();
        // Added before any fetched data, so it stays at position 0 and every fetched item sits one
        // index later than in the fetched list.
        storeKeeperBeans.add(new StoreKeeperBean("", "暂未分配"));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvAcs.setLayoutManager(gridLayoutManager);
        // Spacing of 10dp converted to pixels, for the same span count of 3 as the layout manager.
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(3, SizeUtils.dp2px(10), true);
        rvAcs.addItemDecoration(dividerGridItemDecoration);
        listAdapter = new ListAdapter(R.layout.item_choose_store, storeKeeperBeans);
        rvAcs.setAdapter(listAdapter);
        listAdapter.setEmptyView(R.layout.layout_default_list, rvAcs);
        // The tapped position is kept twice: here for the confirm button, and in the adapter to
        // redraw the highlight. For example, tapping the third cell gives 2, and confirm then
        // returns the second fetched item.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectPosition = position;
            listAdapter.setPosition(position);
        });
        // Passes -1 so that no adapter position matches and every cell starts unselected,
        // replacing the adapter field's default of 0.
        listAdapter.setPosition(selectPosition);
    }

    @Override
    public void storeKeeperSuccess(List<StoreKeeperBean> datas) {
        // Appends after the fixed entry instead of replacing the list, then refreshes because the
        // adapter was built over this same list.
        storeKeeperBeans.addAll(datas);
        listAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_acs_btn_cancel, R.id.tv_acs_btn_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_acs_btn_cancel:
                finish();
                break;
            case R.id.tv_acs_btn_enter:
                if (selectPosition != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("storeKeeperBean", storeKeeperBeans.get(selectPosition));
                    setResult(REQUEST_CODE_CHOOSE_MANAGE, intent);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class ListAdapter extends BaseQuickAdapter<StoreKeeperBean, BaseViewHolder> {
        private int position;

        public ListAdapter(int layoutResId, List<StoreKeeperBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StoreKeeperBean item) {
            helper.setText(R.id.tv_ics_name, item.getName());
            // Every cell is set to either the selected or the unselected style, so a recycled view
            // never keeps an earlier highlight.
            if (position == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.tv_ics_name, Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.fl_ics_group, R.drawable.shape_choose_store_selected);
            } else {
                helper.setTextColor(R.id.tv_ics_name, Color.parseColor("#444444"));
                helper.setBackgroundRes(R.id.fl_ics_group, R.drawable.shape_choose_store_unselected);
            }
        }

        /**
         * Redraws all cells because both the old and the new highlighted cells must change.
         */
        public void setPosition(int position) {
            this.position = position;
            notifyDataSetChanged();
        }
    }
}
