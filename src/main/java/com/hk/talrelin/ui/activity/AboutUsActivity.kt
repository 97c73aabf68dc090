/*
 * Fills the about screen from SPUtils and BuildConfig, then waits for a tap on the update row.
 * That tap asks the presenter for versionCheck, and the reply arrives in versionCheckSuccess. If
 * this build is current, it shows a toast; if not, it shows a dialog whose confirm button passes
 * android_url to download. download opens the link in any app that handles ACTION_VIEW, and shows
 * a toast when the URL is missing or nothing can open it.
 */
package com.hk.talrelin.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.MenuItem

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.BuildConfig
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.AboutUsActivityPresenter
import com.hk.talrelin.mvp.v.IAboutUsActivityView
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们: the service provider's name, the app version, and a version check against
 * versionCheck ("and_version", "update_desc", "android_url", as MainActivity reads them).
 */
class AboutUsActivity : BaseMvpActivity<AboutUsActivityPresenter>(), IAboutUsActivityView {

    override fun initPresenter() {
        p = AboutUsActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {
        tb_toolbar.title = "关于我们"
        setSupportActionBar(tb_toolbar)

        val shortName = SPUtils.getInstance().getString("ISV_SHORT_NAME")
        // A missing or empty short name falls back to the app_name string, while the full name and
        // the footer fall back to empty text.
        tv_aau_name.text = if (shortName.isNullOrEmpty()) getString(R.string.app_name) else shortName
        tv_aau_version.text = "V${BuildConfig.VERSION_NAME}"
        tv_aau_full_name.text = SPUtils.getInstance().getString("ISV_FULL_NAME") ?: ""
        tv_aau_footer.text = SPUtils.getInstance().getString("ISV_FOOTER") ?: ""

        ll_aau_btn_update.clicksFirst { p.versionCheck() }
    }

    /**
     * Versions are compared as numbers with the dots removed, as MainActivity does: "1.3.3" is
     * newer than "1.3.2".
     */
    override fun versionCheckSuccess(jsonObject: JSONObject?) {
        val version = jsonObject?.getString("and_version")
        // A missing or non-numeric and_version becomes 0, so the check ends in the up-to-date
        // toast rather than a dialog.
        val newer = version?.replace(".", "")?.toIntOrNull() ?: 0
        // VERSION_NAME must hold only digits and dots, because toInt() throws on anything else;
        // for example, "1.3.2" gives 132.
        val now = BuildConfig.VERSION_NAME.replace(".", "").toInt()
        // Equal numbers count as current: a reply of "1.3.2" on build 1.3.2 gives 132 <= 132,
        // which only shows the toast.
        if (newer <= now) {
            ToastUtils.getInstance().showShortToast("已是最新版本")
            return
        }
        val url = jsonObject?.getString("android_url")
        MaterialDialog.Builder(mContext)
            .title("发现新版本 V$version")
            .content(jsonObject?.getString("update_desc") ?: "")
            .positiveText("立即更新")
            .negativeText("取消")
            .onPositive { dialog, _ ->
                dialog.dismiss()
                download(url)
            }
            .show()
    }

    private fun download(url: String?) {
        if (url.isNullOrEmpty()) {
            ToastUtils.getInstance().showShortToast("暂无下载地址")
            return
        }
        // If no app can handle ACTION_VIEW for this URL, the call throws
        // ActivityNotFoundException. It is caught below, so the screen stays open and shows a
        // toast.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.getInstance().showShortToast("未找到可打开下载地址的应用")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
