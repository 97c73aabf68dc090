/*
 * Final step of the add-terminal flow, and also the screen for editing an existing terminal.
 * initView reads the operate extra and fills the form from one of two sources: a TerminalStoreBean
 * for edit, with the SN locked, or a TerminalNameBean plus type, category and store extras for
 * add, with the SN editable. The confirm button checks that the SN is not empty and passes the
 * trimmed fields to the presenter; results come back through addTerminalSuccess or
 * terminalUpdateSuccess. The scan button opens ScanCodeActivity only after camera permission is
 * granted, and onActivityResult writes the scanned text into the SN field.
 */
package com.hk.talrelin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseMvpActivity;
import com.hk.talrelin.bean.TerminalNameBean;
import com.hk.talrelin.bean.TerminalStoreBean;
import com.hk.talrelin.config.Roles;
import com.hk.talrelin.mvp.p.AddTerminalEquipentChildFinalActivityPresenter;
import com.hk.talrelin.mvp.v.IAddTerminalEquipentChildFinalActivityView;
import com.hk.talrelin.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AddTerminalEquipentChildFinalActivity extends BaseMvpActivity<AddTerminalEquipentChildFinalActivityPresenter> implements IAddTerminalEquipentChildFinalActivityView {


    @BindView(R.id.tv_aatecgf_type)
    TextView tvAatecgfType;
    @BindView(R.id.tv_aatecgf_name)
    TextView tvAatecgfName;
    @BindView(R.id.et_aatecgf_sn)
    EditText etAatecgfSn;
    @BindView(R.id.et_aatecgf_remark)
    EditText etAatecgfRemark;
    @BindView(R.id.et_channel_sn)
    EditText etChannelNn;
    @BindView(R.id.tv_aatecgf_btn_enter)
    TextView tvAatecgfBtnEnter;
    @BindView(com.hk.talrelin_union.R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.fl_channel_sn)
    FrameLayout flChannelSn;
    /**
     * Compared with "update" to choose edit mode; any other value, including a missing extra
     * (null, which TextUtils.equals treats as unequal), means add mode.
     */
    private String operate;
    private String deviceCategory;
    /**
     * In edit mode this is the id of the stored terminal; in add mode it is the id of the chosen
     * TerminalNameBean. It is passed to whichever presenter call the confirm button makes.
     */
    private String deviceId;
    /**
     * Only set in add mode, from the storeNum extra; it is read by addTerminal and by the bundle
     * built in addTerminalSuccess.
     */
    private String storeNum;
    @BindView(R.id.channle_sn_line)
    View channelSnLine;

    @Override
    protected void initPresenter() {
        p = new AddTerminalEquipentChildFinalActivityPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_terminal_equipment_child_final;
    }

    @Override
    public void initView() {
        operate = getIntent().getStringExtra("operate");
        tbToolbar.setTitle(TextUtils.equals(operate, "update") ? "修改" : "添加终端");
        setSupportActionBar(tbToolbar);
        // Edit mode fills the form from the stored record and disables the SN field, because
        // terminalUpdate never receives an SN.
        if (TextUtils.equals(operate, "update")) {
            TerminalStoreBean item = getIntent().getParcelableExtra("data");
            deviceCategory = item.getDevice_category();
            tvAatecgfType.setText(item.getDevice_category_name());
            tvAatecgfName.setText(item.getDevice_name());
            etAatecgfSn.setText(item.getDevice_sn());
            etAatecgfSn.setTextColor(getResources().getColor(R.color.colorBlackFont));
            etAatecgfRemark.setText(item.getRemarks());
            etChannelNn.setText(item.getChannel_terminal_sn());
            deviceId = item.getId();
            tvAatecgfBtnEnter.setText("确认修改");
            etAatecgfSn.setEnabled(false);
        } else {
            // Add mode takes the category id and the display type from extras set by
            // AddTerminalEquipmentChildActivity, not from the bean; the bean supplies only the id
            // and the name.
            TerminalNameBean data = getIntent().getParcelableExtra("data");
            String type = getIntent().getStringExtra("type");
            deviceCategory = getIntent().getStringExtra("deviceCategory");
            deviceId = data.getId();
            storeNum = getIntent().getStringExtra("storeNum");
            tvAatecgfType.setText(type);
            tvAatecgfName.setText(data.getName());
            tvAatecgfBtnEnter.setText("确认添加");
            etAatecgfSn.setEnabled(true);
        }
        // The channel SN row and its divider line are shown only when the category id is exactly
        // "4". deviceCategory must be non-null here because equals is called on it.
        flChannelSn.setVisibility(deviceCategory.equals("4") ? View.VISIBLE : View.GONE);
        channelSnLine.setVisibility(deviceCategory.equals("4") ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_aatecgf_btn_enter, com.hk.talrelin_union.R.id.scan})
    public void onViewClicked(View view) {
        // Only the confirm button and the scan view are bound to this handler, so any other id
        // reaching the else branch is the scan view.
        if (view.getId() == R.id.tv_aatecgf_btn_enter) {
            String sn = etAatecgfSn.getText().toString().trim();
            String channelSn = etChannelNn.getText().toString().trim();
            String remark = etAatecgfRemark.getText().toString().trim();
            // Only the SN is required: an empty or whitespace-only entry shows a toast and stops,
            // while an empty remark or channel SN is sent as an empty string.
            if (sn.isEmpty()) {
                ToastUtils.getInstance().showShortToast("请输入设备SN码");
                return;
            }
            // The edit call sends the id, the remark, a fixed "1" and the channel SN but no SN;
            // the add call also sends the category, the SN and storeNum.
            if (TextUtils.equals(operate, "update"))
                p.terminalUpdate(deviceId, remark, "1", channelSn);
            else
                p.addTerminal(deviceCategory, deviceId, sn, remark, storeNum, channelSn);
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            // The permission request completes later; only a granted result opens the scanner with
            // code 10000, and a denial does nothing.
            Disposable subscribe = rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            startActivityForResult(ScanCodeActivity.class, null, 10000);
                        }
                    });
            p.addDisposable(subscribe);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen, but the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void addTerminalSuccess(Map<String, String> map) {
        // A non-null sys_code in the result map triggers a follow-up dialog. The positive choice
        // opens VoiceChooseStaffAndQrActivity with storeNum, store_name and sys_code; the negative
        // choice behaves like the plain success branch below.
        if (map.get("sys_code") != null) {
            new MaterialDialog.Builder(this)
                    .content("喇叭播报内容需手动设置")
                    .positiveText("去设置")
                    .onPositive((dialog, which) -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "播报设置");
                        bundle.putString("storeNum", storeNum);
                        bundle.putString("storeName", map.get("store_name"));
                        bundle.putString("temp", map.get("sys_code"));
                        bundle.putString("type", "2");
                        startActivity(VoiceChooseStaffAndQrActivity.class, bundle);
                    })
                    .negativeText("暂不")
                    .onNegative((dialog, which) -> {
                        ToastUtils.getInstance().showShortToast("添加成功");
                        Intent intent = new Intent();
                        // Role "5" returns to TerminalEquipmentActivity; any other role, including
                        // null, returns to TerminalStoreActivity.
                        if ("5".equals(Roles.getRole()))
                            intent.setClass(mContext, TerminalEquipmentActivity.class);
                        else
                            intent.setClass(mContext, TerminalStoreActivity.class);
                        startActivity(intent);
                    })
                    .show();
        } else {
            ToastUtils.getInstance().showShortToast("添加成功");
            Intent intent = new Intent();
            if ("5".equals(Roles.getRole()))
                intent.setClass(mContext, TerminalEquipmentActivity.class);
            else
                intent.setClass(mContext, TerminalStoreActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void terminalUpdateSuccess() {
        ToastUtils.getInstance().showShortToast("修改成功");
        Intent intent = new Intent();
        intent.setClass(mContext, TerminalStoreActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the scanner uses 10000 as both request and result code
        if (requestCode == 10000 && resultCode == 10000 && !TextUtils.equals(operate, "update")) {
            etAatecgfSn.setText(data.getStringExtra("scanResult"));
        }
    }

}
