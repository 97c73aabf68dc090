/*
 * Shows the fee rates of payment channels. initView sets up the toolbar, asks the presenter for
 * rates and prepares an empty list for card rates. The presenter reports back through
 * channelRateSuccess, which fills four fixed rows (icon, name and rate) and the card row. The card
 * row's several rates go into the RecyclerView through RateAdapter. The ll_default view is hidden
 * on success and, when tapped, sends the same presenter request again.
 */
package com.hk.talrelin.ui.activity;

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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.ChannelRateBean;
import com.hk.talrelin.mvp.p.ChannelRateActivityPresenter;
import com.hk.talrelin.mvp.v.IChannelRateActivityView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道手续费
 */
public class ChannelRateActivity extends BaseMvpActivity<ChannelRateActivityPresenter> implements IChannelRateActivityView {
    /**
     * The toolbar and ll_default ids come from com.hk.talrelin_union.R, and all other views use
     * com.hk.talrelin.R, so the layout must hold both sets of ids.
     */
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.iv_acr_unionpay)
    ImageView iv_acr_unionpay;
    @BindView(R.id.tv_acr_unionpay)
    TextView tv_acr_unionpay;
    @BindView(R.id.tv_acr_unionpay_rate)
    TextView tv_acr_unionpay_rate;
    @BindView(R.id.iv_acr_threebank)
    ImageView iv_acr_threebank;
    @BindView(R.id.tv_acr_threebank)
    TextView tv_acr_threebank;
    @BindView(R.id.tv_acr_threebank_rate)
    TextView tv_acr_threebank_rate;
    @BindView(R.id.iv_acr_wechat)
    ImageView ivAcrWechat;
    @BindView(R.id.tv_acr_wechat)
    TextView tvAcrWechat;
    @BindView(R.id.tv_acr_wechat_rate)
    TextView tvAcrWechatRate;
    @BindView(R.id.iv_acr_alipay)
    ImageView ivAcrAlipay;
    @BindView(R.id.tv_acr_alipay)
    TextView tvAcrAlipay;
    @BindView(R.id.tv_acr_alipay_rate)
    TextView tvAcrAlipayRate;
    @BindView(R.id.iv_acr_swipe)
    ImageView ivAcrSwipe;
    @BindView(R.id.tv_acr_swipe)
    TextView tvAcrSwipe;
    @BindView(R.id.rv_acr)
    RecyclerView rvAcr;
    @BindView(com.hk.talrelin_union.R.id.ll_default)
    LinearLayout llDefault;
    /**
     * Adapter for the card rate list; it shares the rateBeans list, so rows change only after that
     * list is changed and notifyDataSetChanged is called.
     */
    private RateAdapter rateAdapter;
    /**
     * Backing list of rateAdapter; it is filled only from the card section of a successful
     * response.
     */
    private List<ChannelRateBean.CardBean.RateBean> rateBeans;

    @Override
    protected void initPresenter() {
        p = new ChannelRateActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_rate;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("通道费率");
        setSupportActionBar(tbToolbar);
        // Starts the rate request; the result is handled later in channelRateSuccess.
        p.channelRate();
        rateBeans = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAcr.setLayoutManager(linearLayoutManager);
        rateAdapter = new RateAdapter(R.layout.item_channel_rate, rateBeans);
        rvAcr.setAdapter(rateAdapter);
        // Nested scrolling is turned off so the list does not take part in its parent's nested
        // scroll handling.
        rvAcr.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the screen; the item is still passed on to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void channelRateSuccess(ChannelRateBean data) {
        // Hides ll_default as soon as any response arrives, whichever sections it contains.
        llDefault.setVisibility(View.GONE);
        // Each section is filled only when present; a null section leaves its row as the layout
        // shows it. Icons load through Glide into the matching ImageView.
        if (data.getWeixin() != null) {
            Glide.with(mContext).load(data.getWeixin().getIcon()).into(ivAcrWechat);
            tvAcrWechat.setText(data.getWeixin().getName());
            tvAcrWechatRate.setText(data.getWeixin().getRate());
        }
        if (data.getUnionpay() != null) {
            Glide.with(mContext).load(data.getUnionpay().getIcon()).into(iv_acr_unionpay);
            tv_acr_unionpay.setText(data.getUnionpay().getName());
            tv_acr_unionpay_rate.setText(data.getUnionpay().getRate());
        }
        if (data.getThreebank() != null) {
            Glide.with(mContext).load(data.getThreebank().getIcon()).into(iv_acr_threebank);
            tv_acr_threebank.setText(data.getThreebank().getName());
            tv_acr_threebank_rate.setText(data.getThreebank().getRate());
        }
        if (data.getAli() != null) {
            Glide.with(mContext).load(data.getAli().getIcon()).into(ivAcrAlipay);
            tvAcrAlipay.setText(data.getAli().getName());
            tvAcrAlipayRate.setText(data.getAli().getRate());
        }
        // The card section has one name and icon but a list of rates; addAll appends them to what
        // rateBeans already holds, without clearing it, and then the whole list is redrawn.
        if (data.getCard() != null) {
            Glide.with(mContext).load(data.getCard().getIcon()).into(ivAcrSwipe);
            tvAcrSwipe.setText(data.getCard().getName());
            rateBeans.addAll(data.getCard().getRate());
            rateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping ll_default sends the rate request again.
     */
    @OnClick(com.hk.talrelin_union.R.id.ll_default)
    public void onClick() {
        p.channelRate();
    }

    /**
     * Binds each card rate to one item_channel_rate row, showing its name and rate text.
     */
    private class RateAdapter extends BaseQuickAdapter<ChannelRateBean.CardBean.RateBean, BaseViewHolder> {

        public RateAdapter(int layoutResId, List<ChannelRateBean.CardBean.RateBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelRateBean.CardBean.RateBean item) {
            helper.setText(R.id.tv_icr_rate_name, item.getName());
            helper.setText(R.id.tv_icr_rate, item.getRate());
        }
    }
}
