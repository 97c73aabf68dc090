/*
 * Collects a phone number and feedback text about a video, then submits them through the presenter
 * together with the product and video ids from the intent. initView checks the two fields and
 * builds the request map. The presenter reports back through videoFeedbackSuccess, which shows a
 * thank-you dialog. The screen closes once that dialog is dismissed.
 */
package com.hk.talrelin.ui.activity

import android.content.DialogInterface
import android.view.MenuItem

import com.afollestad.materialdialogs.MaterialDialog
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.mvp.p.VideoFeedbackActivityPresenter
import com.hk.talrelin.mvp.v.IVideoFeedbackActivityView
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_video_feedback.*

/**
 * @Title: VideoFeedbackActivity.kt
 * @Package com.hk.talrelin.ui.activity
 * @Description:视频-问题反馈
 */
class VideoFeedbackActivity : BaseMvpActivity<VideoFeedbackActivityPresenter>(),
        IVideoFeedbackActivityView {

    // The activity finishes on any dismissal of the dialog, whether through the button or
    // otherwise.
    override fun videoFeedbackSuccess() {
        MaterialDialog.Builder(mContext)
                .content("感谢你的宝贵意见，我们会尽快为你解决问题！~")
                .positiveText("知道了")
                .dismissListener(DialogInterface.OnDismissListener {
                    finish()
                }).show()
    }

    override fun initPresenter() {
        p = VideoFeedbackActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_feedback
    }


    override fun initView() {
        tb_toolbar.title = "问题反馈"
        setSupportActionBar(tb_toolbar)
        val productId = intent.getStringExtra("productId")
        val videoId = intent.getStringExtra("videoId")
        tvAvfBtn.setOnClickListener {
            val phone = etAvfPhone.text.toString().trim()
            val msg = etAvfMsg.text.toString().trim()
            // Both inputs are trimmed first, so whitespace-only text counts as empty. The phone is
            // checked before the message, and only the first missing field is reported.
            if (phone.isEmpty()){
                ToastUtils.getInstance().showShortToast("请输入手机号")
                return@setOnClickListener
            }
            if (msg.isEmpty()){
                ToastUtils.getInstance().showShortToast("请输入反馈信息")
                return@setOnClickListener
            }
            // project_code is fixed at "3". user_name falls back to an empty string when
            // MERCHANT_NAME is not stored. productId and videoId are null if the intent did not
            // carry them.
            val params = mutableMapOf(
                    Pair("project_code","3"),
                    Pair("user_name", SPUtils.getInstance().getString("MERCHANT_NAME", "")),
                    Pair("telephone", phone),
                    Pair("feedback_content", msg),
                    Pair("product_id", productId),
                    Pair("video_id", videoId)
            )
            p.videoFeedback(params)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
