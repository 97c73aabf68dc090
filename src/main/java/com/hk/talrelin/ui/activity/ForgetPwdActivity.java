/*
 * Lets a user reset a password by phone number, SMS code and new password. The code button checks
 * the phone number, starts the presenter's countdown on that button and asks for a code. The
 * confirm button checks all three fields before calling forgetPwd. On success the presenter calls
 * forgetPwdSuccess, which shows a toast and closes the screen.
 */
package com.hk.talrelin.ui.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.mvp.p.ForgetPwdActivityPresenter;
import com.hk.talrelin.mvp.v.IForgetPwdActivityView;
import com.hk.talrelin.util.FormatUtils;
import com.hk.talrelin.util.ToastUtils;

/**
 * Description : 忘记密码
 */


public class ForgetPwdActivity extends BaseMvpActivity<ForgetPwdActivityPresenter> implements IForgetPwdActivityView {

    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_btn_afp_code)
    TextView tvBtnAfpCode;
    @BindView(R.id.et_afp_phone)
    EditText etAfpPhone;
    @BindView(R.id.et_afp_code)
    EditText etAfpCode;
    @BindView(R.id.et_afp_pwd)
    EditText etAfpPwd;

    @Override
    protected void initPresenter() {
        p = new ForgetPwdActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        tbToolbar.setTitle("忘记密码");
        setSupportActionBar(tbToolbar);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Handles both buttons. Each check that fails shows one toast and returns, so no request is
     * sent.
     */
    @OnClick({R.id.tv_btn_afp_code, R.id.tv_btn_afp_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_afp_code:
                String phone = etAfpPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance().showShortToast("请输入手机号");
                    return;
                }
                if (!FormatUtils.detectionPhone(phone)) {
                    ToastUtils.getInstance().showShortToast("手机号码格式不正确");
                    return;
                }
                // The countdown is started before the code request and does not wait for the
                // request's result. The two drawables passed to the presenter are a normal and an
                // enabled-state background.
                p.countdown(tvBtnAfpCode, getResources().getDrawable(R.drawable.shape_btn_get_code_bg), getResources().getDrawable(R.drawable.shape_btn_get_code_bg_enabled));
                p.sendUpdatePwdCode(phone);
                break;
            case R.id.tv_btn_afp_enter:
                String userAccount = etAfpPhone.getText().toString().trim();
                String phoneCode = etAfpCode.getText().toString().trim();
                String newPwd = etAfpPwd.getText().toString().trim();
                // Empty-field checks run first, in the order phone, code, password, and the
                // phone-format check comes last. An empty code with a bad phone number therefore
                // reports the missing code.
                if (TextUtils.isEmpty(userAccount)) {
                    ToastUtils.getInstance().showShortToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.getInstance().showShortToast("请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.getInstance().showShortToast("请输入新密码");
                    return;
                }
                if (!FormatUtils.detectionPhone(userAccount)) {
                    ToastUtils.getInstance().showShortToast("手机号码格式不正确");
                    return;
                }
                p.forgetPwd(userAccount, phoneCode, newPwd);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void forgetPwdSuccess() {
        ToastUtils.getInstance().showShortToast("修改成功");
        finish();
    }
}
