/*
 * Huabei installment entry screen. The settings row opens HuaBeiSettingActivity, and the apply
 * button asks the presenter to start an application. The presenter returns a URL through
 * huaBeiApplySuccess, and the screen opens it in an outside app.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.MenuItem

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.mvp.p.HuaBeiActivityPresenter
import com.hk.talrelin.mvp.v.IHuaBeiActivityView

import kotlinx.android.synthetic.main.activity_hua_bei.*

/**
 * 花呗分期
 */
class HuaBeiActivity : BaseMvpActivity<HuaBeiActivityPresenter>(), IHuaBeiActivityView {

    override fun initPresenter() {
        p = HuaBeiActivityPresenter(this, this)
    }

    override fun initView() {
        tb_toolbar.title = "花呗分期"
        // Making the toolbar the action bar sends its home button to onOptionsItemSelected.
        setSupportActionBar(tb_toolbar)

        viewClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hua_bei
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // finish runs first, and the item is still passed on to super.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun viewClick() {
        llAhbBtnSetting.setOnClickListener {
            startActivity(HuaBeiSettingActivity::class.java)
        }

        tvAhbBtnApply.setOnClickListener {
            p.huaBeiApply()
        }
    }

    override fun huaBeiApplySuccess(url: String) {
        // 跳至浏览器打开链接

        val uri = Uri.parse(url)
        // With ACTION_VIEW the system picks an app for the URI. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW,uri)

        startActivity(intent)
    }
}
