/*
 * Lists store groups page by page with pull-to-refresh, load-more and a name search, and opens a
 * group's detail screen or the add-group screen. Refresh, load-more and search each set page and
 * name and then ask the presenter for a page. groupListSuccess and groupListFailed update the
 * shared dataBeans list that the adapter shows, and they close the refresh and load-more states.
 * Page and name are shared by all three paths, so a load-more continues whatever the last refresh
 * or search fetched.
 */
package com.hk.talrelin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.GroupListBean;
import com.hk.talrelin.mvp.p.GroupManagementActivityPresenter;
import com.hk.talrelin.mvp.v.IGroupManagementActivityView;
import com.hk.talrelin.widget.SearchView;
import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementActivity extends BaseMvpActivity<GroupManagementActivityPresenter> implements IGroupManagementActivityView {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;

    @BindView(R.id.sv_asm)
    SearchView svAsm;

    @BindView(R.id.rv_asm)
    RecyclerView rvAsm;

    @BindView(R.id.srl_asm)
    SmartRefreshLayout srlAsm;

    @BindView(R.id.tv_asm_btn_enter)
    TextView tvAsmBtnEnter;

    /**
     * Page numbers start at 1; size is the fixed page length sent with every request.
     */
    private int page = 1, size = 20;

    /**
     * Current search text, sent with every request and reset to empty on each refresh.
     */
    private String name = "";

    /**
     * Backing list shared with listAdapter. It is changed in place and never replaced, so the
     * adapter keeps seeing it.
     */
    private List<GroupListBean.DataBean> dataBeans;
    private ListAdapter listAdapter;


    @Override
    protected void initPresenter() {
        p = new GroupManagementActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_staff_management;
    }

    @Override
    public void initView() {
        tvAsmBtnEnter.setText("添加分组");
        tbToolbar.setTitle("分组管理");
        setSupportActionBar(tbToolbar);
        initRv();

        srlAsm.autoRefresh();
        srlAsm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is increased before the request. groupListFailed steps it back so the
                // failed page is asked for again; for example, a failure on page 3 leaves page at
                // 2.
                p.groupList(name, ++page, size, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh drops any search by clearing both the text and the search box, then
                // restarts from page 1.
                name = "";
                svAsm.clearSearch();
                page = 1;
                p.groupList(name, page, size, false);
            }
        });
        svAsm.setHintText("请输入小组名称");
        svAsm.setOnSearchResult(result -> {
            // A new search restarts from page 1 so that groupListSuccess clears the old results.
            page = 1;
            name = result;
            p.groupList(name, page, size, true);
        });
    }

    private void initRv() {
        dataBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAsm.setLayoutManager(linearLayoutManager);
        listAdapter = new ListAdapter(com.hk.talrelin.R.layout.item_group_management, dataBeans);
        rvAsm.setAdapter(listAdapter);
        // The empty view appears whenever dataBeans has no items, including after a failed first
        // page.
        listAdapter.setEmptyView(com.hk.talrelin.R.layout.layout_default_list, rvAsm);

        listAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // Only the next button reacts, since it is the one child registered in
            // ListAdapter.convert. The extras use the keys GroupInfoActivity reads.
            if (view.getId() == com.hk.talrelin.R.id.tv_igm_btn_next) {
                Bundle bundle = new Bundle();
                bundle.putString("groupNum", dataBeans.get(position).getGroup_num());
                bundle.putString("groupName", dataBeans.get(position).getGroup_name());
                startActivity(GroupInfoActivity.class, bundle);
            }
        });
    }

    @OnClick(R.id.tv_asm_btn_enter)
    public void onViewClicked() {
        startActivity(AddGroupActivity.class);
    }


    @Override
    public void groupListSuccess(GroupListBean data) {
        srlAsm.setEnableLoadMore(true);
        // Page 1 replaces the list; later pages append to it.
        if (page == 1) dataBeans.clear();
        if (data != null && data.getData() != null) {
            // Items are appended while the list holds fewer than the server total, so the end is
            // detected only on the request after the last page. With total 45 and size 20, pages 1
            // to 3 bring the list to 20, 40 and 45. Page 4 finds 45 not below 45 and marks no more
            // data.
            if (dataBeans.size() < data.getTotal()) {
                dataBeans.addAll(data.getData());
            } else {
                srlAsm.finishLoadMoreWithNoMoreData();
            }
        } else {
            srlAsm.finishLoadMoreWithNoMoreData();
        }
        // Both states are closed whatever request was made, since this handler serves refresh,
        // load-more and search alike.
        srlAsm.finishLoadMore(true);
        srlAsm.finishRefresh(true);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void groupListFailed(String code, String msg) {
        srlAsm.finishRefresh(false);
        srlAsm.finishLoadMore(false);
        // A failed first page empties the list. A failed later page keeps what is shown and undoes
        // the increment from onLoadMore.
        if (page == 1) {
            dataBeans.clear();
            listAdapter.notifyDataSetChanged();
        } else {
            page--;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return the list scrolls to the top, and autoRefresh reloads from page 1 through
        // onRefresh, which also clears any search.
        rvAsm.scrollToPosition(0);
        srlAsm.autoRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.hk.talrelin.R.id.menu_group_management:
                new MaterialDialog.Builder(mContext)
                        .content("可将多个门店分到同一个小组，并设立一个组长可对所属分组内的门店进行统一管理。")
                        .positiveText("知道了")
                        .show();
                break;
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.hk.talrelin.R.menu.menu_group_management, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private class ListAdapter extends BaseQuickAdapter<GroupListBean.DataBean, BaseViewHolder> {

        public ListAdapter(int layoutResId, List<GroupListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupListBean.DataBean item) {
            helper.setText(com.hk.talrelin.R.id.tv_igm_name, item.getGroup_name());
            // Groups without a staff name show a not-assigned label after the leader prefix.
            helper.setText(com.hk.talrelin.R.id.tv_igm_leader, "组长：" + (TextUtils.isEmpty(item.getStaff_name()) ? "暂未分配" : item.getStaff_name()));
            // Registers the next button so the item child click listener set in initRv receives
            // its clicks.
            helper.addOnClickListener(com.hk.talrelin.R.id.tv_igm_btn_next);
        }
    }
}
