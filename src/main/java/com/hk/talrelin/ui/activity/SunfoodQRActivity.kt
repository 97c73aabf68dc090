/*
 * Shows a single QR image under a title chosen by type and lets the user save it to the photo
 * album. The image source does not travel as a plain string extra: it arrives wrapped in a
 * BigBinder inside the intent's bundle, and onCreate unwraps it for Glide. The save button turns
 * what the image view shows into a bitmap and writes it as a JPEG.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.util.BigBinder
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_sunfood_qr.*

class SunfoodQRActivity : BaseActivity() {
    companion object {
        fun start(c: Context, name: String, qr: String, type: String) {
            val intent = Intent(c, SunfoodQRActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("type", type)
            // The receiver casts the binder back to BigBinder, which relies on the bundle handing
            // back the same object within one process.
            val big = BigBinder(qr)
            val bundle = Bundle()
            bundle.putBinder("qr", big)
            intent.putExtras(bundle)
            c.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_sunfood_qr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.setTitle(
            if (intent.getStringExtra("type") == "sunfood") "阳光码" else "小程序阳光码"
        )
        tb_toolbar.setNavigationOnClickListener { finish() }
        // If there is no qr binder, the safe-call chain yields null, and Glide is given that null
        // as the source.
        Glide.with(mContext).load(intent.extras?.getBinder("qr")?.let { (it as BigBinder).str }).into(qr)

        if (intent.getStringExtra("type") == "sunfood") {
            tv_asq_save.setText("下载普通阳光码")
        } else {
            tv_asq_save.setText("下载小程序阳光码")
        }
        tv_asq_save.setOnClickListener {
            // This captures what the ImageView shows at the moment of the tap, not the source
            // file.
            val bm = ImageUtils.view2Bitmap(qr)
            val saved = ImageUtils.save2Album(bm, Bitmap.CompressFormat.JPEG)
            // save2Album returns null when saving fails, which picks the failure toast.
            if (saved != null) {
                ToastUtils.getInstance().showShortToast("保存成功")
            } else {
                ToastUtils.getInstance().showShortToast("保存失败")
            }
        }

    }

}
