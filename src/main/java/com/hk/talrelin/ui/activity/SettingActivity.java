/*
 * Settings screen that shows the stored account mobile number and offers change-password,
 * change-phone and sign-out actions. Taps are dispatched by view id in onViewClicked. Sign-out
 * asks for confirmation, then calls the presenter, which reports back through signOutSuccess. That
 * callback wipes the preferences store except the remembered login fields, clears push tags,
 * closes all activities and opens the login screen.
 */
package com.hk.talrelin.ui.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hk.talrelin.R;
import com.hk.talrelin.app.App;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.config.Roles;
import com.hk.talrelin.mvp.p.SettingActivityPresenter;
import com.hk.talrelin.mvp.v.ISettingActivityView;
import com.hk.talrelin.util.SPUtils;
import com.hk.talrelin.util.ToastUtils;

public class SettingActivity extends BaseMvpActivity<SettingActivityPresenter> implements ISettingActivityView {


    @BindView(R.id.tv_setting_phone)
    TextView tvSettingPhone;
    @BindView(R.id.ll_setting_btn_update_phone)
    LinearLayout llSettingBtnUpdatePhone;
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initPresenter() {
        p = new SettingActivityPresenter(this, this);
    }

    /**
     * One handler serves three ids. The switch on view.getId() picks the action, and any other id
     * does nothing.
     */
    @OnClick({R.id.ll_setting_btn_update_pwd, R.id.tv_setting_btn_login_out, R.id.ll_setting_btn_update_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_btn_update_pwd:
                startActivity(UpdatePwdActivity.class);
                break;
            case R.id.tv_setting_btn_login_out:
                new MaterialDialog.Builder(mContext)
                        .title("退出登录")
                        .content("是否确认退出登录")
                        .positiveText("确定")
                        .onPositive((dialog1, which) -> {
                            // The dialog closes immediately. The rest of sign-out happens only
                            // when the presenter later calls signOutSuccess.
                            dialog1.dismiss();
                            p.signOut();
                        })
                        .show();
                break;
            case R.id.ll_setting_btn_update_phone:
                startActivity(UpdatePhoneAcitvity.class);
                break;
        }
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("设置");
        setSupportActionBar(tbToolbar);
        // The change-phone row stays visible only when the stored role equals "5". For every other
        // role it is set to GONE, so it takes no space in the layout.
        if (!Roles.getRole().equals("5")) {
            llSettingBtnUpdatePhone.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // finish() does not return early, so the home item is still passed to the superclass after
        // the activity is asked to close.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 登出成功
     */
    @Override
    public void signOutSuccess() {

        //缓存登录，不用清除
        boolean isRememberPsw = SPUtils.getInstance().getBoolean("IS_REMEMBER_PWD");
        String name = SPUtils.getInstance().getString("USER_NAME");
        String pwd = SPUtils.getInstance().getString("PASSWORD");
        int type = SPUtils.getInstance().getInt("LOGIN_TYPE");

        // clear() removes every key. The lines below restore the four login fields only when the
        // remember flag was true, so for a user without it nothing survives sign-out.
        SPUtils.getInstance().clear();

        if (isRememberPsw) {
            SPUtils.getInstance().putBoolean("IS_REMEMBER_PWD", true);
            SPUtils.getInstance().putString("USER_NAME", name);
            SPUtils.getInstance().putString("PASSWORD", pwd);
            SPUtils.getInstance().putInt("LOGIN_TYPE", type);
        }

        //清除所有的标签信息
        JPushInterface.cleanTags(App.Companion.getAppContext(), 1000);
        // All open activities are finished before the login screen starts, so back navigation
        // cannot return to screens from the signed-in session.
        App.finishAllActivity();
        startActivity(LoginActivity.class);
        ToastUtils.getInstance().showShortToast("登出成功");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every onStart, so a value written to ACCOUNT_MOBILE while another screen was
        // on top shows when the user returns.
        tvSettingPhone.setText(SPUtils.getInstance().getString("ACCOUNT_MOBILE"));
    }
}
