/*
 * Binds a code to a store and collects a remark for it. The Intent supplies storeName for display,
 * plus storeNum and "result", which are kept for the request. The submit button is enabled only
 * while the remark field is non-empty. A click sends url, storeNum and the trimmed remark to the
 * presenter's businCodeAdd. The success callback businCodeAddSuccess shows a toast, posts
 * RefreshBusinCodeEvent on the default EventBus and closes the screen.
 */
package com.hk.talrelin.ui.activity

import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.eventbus.RefreshBusinCodeEvent
import com.hk.talrelin.mvp.p.BindBusinCodeActivityPresenter
import com.hk.talrelin.mvp.v.IBindBusinCodeActivityView
import com.hk.talrelin.util.ToastUtils
import com.jakewharton.rxbinding3.view.RxView
import com.jakewharton.rxbinding3.widget.RxTextView

import org.greenrobot.eventbus.EventBus

class BindBusinCodeActivity : BaseMvpActivity<BindBusinCodeActivityPresenter>(), IBindBusinCodeActivityView {
    /**
     * Both values are set in initView and read only when the submit button is clicked.
     */
    private lateinit var url: String
    private lateinit var storeNum: String

    override fun initPresenter() {
        p = BindBusinCodeActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_busin_code
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.tb_toolbar).title = "绑定展业码"
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_toolbar))

        val storeName = intent.getStringExtra("storeName")
        storeNum = intent.getStringExtra("storeNum")
        url = intent.getStringExtra("result")

        findViewById<TextView>(R.id.tv_abbc_store_name).text = storeName
        RxTextView.textChanges(findViewById<EditText>(R.id.et_abbc_remark))
            .subscribe {
                // textChanges also emits the current text at once, so the button starts disabled
                // for an empty field. A whitespace-only remark enables it even though the trimmed
                // text sent is empty.
                if (it.isEmpty()) {
                    findViewById<TextView>(R.id.tv_abbc_btn_enter).isEnabled = false
                    findViewById<TextView>(R.id.tv_abbc_btn_enter)
                        .setBackgroundResource(R.drawable.shape_with_draw_enter_un)
                } else {
                    findViewById<TextView>(R.id.tv_abbc_btn_enter).isEnabled = true
                    findViewById<TextView>(R.id.tv_abbc_btn_enter)
                        .setBackgroundResource(R.drawable.shape_btn_bg_unpressed)
                }
            }
        RxView.clicks(findViewById(R.id.tv_abbc_btn_enter))
            .subscribe {
                // The remark is trimmed only here, at send time.
                p!!.businCodeAdd(url, storeNum, findViewById<EditText>(R.id.et_abbc_remark).text.toString().trim())
            }
    }

    override fun businCodeAddSuccess() {
        ToastUtils.getInstance().showShortToast("绑定成功")
        // Posted before finish so that subscribers can refresh as soon as the binding succeeds.
        EventBus.getDefault().post(RefreshBusinCodeEvent())
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's Up arrow closes the screen, and the item still goes on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
