/*
 * Shows a paged, searchable list of stores with their code counts and routes taps to per-store
 * screens. initView sets up the list, pull-to-refresh, load-more and search, and each of these
 * calls the presenter p's businCodeList with the shared page and store_name state. p reports back
 * through businCodeListSuccess or businCodeListFailed, which adjust that state and end the refresh
 * animations. A second presenter, pKt, decides whether the toolbar's right button shows and which
 * popup menu it opens. An EventBus event reloads the list from page one.
 */
package com.hk.talrelin.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.CollectionCodeBean;
import com.hk.talrelin.eventbus.RefreshBusinCodeEvent;
import com.hk.talrelin.mvp.p.CollectionCodeActivityPresenter;
import com.hk.talrelin.mvp.p.CollectionCodePresenterKt;
import com.hk.talrelin.mvp.v.ICollectionCodeActivityView;
import com.hk.talrelin.widget.SearchView;
import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionCodeActivity extends BaseMvpActivity<CollectionCodeActivityPresenter>
        implements ICollectionCodeActivityView {
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.sv_acc)
    SearchView svAcc;
    @BindView(R.id.rv_acc)
    RecyclerView rvAcc;
    @BindView(R.id.srl_acc)
    SmartRefreshLayout srlAcc;
    @BindView(R.id.tv_toolbar_right_btn)
    TextView tvToolbarRightBtn;
    /**
     * page is the 1-based page last requested; load-more pre-increments it and a failed request
     * rolls it back. size is the page size sent with every request.
     */
    private int page = 1;
    private int size = 20;
    /**
     * store_name holds the current search text. Pull-to-refresh and the refresh event reset it to
     * an empty string.
     */
    private String store_name;
    /**
     * dataBeans is the same list instance handed to the adapter in initRv, so rows added here
     * appear after notifyDataSetChanged.
     */
    private List<CollectionCodeBean.DataBean> dataBeans;
    private RvAdapter rvAdapter;
    private CollectionCodePresenterKt pKt;
    /**
     * popupMenu stays null until the sun-code status callback builds one. Until then, tapping the
     * right button does nothing.
     */
    private PopupMenu popupMenu;

    @Override
    protected void initPresenter() {
        // p serves the store list and pKt the sun-code status. Both take this activity as the view
        // they report to.
        p = new CollectionCodeActivityPresenter(this, this);
        pKt = new CollectionCodePresenterKt(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_collection_code;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("收款码");
        setSupportActionBar(tbToolbar);
        tvToolbarRightBtn.setVisibility(View.GONE);
        // When openSunfood is 1, the right button is shown and its menu is chosen by sunfoodMini:
        // 1 picks menu_sun_code, any other value picks menu_sun_code_typea. Otherwise the button
        // is hidden and no menu is built. Returning null satisfies the callback's return type.
        pKt.sunCodeStatus(data -> {
            if (data.getOpenSunfood() == 1) {
                tvToolbarRightBtn.setVisibility(View.VISIBLE);
                if (data.getSunfoodMini() == 1) {
                    buildPopupMenu(tvToolbarRightBtn,com.hk.talrelin.R.menu.menu_sun_code);
                } else if (data.getSunfoodMini()!=1) {
                    buildPopupMenu(tvToolbarRightBtn,com.hk.talrelin.R.menu.menu_sun_code_typea);
                }
            } else {
                tvToolbarRightBtn.setVisibility(View.GONE);
            }
            return null;
        });
        initRv();
        // The first page is requested through onRefresh, which resets page and search before
        // calling the presenter.
        srlAcc.autoRefresh();
        srlAcc.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // This is a pre-increment: with page at 1, the request is for page 2. If it fails,
                // businCodeListFailed restores page to 1.
                p.businCodeList(++page, size, store_name, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh discards any active search. Both the stored query and the search field
                // are cleared, so the list restarts unfiltered at page 1.
                page = 1;
                store_name = "";
                svAcc.clearSearch();
                p.businCodeList(page, size, store_name, false);
            }
        });
        // A new search restarts at page 1 with the entered text. businCodeListSuccess then clears
        // the old rows because page is 1.
        svAcc.setOnSearchResult(result -> {
            store_name = result;
            page = 1;
            p.businCodeList(page, size, store_name, true);
        });
        // mContext is registered here and unregistered in onDestroy, so the two calls must use the
        // same object.
        EventBus.getDefault().register(mContext);
        tvToolbarRightBtn.setText("码牌下载");
        // This check runs after the sunCodeStatus request above. The right button's visibility
        // ends up set by whichever of this intent extra and the status callback acts last.
        if("1".equals(getIntent().getStringExtra("sunfoodStatus"))){
            tvToolbarRightBtn.setVisibility(View.VISIBLE);
        }else{
            tvToolbarRightBtn.setVisibility(View.GONE);
        }
        tvToolbarRightBtn.setOnClickListener(v -> {
            if (popupMenu != null) {
                popupMenu.show();
            }
        });
    }

    private void initRv() {
        dataBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAcc.setLayoutManager(linearLayoutManager);
        rvAdapter = new RvAdapter(com.hk.talrelin.R.layout.item_collection_code, dataBeans);
        rvAcc.setAdapter(rvAdapter);
        rvAdapter.setEmptyView(com.hk.talrelin.R.layout.layout_default_list, rvAcc);
        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Item taps open the store's child list, passing its number and name by key.
                bundle.putString("storeNum", dataBeans.get(position).getStore_num());
                bundle.putString("storeName", dataBeans.get(position).getStore_name());
                startActivity(CollectionCodeChildActiity.class, bundle);
            }
        });
        rvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case com.hk.talrelin.R.id.tv_icc_btn_busin_code_add:
                        // Scanning needs the camera. The scan screen opens only if the permission
                        // is granted, and a denial does nothing. The subscription is handed to the
                        // presenter via addDisposable.
                        Disposable disposable = new RxPermissions(CollectionCodeActivity.this)
                                .request(Manifest.permission.CAMERA)
                                .subscribe(granted -> {
                                    if (granted) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("storeNum", dataBeans.get(position).getStore_num());
                                        bundle.putString("storeName", dataBeans.get(position).getStore_name());
                                        // from tells ScanCodeActivity which screen started it,
                                        // using this class's simple name.
                                        bundle.putString("from", CollectionCodeActivity.class.getSimpleName());
                                        startActivity(ScanCodeActivity.class, bundle);
                                    }
                                });
                        p.addDisposable(disposable);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void businCodeListSuccess(CollectionCodeBean data) {
        // Page 1 replaces the list, while later pages append. Rows are added only while the list
        // is shorter than total. With total 45 and size 20, the list grows to 20, then 40, then
        // 45, and at 45 load-more is marked as having no more data. With total 0, the sizes match
        // at once.
        if (page == 1) {
            dataBeans.clear();
        }
        if (dataBeans.size() < data.getTotal()) {
            dataBeans.addAll(data.getData());
        }
        rvAdapter.notifyDataSetChanged();
        if (dataBeans.size() == data.getTotal()) {
            srlAcc.finishLoadMoreWithNoMoreData();
        }
        // Load-more is enabled only once rows exist; an empty result leaves that setting
        // untouched.
        if (dataBeans.size() > 0) {
            srlAcc.setEnableLoadMore(true);
        }
        // Both finish calls run because the same callback serves refresh, load-more and search.
        srlAcc.finishRefresh(true);
        srlAcc.finishLoadMore(true);
    }

    @Override
    public void businCodeListFailed(String code, String msg) {
        // Only a failed later page is rolled back, so the next load-more retries the same page
        // number and page never drops below 1.
        if (page > 1) {
            page--;
        }
        srlAcc.finishLoadMore(false);
        srlAcc.finishRefresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBusinCode(RefreshBusinCodeEvent messageEvent) {
        page = 1;
        store_name = "";
        svAcc.clearSearch();
        p.businCodeList(page, size, store_name, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same mContext that was registered in initView, and detaches pKt.
        EventBus.getDefault().unregister(mContext);
        pKt.detachView();
    }

    /**
     * Binds each store row with its name and its count after a fixed label. It also registers the
     * add button's click, which addOnClickListener routes to onItemChildClick in initRv.
     */
    private class RvAdapter extends BaseQuickAdapter<CollectionCodeBean.DataBean, BaseViewHolder> {

        public RvAdapter(int layoutResId, List<CollectionCodeBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionCodeBean.DataBean item) {
            helper.setText(com.hk.talrelin.R.id.tv_icc_store_name, item.getStore_name())
                    .setText(com.hk.talrelin.R.id.tv_icc_store_num, "二维码个数：" + item.getNumber());
            helper.addOnClickListener(com.hk.talrelin.R.id.tv_icc_btn_busin_code_add);
        }
    }
    private void buildPopupMenu( View view,int menu) {
        // Each call builds a new menu anchored to view and replaces any earlier popupMenu.
        popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // menu_sun_code opens SunfoodStoreActivity with "sunfood", and
                // menu_sun_code_little opens it with "sunfood_mini". Other items do nothing, and
                // returning true marks every click as handled.
                switch (item.getItemId()) {
                    case com.hk.talrelin.R.id.menu_sun_code:
                        SunfoodStoreActivity.start(CollectionCodeActivity.this,"sunfood");
                        break;
                    case com.hk.talrelin.R.id.menu_sun_code_little:
                        SunfoodStoreActivity.start(CollectionCodeActivity.this,"sunfood_mini");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }
}
