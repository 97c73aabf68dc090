/*
 * First step of the add-terminal flow. It lists terminal categories in a RecyclerView and opens
 * AddTerminalEquipmentChildActivity for the tapped one, passing the category bean and the storeNum
 * extra along. initView requests the categories from the presenter and then builds the list.
 * terminalCategoriesSuccess later appends the returned items to the same list the adapter holds
 * and refreshes the view.
 */
package com.hk.talrelin.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.TerminalCategoriesBean;
import com.hk.talrelin.mvp.p.AddTerminalEquipmentActivityPresenter;
import com.hk.talrelin.mvp.v.IAddTerminalEquipmentActivityView;

import java.util.ArrayList;
import java.util.List;

public class AddTerminalEquipmentActivity extends BaseMvpActivity<AddTerminalEquipmentActivityPresenter> implements IAddTerminalEquipmentActivityView {

    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.rv_aate)
    RecyclerView rvAate;
    private RvAdapter rvAdapter;
    /**
     * The adapter and the click listener share this list, so a tapped position indexes the same
     * item that was drawn.
     */
    private List<TerminalCategoriesBean> terminalCategoriesBeans;

    @Override
    protected void initPresenter() {
        p = new AddTerminalEquipmentActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_terminal_equipment;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("添加终端");
        setSupportActionBar(tbToolbar);
        // The request is made before initRv runs, so the terminalCategoriesSuccess callback relies
        // on the list and adapter already existing by the time it arrives.
        p.terminalCategories();
        String storeNum = getIntent().getStringExtra("storeNum");
        initRv(storeNum);
    }

    private void initRv(String storeNum) {
        terminalCategoriesBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAate.setLayoutManager(linearLayoutManager);
        rvAate.setNestedScrollingEnabled(false);
        rvAdapter = new RvAdapter(R.layout.item_terminal_categories, terminalCategoriesBeans);
        rvAate .setAdapter(rvAdapter);
        // Shown while the list is empty, both before the categories arrive and when none are
        // returned.
        rvAdapter.setEmptyView(R.layout.layout_default_list, rvAate);
        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // storeNum is captured from the initView extra and forwarded unchanged, even when
                // it is null.
                bundle.putParcelable("data", terminalCategoriesBeans.get(position));
                bundle.putString("storeNum", storeNum);
                startActivity(AddTerminalEquipmentChildActivity.class, bundle);
            }
        });
    }

    @Override
    public void terminalCategoriesSuccess(List<TerminalCategoriesBean> datas) {
        // Appends rather than replaces, so a second callback would add the categories again as
        // duplicate rows.
        terminalCategoriesBeans.addAll(datas);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    private class RvAdapter extends BaseQuickAdapter<TerminalCategoriesBean, BaseViewHolder> {
        public RvAdapter(int layoutResId, List<TerminalCategoriesBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, TerminalCategoriesBean item) {
            helper.setText(R.id.tv_itc_name, item.getName());
            helper.setText(R.id.tv_itc_desc,item.getDesc());
            // Glide loads whatever getIcon returns into iv_itc_icon asynchronously, after the text
            // fields are already set.
            Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.iv_itc_icon));
        }
    }
}
