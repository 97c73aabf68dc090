package com.hk.talrelin.ui.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.BuildConfig;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.mvp.p.AliAuthorizeActivityPresenter;
import com.hk.talrelin.mvp.v.IAliAuthorizeActivityView;
import com.hk.talrelin_union.R;

/**
 * 支付宝授权. The authorisation link is asked for on opening and again on return: a link means
 * the merchant still has to authorise (the button opens it), no link means it is done.
 */
public class AliAuthorizeActivity extends BaseMvpActivity<AliAuthorizeActivityPresenter> implements IAliAuthorizeActivityView {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(com.hk.talrelin.R.id.iv_aaa_status)
    ImageView ivAaaStatus;
    @BindView(com.hk.talrelin.R.id.tv_aaa_status)
    TextView tvAaaStatus;
    @BindView(com.hk.talrelin.R.id.tv_aaa_btn_enter)
    TextView tvAaaBtnEnter;

    /**
     * Null until the first reply; empty once authorised.
     */
    private String oauthUrl;

    @Override
    protected void initPresenter() {
        p = new AliAuthorizeActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_ali_authorize;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("支付宝授权");
        setSupportActionBar(tbToolbar);
        // The app's id is the scheme Alipay returns to.
        p.getAliOauthUrl(BuildConfig.APPLICATION_ID);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        p.getAliOauthUrl(BuildConfig.APPLICATION_ID);
    }

    @Override
    public void getAliOauthUrlSuccess(JSONObject jsonObject) {
        oauthUrl = jsonObject == null ? "" : jsonObject.getString("url");
        if (TextUtils.isEmpty(oauthUrl)) {
            oauthUrl = "";
            ivAaaStatus.setImageResource(com.hk.talrelin.R.mipmap.homepage_successful_payment);
            tvAaaStatus.setText("已授权");
            tvAaaBtnEnter.setText("完成");
        } else {
            ivAaaStatus.setImageDrawable(null);
            tvAaaStatus.setText("未授权");
            tvAaaBtnEnter.setText("去授权");
        }
    }

    @OnClick(com.hk.talrelin.R.id.tv_aaa_btn_enter)
    public void onViewClicked() {
        if (oauthUrl == null) {
            // No reply yet (or it failed): ask again.
            p.getAliOauthUrl(BuildConfig.APPLICATION_ID);
        } else if (oauthUrl.isEmpty()) {
            finish();
        } else {
            WebActivity.startWithUrl(mContext, oauthUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
