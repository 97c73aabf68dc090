/*
 * Shows a dedicated customer service phone number read from SPUtils and opens the dialer with it
 * when the row is tapped. The number is shown with a label in front, and the click handler reads
 * it back from that displayed text.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.OnClick
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin_union.R

/**
 * 专属客服界面
 */
class CallPhoneActivity : BaseActivity() {

    @JvmField
    @BindView(R.id.tv_acp_service_phone)
    var tvAcpServicePhone: TextView? = null

    @JvmField
    @BindView(R.id.tb_toolbar)
    var tbToolbar: Toolbar? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_call_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tbToolbar!!.title = "专属客服"
        setSupportActionBar(tbToolbar)

        // The ISV_SERVICE_PHONE number is used when it is non-empty, and SERVICE_PHONE is used
        // otherwise.
        val servicePhone = SPUtils.getInstance().getString("ISV_SERVICE_PHONE", null)
        if (!servicePhone.isNullOrEmpty()) {
            tvAcpServicePhone!!.text = "专属客服电话：" + SPUtils.getInstance().getString("ISV_SERVICE_PHONE", null)
        } else {
            tvAcpServicePhone!!.text = "专属客服电话：" + SPUtils.getInstance().getString("SERVICE_PHONE", null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // super still runs after finish for the home button, so the base class sees every menu
        // item.
        return super.onOptionsItemSelected(item)
    }

    @OnClick(R.id.ll_acp_phone)
    fun onViewClicked() {
        val intent = Intent(Intent.ACTION_DIAL)
        // The number is taken from the label text by removing its prefix, so this prefix must
        // match the one written in onCreate.
        val data = Uri.parse("tel:" + tvAcpServicePhone!!.text.removePrefix("专属客服电话："))
        intent.data = data
        startActivity(intent)
    }
}
