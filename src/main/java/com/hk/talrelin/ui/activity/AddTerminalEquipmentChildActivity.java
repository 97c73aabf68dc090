/*
 * Second step of the add-terminal flow. It shows the chosen category's name and lists the terminal
 * models the presenter fetches by that category's id. Tapping a model opens
 * AddTerminalEquipentChildFinalActivity with the model bean, the category name as type, the
 * category id as deviceCategory and the storeNum received from the first screen. These are exactly
 * the extras that screen reads in add mode.
 */
package com.hk.talrelin.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.hk.talrelin.bean.TerminalNameBean;
import com.hk.talrelin.mvp.p.AddTerminalEquipmentChildActivityPresenter;
import com.hk.talrelin.mvp.v.IAddTerminalEquipmentChildActivityView;

import java.util.ArrayList;
import java.util.List;

public class AddTerminalEquipmentChildActivity extends BaseMvpActivity<AddTerminalEquipmentChildActivityPresenter> implements IAddTerminalEquipmentChildActivityView {

    @BindView(R.id.tv_aatc_type)
    TextView tvAatcType;
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.rv_aatc)
    RecyclerView rvAatc;
    private List<TerminalNameBean> terminalNameBeans;
    private ListAdapter listAdapter;

    @Override
    protected void initPresenter() {
        p = new AddTerminalEquipmentChildActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_terminal_equipment_child;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("添加终端");
        setSupportActionBar(tbToolbar);
        // Requires the data extra: the category bean supplies both the displayed name and the id
        // used to fetch models.
        TerminalCategoriesBean bundileExtra = getIntent().getParcelableExtra("data");
        tvAatcType.setText("终端类型：" + bundileExtra.getName());
        String type = bundileExtra.getName();
        String deviceCategory = bundileExtra.getId();
        String storeNum = getIntent().getStringExtra("storeNum");
        // The fetch is requested before initRv builds the list, so the terminalName callback
        // relies on the list already existing.
        p.terminalName(bundileExtra.getId());
        initRv(type, deviceCategory, storeNum);
    }


    private void initRv(String type, String deviceCategory, String storeNum) {
        terminalNameBeans = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvAatc.setLayoutManager(manager);
        listAdapter = new ListAdapter(R.layout.item_add_terminal_equipment_child, terminalNameBeans);
        rvAatc.setAdapter(listAdapter);
        rvAatc.setNestedScrollingEnabled(false);
        // type, deviceCategory and storeNum are captured once per screen, so every model opened
        // from here carries the same three values.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("deviceCategory", deviceCategory);
            bundle.putParcelable("data", terminalNameBeans.get(position));
            bundle.putString("storeNum", storeNum);
            startActivity(AddTerminalEquipentChildFinalActivity.class, bundle);
        });
    }

    @Override
    public void terminalName(List<TerminalNameBean> datas) {
        // Appends rather than replaces, so a repeated callback would duplicate rows.
        terminalNameBeans.addAll(datas);
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private class ListAdapter extends BaseQuickAdapter<TerminalNameBean, BaseViewHolder> {
        public ListAdapter(int layoutResId, List<TerminalNameBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, TerminalNameBean item) {
            helper.setText(R.id.tv_iatec_name, item.getName());
            // icon_min is loaded into tv_iatec_label and icon_max into tv_iatec_icon; both views
            // are cast to ImageView, so the layout must declare them as image views.
            Glide.with(mContext).load(item.getIcon_min()).into((ImageView) helper.getView(R.id.tv_iatec_label));
            Glide.with(mContext).load(item.getIcon_max()).into((ImageView) helper.getView(R.id.tv_iatec_icon));
        }
    }

}
