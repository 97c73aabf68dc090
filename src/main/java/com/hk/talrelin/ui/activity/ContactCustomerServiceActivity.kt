/*
 * Shows customer-service contact details that are read from SPUtils under ISV_SERVICE_PHONE and
 * ISV_SERVICE_WX. Tapping the call row opens a confirmation dialog, and confirming it opens the
 * dialer with that number as a tel: URI. ACTION_DIAL only prefills the dialer and does not place
 * the call. The copy button puts the displayed ISV_SERVICE_WX text on the clipboard.
 */
package com.hk.talrelin.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import com.afollestad.materialdialogs.MaterialDialog
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_contact_customer_service.*

class ContactCustomerServiceActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_contact_customer_service
    }

    // Fetched lazily, so the system service is looked up on the first copy only.
    private val cmb: ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.setTitle("联系客服")
        setSupportActionBar(tb_toolbar)

        llBtnAccsCallPhone.setOnClickListener {
            MaterialDialog.Builder(mContext)
                    .title("是否确定呼叫？")
                    .content("客服电话：" + SPUtils.getInstance().getString("ISV_SERVICE_PHONE"))
                    .positiveText("确定")
                    .onPositive { dialog, which ->
                        val intent = Intent(Intent.ACTION_DIAL)
                        // The number is read again when the dialog is confirmed, not taken from
                        // the dialog text.
                        val data = Uri.parse("tel:" + SPUtils.getInstance().getString("ISV_SERVICE_PHONE"))
                        intent.setData(data)
                        startActivity(intent)
                    }
                    .show()
        }
        tvAccsWxCode.text = SPUtils.getInstance().getString("ISV_SERVICE_WX")
        tvBtnAccsCopy.setOnClickListener {
            // Copies the text currently shown, which is the value loaded from SPUtils in onCreate.
            cmb.text = tvAccsWxCode.text
            ToastUtils.getInstance().showShortToast("复制成功")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId) {
            // The toolbar's up button closes the screen without returning any result.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
