/*
 * Shows one store's collection codes as a paged, pull-to-refresh list, fetching pages through the
 * presenter and receiving results in businCodePaymentSuccess or businCodePaymentFailed. The page
 * field is shared by the refresh, load-more and event handlers and by both callbacks, which use it
 * to decide whether to replace or append rows. Tapping a row opens StaticCodeActivity for that
 * code. The menu action opens a scanner once camera permission is granted, and a
 * RefreshBusinCodeEvent reloads from page one. initView must run first, since it sets storeNum and
 * storeName and creates the list and adapter that the callbacks use.
 */
package com.hk.talrelin.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.BusinCodeBean;
import com.hk.talrelin.eventbus.RefreshBusinCodeEvent;
import com.hk.talrelin.mvp.p.CollectionCodeChildActiityPresenter;
import com.hk.talrelin.mvp.v.ICollectionCodeChildActiityView;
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

public class CollectionCodeChildActiity extends BaseMvpActivity<CollectionCodeChildActiityPresenter> implements ICollectionCodeChildActiityView {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.rv_accc)
    RecyclerView rvAccc;
    @BindView(R.id.srl_accc)
    SmartRefreshLayout srlAccc;

    /**
     * One-based page number of the last request; size is sent with every request and is also the
     * threshold for detecting the last page.
     */
    private int page = 1;
    private int size = 20;

    public static final String QR_CODE_STATIC = "QR_CODE_STATIC";
    public static final String QR_CODE_BUSIN = "QR_CODE_BUSIN";


    private List<BusinCodeBean> businCodeBeans;
    private RvAdapter rvAdapter;
    private RxPermissions rxPermissions;
    private String storeName;
    private String storeNum;
    private String staticPayUrl;

    @Override
    protected void initPresenter() {
        p = new CollectionCodeChildActiityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.actiity_collection_code_child;
    }

    @Override
    public void initView() {
        // Both the fields and the locals are set. The local storeNum is captured by the refresh
        // listener, while the menu action and the event handler read the fields.
        final String storeNum = this.storeNum = getIntent().getStringExtra("storeNum");
        final String storeName = this.storeName = getIntent().getStringExtra("storeName");

        tbToolbar.setTitle(storeName);
        setSupportActionBar(tbToolbar);

        initSrl(storeNum);
        initRv();
        
        // Paired with the unregister call in onDestroy, so events stop arriving once the screen is
        // destroyed.
        EventBus.getDefault().register(mContext);
    }

    private void initRv() {
        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvAccc.setLayoutManager(manager);

        businCodeBeans = new ArrayList<>();
        rvAdapter = new RvAdapter(com.hk.talrelin.R.layout.item_collection_code_child, businCodeBeans);

        rvAccc.setAdapter(rvAdapter);
        // The placeholder layout shows whenever businCodeBeans is empty, for example after a
        // failure that clears the list.
        rvAdapter.setEmptyView(com.hk.talrelin.R.layout.layout_default_list, rvAccc);

        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adpater, View view, int position) {
                final Bundle bundle = new Bundle();
                bundle.putString("storeName", storeName);
                bundle.putString("businCode", businCodeBeans.get(position).getBusin_code());
                bundle.putString("remark", businCodeBeans.get(position).getRemark());
                bundle.putString("status", QR_CODE_BUSIN);

                // The QR value is handed over through a static field on StaticCodeActivity rather
                // than the bundle, so it must be set before startActivity.
                StaticCodeActivity.QR = businCodeBeans.get(position).getQr();
                startActivity(StaticCodeActivity.class, bundle);
            }
        });
    }

    private void initSrl(final String storeNum) {
        srlAccc.autoRefresh();
        srlAccc.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request. If it fails, businCodePaymentFailed steps
                // it back, so when page 2 fails, the next load-more asks for page 2 again.
                p.businCodePayment(storeNum, ++page, size);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success callback clear the list instead of appending to
                // it.
                page = 1;
                p.businCodePayment(storeNum, page, size);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.hk.talrelin.R.menu.menu_add_collection_code, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == com.hk.talrelin.R.id.menu_add_collection_code) {
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }
            // Only a granted permission opens the scanner; a denial does nothing. The scanner
            // receives this class's simple name as "from", plus the store name and number.
            Disposable disposable = rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            final Bundle bundle = new Bundle();
                            bundle.putString("from", this.getClass().getSimpleName());
                            bundle.putString("storeName", storeName);
                            bundle.putString("storeNum", storeNum);

                            startActivity(ScanCodeActivity.class, bundle);
                        }
                    });
            // The subscription is handed to the presenter, which keeps it so it can be disposed
            // later.
            p.addDisposable(disposable);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void businCodePaymentSuccess(JSONObject jsonObject) {
        srlAccc.setEnableLoadMore(true);
        final JSONArray listJson = jsonObject.getJSONArray("busin_code");
        // On page 1 the rows are replaced; later pages are appended to what is already shown.
        if (page == 1) {
            businCodeBeans.clear();
        }
        if (listJson != null) {
            final List<BusinCodeBean> beans = listJson.toJavaList(BusinCodeBean.class);
            businCodeBeans.addAll(beans);
            // A short page marks the end. With size 20, a page of 13 rows stops further load-more,
            // while exactly 20 rows allows another request, which may come back empty. A missing
            // array also ends paging.
            if (beans.size() < size) {
                srlAccc.finishLoadMoreWithNoMoreData();
            }
        } else {
            srlAccc.finishLoadMoreWithNoMoreData();
        }

        // Both indicators are finished whichever gesture started the request, so neither stays
        // spinning.
        srlAccc.finishLoadMore(true);
        srlAccc.finishRefresh(true);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void businCodePaymentFailed(String code, String message) {
        // For failure code 320001 the shown rows are cleared, which brings up the empty view;
        // other codes keep the current rows.
        if (code.equals("320001")) {
            businCodeBeans.clear();
            rvAdapter.notifyDataSetChanged();
        }
        // Undoes the increment from onLoadMore so the failed page is requested again next time;
        // page 1 is left as it is.
        if (page > 1) {
            page--;
        }
        srlAccc.finishLoadMore(false);
        srlAccc.finishRefresh(false);
    }


    /**
     * Binds each BusinCodeBean to a row: an optional ID line, the creation time, the remark and
     * the QR image loaded with Glide.
     */
    private class RvAdapter extends BaseQuickAdapter<BusinCodeBean, BaseViewHolder> {

        public RvAdapter(int layoutResId, List<BusinCodeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinCodeBean item) {
            // Visibility is set explicitly in both branches because recycled row views keep
            // whatever visibility they had before.
            if (item.getBusin_code().equals("")) {
                helper.getView(com.hk.talrelin.R.id.tv_iccc_busin_code).setVisibility(View.GONE);
            } else {
                helper.getView(com.hk.talrelin.R.id.tv_iccc_busin_code).setVisibility(View.VISIBLE);
                helper.setText(com.hk.talrelin.R.id.tv_iccc_busin_code, "ID：" + item.getBusin_code());
            }

            helper.setText(com.hk.talrelin.R.id.tv_iccc_create_at, "生成时间：" + item.getCreate_at())
                    .setText(com.hk.talrelin.R.id.tv_iccc_remark, item.getRemark());
            Glide.with((ImageView) helper.getView(com.hk.talrelin.R.id.ivQr))
                    .load(item.getQr())
                    .into((ImageView) helper.getView(com.hk.talrelin.R.id.ivQr));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBusinCode(RefreshBusinCodeEvent messageEvent) {
        page = 1;
        p.businCodePayment(storeNum, page, size);
    }
}
