/*
 * Shows the invitation code screen. After the base class has created the view, it titles and
 * installs the toolbar. When the stored CARD_STATUS is "1", it hides the llAic section and fills
 * the remark and the code from stored preferences; otherwise the layout's own content remains.
 */
package com.hk.talrelin.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseActivity;
import com.hk.talrelin.util.SPUtils;

/**
 * 邀请码
 */
public class InvitationCodeActivity extends BaseActivity {
    @BindView(R.id.ll_aic)
    LinearLayout llAic;
    @BindView(R.id.tv_aic_remark)
    TextView tvAicRemaek;//邀请码说明
    @BindView(R.id.tv_aic_code)
    TextView tvAicCode;
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tbToolbar.setTitle("邀请码");
        setSupportActionBar(tbToolbar);
        // Only the exact string "1" counts here; a missing or different value leaves llAic visible
        // and the code text as the layout defines it.
        if ("1".equals(SPUtils.getInstance().getString("CARD_STATUS"))) {
            llAic.setVisibility(View.GONE);
            tvAicRemaek.setText("顾客注册会员时，输入了你的邀请码，\n则这个会员的会员卡\n充值和消费将会和你建立关联。");
            tvAicCode.setText(SPUtils.getInstance().getString("INVITATION_CODE"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Tapping the toolbar home button closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
