/*
 * Helps the user let the app keep running in the background. The status label reflects
 * isIgnoringBatteryOptimizations at creation and again after a successful result for request code
 * 101. The first row opens a system list of battery-optimization settings and falls back to the
 * general settings screen. The second row requests the exemption if it is not yet granted, or
 * otherwise calls toSetting. toSetting picks a launch target by device brand through chained
 * fallbacks and ends at this app's details page for unlisted brands. After a granted result, the
 * flow continues into toSetting; otherwise a long toast is shown.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.util.ToastUtils
import com.jakewharton.rxbinding3.view.clicks
import java.util.Locale

class SystemSettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_system_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Toolbar>(R.id.tb_toolbar).title = "播报优化"
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_toolbar))
        // The label embeds the app_name string resource, so it follows the app's displayed name.
        findViewById<TextView>(R.id.tvAssHouTai).text = "允许“" + resources.getString(R.string.app_name) + "”后台运行"
        findViewById<TextView>(R.id.tvAssHouTaiStatus).text = if (isIgnoringBatteryOptimizations()) "已允许" else "去设置"
        // RxBinding emits once per click, and each emission runs this block.
        findViewById<LinearLayout>(R.id.ll_ass_btn_setting1).clicks().subscribe {
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // In "package/.Class", the leading dot makes the class name relative to the
                // package. If no such activity exists, startActivity throws
                // ActivityNotFoundException, and the catch opens the general settings screen
                // instead.
                val cn = ComponentName.unflattenFromString("com.android.settings/.Settings\$HighPowerApplicationsActivity")
                intent.component = cn
                startActivity(intent)
            }catch (e:Exception){
                val intent = Intent(Settings.ACTION_SETTINGS)
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.ll_ass_btn_setting2).clicks().subscribe {
            // When the app is not yet exempt, the exemption request comes first; once it is
            // exempt, the click goes straight to the brand-specific screen.
            if (!isIgnoringBatteryOptimizations()){
                requestIgnoreBatteryOptimizations()
            }else{
                toSetting()
            }
        }
    }

    private fun toSetting() {
        // Lowercasing with Locale.ROOT keeps brand matching independent of the device language
        // (for example, Turkish dotted i). Matches are exact, and any other brand falls to the
        // else branch.
        when(Build.BRAND.toLowerCase(Locale.ROOT)){
            "xiaomi" -> {
                startActivity(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")
            }
            "letv"->{
                startActivity(
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity"
                )
            }
            "honor", "huawei" -> {
                // The first component is tried first, and the second only if starting the first
                // throws; an exception from the second propagates out of toSetting.
                try {
                    startActivity(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                    )
                }catch (e:Exception){
                    startActivity(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
                    )
                }

            }
            "vivo"->{
                startActivity("com.iqoo.secure")
            }
            "samsung"->{//三星
                // Same fallback pattern: the second package is tried only when the first start
                // throws.
                try {
                    startActivity("com.samsung.android.sm_cn")
                } catch (e:Exception) {
                    startActivity("com.samsung.android.sm")
                }
            }
            "oppo"->{
                // Four packages are tried in order, each only after the previous start threw; the
                // last one is unguarded, so its failure propagates.
                try {
                    startActivity("com.coloros.phonemanager")
                } catch (e1: Exception) {
                    try {
                        startActivity("com.oppo.safe")
                    } catch (e2:Exception){
                        try {
                            startActivity("com.coloros.oppoguardelf")
                        }catch (e3:Exception){
                            startActivity("com.coloros.safecenter")
                        }
                    }
                }
            }
            "meizu"->{
                startActivity("com.meizu.safe")
            }
            "smartisan"->{//锤子
                startActivity("com.smartisanos.security")
            }
            else->{
                // Generic fallback opens this app's details page, addressed by a "package:" URI
                // built from packageName.
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri: Uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }

    }

    /**
     * Home/up closes the screen; returning super's result keeps default handling for other items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request 101 is handled; cancelled or other results leave the label
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode==101){
            findViewById<TextView>(R.id.tvAssHouTaiStatus).text = if (isIgnoringBatteryOptimizations()) "已允许" else "去设置"
            // The exemption is re-checked after the update. If it is now granted, the flow
            // continues to the brand screen; otherwise the user is asked by toast to allow
            // background running.
            if (isIgnoringBatteryOptimizations()){
                toSetting()
            }else{
                ToastUtils.getInstance().showLongToast("如果您需要稳定的语音播报，请允许“" + resources.getString(R.string.app_name) + "”后台运行")
            }
        }
    }
}
