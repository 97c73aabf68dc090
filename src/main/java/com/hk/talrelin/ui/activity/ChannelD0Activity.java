/*
 * Shows a D0 withdrawal screen: a balance line over a paged list of withdrawal records, both
 * loaded through ChannelD0ActivityPresenter. initView sets up the list and calls drawInfo with
 * page 1, and the presenter reports back through drawInfoSuccess, drawListSuccess and
 * loadMoreListFailed. A shared page counter is raised before each load-more request, rolled back
 * on failure and reset to 1 in onRestart. The balance JSON kept by drawInfoSuccess is what the
 * withdraw button passes on to WithDrawActivity.
 */
package com.hk.talrelin.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.DrawListBean;
import com.hk.talrelin.mvp.p.ChannelD0ActivityPresenter;
import com.hk.talrelin.mvp.v.IChannelD0ActivityView;
import com.hk.talrelin.util.StatusBarUtils;
import com.hk.talrelin.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 ： D0提现
 */
public class ChannelD0Activity extends BaseMvpActivity<ChannelD0ActivityPresenter> implements IChannelD0ActivityView {

    /**
     * 1-based number of the page last requested; drawListSuccess treats page 1 as a fresh load
     * rather than an append.
     */
    private int page = 1;
    /**
     * Page size; a page that returns fewer records than this is taken as the end of the list.
     */
    private int pageNum = 20;
    private ChannelD0Adapter channelD0Adapter;
    /**
     * The same list object is given to the adapter, so it is only changed in place and then
     * followed by notifyDataSetChanged.
     */
    private List<DrawListBean.RecordsBean> recordsBeans;

    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_acd_money)
    TextView tvAcdMoney;
    @BindView(R.id.ll_acd_money)
    LinearLayout llAcdMoney;
    @BindView(R.id.rv_acd)
    RecyclerView rvAcd;
    @BindView(R.id.srl_acd)
    SmartRefreshLayout srlAcd;

    /**
     * Stays null until drawInfoSuccess runs, and the withdraw button refuses to open the next
     * screen while it is empty.
     */
    private String withDrawJson;

    @Override
    protected void initPresenter() {
        p = new ChannelD0ActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_d0;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("");
        setSupportActionBar(tbToolbar);
        // The status bar is made immersive in setStatusBar, so the toolbar and balance row are
        // given a margin to keep them out from under it.
        StatusBarUtils.setMargin(mContext, tbToolbar);
        StatusBarUtils.setMargin(mContext, llAcdMoney);
        recordsBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAcd.setLayoutManager(linearLayoutManager);
        channelD0Adapter = new ChannelD0Adapter(R.layout.item_channel_d0, recordsBeans);
        rvAcd.setAdapter(channelD0Adapter);
        p.drawInfo(page, pageNum);
        // The counter is raised before the request: after page 1 a pull asks for page 2, and if
        // that fails loadMoreListFailed sets it back to 1 so the next pull asks for page 2 again.
        srlAcd.setOnLoadMoreListener(refreshLayout -> p.loadMoreList(++page, pageNum));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载menu文件到布局
        getMenuInflater().inflate(R.menu.menu_channel_d0, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both cases still fall through to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_channel_d0:
                new MaterialDialog.Builder(mContext)
                        .content("开通了D0提现的商户可将此处的账户余额申请提现，立即划款到银行卡，若不操作，该余额也会在下一个工作日自动划款到银行卡。")
                        .positiveText("知道了")
                        .show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.immersive(this);
    }

    @Override
    public void drawInfoSuccess(JSONObject jsonObject) {
        // The balance is shown exactly as the server returned it, and the whole object is kept as
        // a string for the withdraw screen.
        tvAcdMoney.setText(jsonObject.getString("balance"));
        withDrawJson = jsonObject.toJSONString();
    }

    @Override
    public void drawListSuccess(DrawListBean data) {
        // On a fresh load the old records are dropped and load-more is switched back on, since an
        // earlier short page may have marked the list as finished.
        if (page == 1) {
            recordsBeans.clear();
            srlAcd.setEnableLoadMore(true);
            srlAcd.setNoMoreData(false);
        }
        recordsBeans.addAll(data.getRecords());
        channelD0Adapter.notifyDataSetChanged();
        // With pageNum 20, a page of 7 records ends paging; a full page of 20 leaves it open, so
        // the next pull may return nothing and only then end it.
        if (data.getRecords().size() < pageNum) {
            srlAcd.finishLoadMoreWithNoMoreData();
        }
        srlAcd.finishLoadMore(true);
    }

    @Override
    public void loadMoreListFailed(String code, String msg) {
        // Undoes the increment made by the load-more listener, so the failed page is requested
        // again on the next pull.
        page--;
        srlAcd.finishLoadMore(false);
    }

    @OnClick({R.id.ll_acd_btn_with_draw, R.id.ll_acd_btn_description})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_acd_btn_description:
                startActivity(WithDrawExplainActivity.class);
                break;
            case R.id.ll_acd_btn_with_draw:
                // withDrawJson is empty until the balance has loaded, so the user gets a
                // try-again-later toast instead of an empty withdraw screen.
                if (TextUtils.isEmpty(withDrawJson)) {
                    ToastUtils.getInstance().showShortToast("暂无数据，请稍后再试");
                    return;
                }
                Bundle bundle = new Bundle();
                // The JSON string goes into the bundle under the key withDrawJson.
                bundle.putSerializable("withDrawJson", withDrawJson);
                startActivity(WithDrawActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from the withdraw screen, restarts at page 1, so a
        // following drawListSuccess replaces the list instead of appending to it.
        page = 1;
        p.drawInfo(page, pageNum);
    }

    /**
     * A non-static inner class, so convert can use the activity's mContext to load images.
     */
    private class ChannelD0Adapter extends BaseQuickAdapter<DrawListBean.RecordsBean, BaseViewHolder> {

        public ChannelD0Adapter(int layoutResId, List<DrawListBean.RecordsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DrawListBean.RecordsBean item) {
            Glide.with((Context) mContext).load(item.getBank_logo()).into((ImageView) helper.getView(R.id.iv_icd_icon));
            helper.setText(R.id.tv_icd_status, item.getStatus().getName());
            // Codes 2, -1 and 1 set the status and amount colours; for any other code, both
            // colours stay as the layout set them or as the row this view last showed left them.
            switch (item.getStatus().getCode()) {
                case 2:
                    helper.setTextColor(R.id.tv_icd_status, Color.parseColor("#196ED7"));
                    helper.setTextColor(R.id.tv_icd_money, Color.parseColor("#444444"));
                    break;
                // Code -1 turns both the status and the amount red.
                case -1:
                    helper.setTextColor(R.id.tv_icd_status, Color.parseColor("#FF4242"));
                    helper.setTextColor(R.id.tv_icd_money, Color.parseColor("#FF4242"));
                    break;
                case 1:
                    helper.setTextColor(R.id.tv_icd_status, Color.parseColor("#444444"));
                    helper.setTextColor(R.id.tv_icd_money, Color.parseColor("#444444"));
                    break;
                default:
                    break;
            }

            helper.setText(R.id.tv_icd_time, item.getDraw_at());
            // The amount text is set after the colour switch, and it shows draw_money as returned.
            helper.setText(R.id.tv_icd_money, item.getDraw_money());
        }
    }
}
