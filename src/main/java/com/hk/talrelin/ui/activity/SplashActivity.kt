/*
 * Shows a launch screen with optional ad banners, then sends the user to the login or main screen.
 * Ads come from a JSON list cached in preferences; tapping one opens it and queues a background
 * report of the click. Until the privacy terms are accepted, a dialog blocks the way forward.
 * After that, a three-second countdown coroutine kept in job moves on unless it is skipped or
 * cancelled. nextActivity is the exit shared by the skip button, the dialog, the countdown and
 * onRestart.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hk.talrelin.R
import com.hk.talrelin.app.App
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.bean.AdInfo
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.ui.service.AdService
import com.hk.talrelin.ui.service.OpenCountService
import com.hk.talrelin.util.SPUtils
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    override fun getLayoutId(): Int
        = R.layout.activity_splash

    override fun setStatusBar() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Banner images are loaded with Glide and cropped to fill each view; the forced unwraps
        // expect the banner to always pass a context and a view.
        findViewById<Banner>(R.id.adBanner).setImageLoader(object : ImageLoader() {
            override fun createImageView(context: Context?): ImageView {
                return ImageView(context)
            }

            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                Glide.with(context!!).load(path).centerCrop().into(imageView!!)
            }
        })
        val adIInfoJsonStr = SPStaticUtils.getString("SPLASH_AD_DATA")
        // A missing or malformed cache gives null instead of throwing, and a null list hides the
        // banner on the next line.
        val adList: List<AdInfo>? = try {
            GsonUtils.fromJson(adIInfoJsonStr, GsonUtils.getListType(AdInfo::class.java))
        } catch (e: Exception) {
            null
        }
        findViewById<Banner>(R.id.adBanner).isVisible = adList?.isNotEmpty() == true
        if (adList != null) {
            // Ads without a photo keep an empty path so that each banner position still matches
            // the same index in adList, which the click listener uses.
            val images = adList.map { it.photo ?: "" }
            findViewById<Banner>(R.id.adBanner).setImages(images)
                    .setOnBannerListener {
                        // Types 1 and 4 open the ad screen. Type 2 launches the app named by
                        // androidWarp when it is installed. Any other type returns before the
                        // click is reported.
                        when (adList[it].jumpType) {
                            1, 4 -> {
                                AdActivity.start(this, adList[it])
                            }
                            2 -> {
                                if (AppUtils.isAppInstalled(adList[it].androidWarp)) {
                                    AppUtils.launchApp(adList[it].androidWarp)
                                } else {
                                    ToastUtils.showShort("未安装此APP")
                                }
                            }
                            else -> return@setOnBannerListener
                        }
                        //广告点击
                        val inputData = Data.Builder()
                                .putString("type", adList[it].type ?: "")
                                .putString("adId", adList[it].id ?: "")
                                .build()
                        // For type 2 the report is queued even when the app is not installed; a
                        // missing type or id is sent as an empty string.
                        WorkManager.getInstance(this).enqueue(
                                OneTimeWorkRequest.Builder(AdService::class.java).setInputData(inputData).build())
                        // Stops the countdown so it cannot navigate away while the ad or app is
                        // showing; with nothing shown it runs on. Coming back goes through onRestart.
                        if (adList[it].jumpType != 2 || AppUtils.isAppInstalled(adList[it].androidWarp)) job?.cancel()
                    }
                    .start()
        }

        findViewById<TextView>(R.id.skip).clicksFirst {
            nextActivity()
        }
        // The flag defaults to true, so the first launch shows the dialog and starts no countdown,
        // leaving job null until a later launch.
        if (SPUtils.getInstance().getBoolean("showPrivacy", true)) {
            MaterialDialog.Builder(this)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .content(SpanUtils()
                            .append("您在使用全景支付平台时，为了保障向您提供的服务安全稳定运行，我们需要获取您使用的设备硬件信息、设备型号、IP地址、操作日志等信息。您可以在手机\"设置\"中管理您的授权，如不同意相关授权，以上服务有可能无法正常使用。请您在使用全景支付平台前点击查看完整版")
                            .append("《隐私协议》")
                            .setClickSpan(Color.parseColor("#667FD6"), false, View.OnClickListener {
                                WebActivity.startWithUrl(this@SplashActivity, "https://portal.example/lct_private_protocol.html")
                            })
                            .append("和")
                            .append("《用户协议》")
                            .setClickSpan(Color.parseColor("#667FD6"), false, View.OnClickListener {
                                WebActivity.startWithUrl(this@SplashActivity, "https://portal.example/lct_user_protocol.html")
                            })
                            .append("，您需要同意并接受全部条款后再开始我们的服务。")
                            .create())
                    .positiveText("同意")
                    .onPositive { _, _ ->
                        SPUtils.getInstance().putBoolean("showPrivacy", false)
                        nextActivity()
                    }
                    .negativeText("暂不使用")
                    .onNegative { _, _ ->
                        finish()
                    }.show()
        } else {
            // The scope has its own Job and is not bound to the activity, so only cancelling this
            // field stops it. For i from 3 down to 1 the label shows that number for one second,
            // so navigation comes about three seconds after the start.
            job = CoroutineScope(Dispatchers.Main + Job()).launch {
                for (i in 3 downTo 1) {
                    findViewById<TextView>(R.id.skip).text = "$i 跳过"
                    delay(1000)
                }
                nextActivity()
            }
        }
        //统计打开次数
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.Builder(OpenCountService::class.java).build())
    }

    /**
     * Opens the login screen when no TOKEN is stored, counting both null and empty, and otherwise
     * the main screen. It then runs App initialisation and closes the splash so that back does not
     * return to it.
     */
    fun nextActivity() {
        startActivity(
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN"))) {
                    LoginActivity::class.java
                } else {
                    MainActivity::class.java
                }
        )
        App.Companion.init()
        finish()
    }

    /**
     * Holds the countdown coroutine; it is null whenever the privacy dialog was shown instead.
     */
    var job: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        // Needed because the coroutine's scope outlives the activity; without it the countdown
        // could still start another screen after this one is destroyed.
        job?.cancel()
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d("onStop")
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to the splash, for example from an ad or a launched app, moves straight on
        // instead of restarting the countdown, once the privacy terms have been agreed.
        if (!SPUtils.getInstance().getBoolean("showPrivacy", true)) {
            nextActivity()
        }
    }
}
