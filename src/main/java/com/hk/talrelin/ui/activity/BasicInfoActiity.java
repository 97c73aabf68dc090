/*
 * Shows a read-only profile screen: onCreate takes a JSON string from the launching intent's
 * "json" extra, parses it, and fills twelve text views from its "base_info", "contact_info" and
 * "bank" objects. Each group is filled only when its object is present, so a partial payload
 * leaves the other groups with their layout text. The view fields are assigned by the matching
 * binding class, and the toolbar's home item closes the screen.
 */
package com.hk.talrelin.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.app.BaseActivity;
import com.hk.talrelin_union.R;

public class BasicInfoActiity extends BaseActivity {

    /**
     * The layout comes from the com.hk.talrelin R class, while the toolbar id below comes from the
     * com.hk.talrelin_union R class; every bound id must exist in this layout.
     */
    @Override
    protected int getLayoutId() {
        return com.hk.talrelin.R.layout.activity_basic_info;
    }

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;

    @BindView(com.hk.talrelin.R.id.tv_abi_full_name)
    TextView tvAbiFullName;
    @BindView(com.hk.talrelin.R.id.tv_abi_service_phone)
    TextView tvAbiServicePhone;
    @BindView(com.hk.talrelin.R.id.tv_abi_real_address)
    TextView tvAbiRealAddress;
    @BindView(com.hk.talrelin.R.id.tv_abi_short_name)
    TextView tvAbiShortName;

    @BindView(com.hk.talrelin.R.id.tv_abi_contact_name)
    TextView tvAbiContactName;
    @BindView(com.hk.talrelin.R.id.tv_abi_contact_duties)
    TextView tvAbiContactDuties;
    @BindView(com.hk.talrelin.R.id.tv_abi_contact_phone)
    TextView tvAbiContactPhone;
    @BindView(com.hk.talrelin.R.id.tv_abi_contact_email)
    TextView tvAbiContactEmail;

    @BindView(com.hk.talrelin.R.id.tv_abi_bank_account_name)
    TextView tvAbiBankAccountName;
    @BindView(com.hk.talrelin.R.id.tv_abi_bank_name)
    TextView tvAbiBankName;
    @BindView(com.hk.talrelin.R.id.tv_abi_bank_branch_name)
    TextView tvAbiBankBranchName;
    @BindView(com.hk.talrelin.R.id.tv_abi_bank_account_no)
    TextView tvAbiBankAccountNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tbToolbar.setTitle("基础资料");
        setSupportActionBar(tbToolbar);

        // A missing extra gives null here, and the parse result is checked right after.
        String json = getIntent().getStringExtra("json");

        JSONObject object = JSONObject.parseObject(json);
        // When parsing yields no object, the method returns early and every text view keeps the
        // text the layout gave it.
        if (object == null) {
            return;
        }

        //基本信息
        if (object.getJSONObject("base_info") != null) {
            JSONObject base_info = object.getJSONObject("base_info");
            // The value is appended to the view's current text, so a layout text "Name: " with
            // full_name "Acme" becomes "Name: Acme"; getString gives null for a missing key, and
            // string concatenation then appends the word null.
            tvAbiFullName.setText(tvAbiFullName.getText() + base_info.getString("full_name"));
            tvAbiServicePhone.setText(tvAbiServicePhone.getText() + base_info.getString("service_phone"));
            tvAbiRealAddress.setText(tvAbiRealAddress.getText() + base_info.getString("real_address"));
            tvAbiShortName.setText(tvAbiShortName.getText() + base_info.getString("short_name"));
        }

        // The contact group is checked on its own, so it is filled whether or not base_info was
        // present.
        if (object.getJSONObject("contact_info") != null) {
            JSONObject contact_info = object.getJSONObject("contact_info");
            tvAbiContactName.setText(tvAbiContactName.getText() + contact_info.getString("contact_name"));
            tvAbiContactDuties.setText(tvAbiContactDuties.getText() + contact_info.getString("contact_duties"));
            tvAbiContactPhone.setText(tvAbiContactPhone.getText() + contact_info.getString("contact_phone"));
            tvAbiContactEmail.setText(tvAbiContactEmail.getText() + contact_info.getString("contact_email"));
        }

        if (object.getJSONObject("bank") != null) {
            JSONObject bank = object.getJSONObject("bank");
            tvAbiBankAccountName.setText(tvAbiBankAccountName.getText() + bank.getString("bank_account_name"));
            tvAbiBankName.setText(tvAbiBankName.getText() + bank.getString("bank_name"));
            tvAbiBankBranchName.setText(tvAbiBankBranchName.getText() + bank.getString("bank_branch_name"));
            tvAbiBankAccountNo.setText(tvAbiBankAccountNo.getText() + bank.getString("bank_account_no"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity, but the call still falls through to the
        // superclass, whose return value decides whether the event counts as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
