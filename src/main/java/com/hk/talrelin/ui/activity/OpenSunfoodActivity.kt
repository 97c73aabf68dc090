/*
 * A merchant screen that shows the stored merchant name and the business licence number passed in
 * by `start`. Tapping enter asks the presenter to open the service. Its success callback shows a
 * toast and closes the screen.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent

import com.gyf.immersionbar.ImmersionBar
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivityKt
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.p.OpenSunfoodPresenter
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_open_sunfood.*

class OpenSunfoodActivity : BaseMvpActivityKt<OpenSunfoodPresenter>(), IBaseView {



    companion object {
        /**
         * The licence number is stored under "busLicenceNo", the same key that `initView` reads
         * back, so the two strings must stay in step.
         */
        fun start(c: Context, busLicenceNo: String){
            c.run {
                startActivity(Intent(this, OpenSunfoodActivity::class.java).apply {
                    putExtra("busLicenceNo", busLicenceNo)
                })
            }
        }
    }

    override fun initPresenter() {
        p = OpenSunfoodPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_open_sunfood

    override fun setStatusBar() {
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            // `titleBar` pads the toolbar so its content sits below the transparent status bar.
            titleBar(toolbar)
        }.init()
    }

    override fun initView() {
        name.text = "商家名称：${SPUtils.getInstance().getString("MERCHANT_NAME")}"
        no.text = "营业执照编号：${intent.getStringExtra("busLicenceNo")}"
        enter.clicksFirst {
            // The toast and `finish` run only when the presenter invokes this callback.
            p.openSunfood {
                ToastUtils.getInstance().showShortToast("申领成功")
                finish()
            }
        }
        toolbar.setNavigationOnClickListener { finish() }
    }
}
