/*
 * Hosts the app's three-tab main screen, swapping home, manage and mine fragments inside fl_main
 * with hide/show transactions as TabLayout selections change. Tab labels and icons live in two
 * parallel lists, tabStr and tabIcon, which getTabView renders. upTabData redraws every tab
 * whenever the first tab's entry changes. After permissions are granted, the presenter starts
 * location and checks for updates; a newer version leads installAPK either to post an
 * ApkDownloadEvent for an existing file or to queue a DownloadManager download. onDownload is
 * registered on EventBus in initView and removed in onDestroy, and it builds the update dialog
 * from versionMap stored by that check.
 */
package com.hk.talrelin.ui.activity

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import cn.jpush.android.api.JPushInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.BuildConfig
import com.hk.talrelin.R
import com.hk.talrelin.app.App
import com.hk.talrelin.app.BaseMvpActivityKt
import com.hk.talrelin.event.ApkDownloadEvent
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.p.MainPresenter
import com.hk.talrelin.push.NotificationUtils
import com.hk.talrelin.push.VoiceService
import com.hk.talrelin.ui.fragment.HomeFragment
import com.hk.talrelin.ui.fragment.ManageFragment
import com.hk.talrelin.ui.fragment.MineFragment
import com.hk.talrelin.util.DownloadUtil
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.StatusBarUtils
import com.hk.talrelin.util.ToastUtils
import com.hk.talrelin.util.VoiceSPUtils
import com.hk.talrelin.widget.UpdateVersionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity: BaseMvpActivityKt<MainPresenter>(), IBaseView {

    override fun getLayoutId() = R.layout.activity_main
    /**
     * Tab labels indexed by tab position; its size sets the tab count for initTab and upTabData,
     * so tabIcon must hold at least as many entries.
     */
    private var tabStr = mutableListOf<String>()
    /**
     * An entry is either a Drawable, set directly, or another value such as the stored logo
     * string, which getTabView hands to Glide.
     */
    private var tabIcon : MutableList<Any> = mutableListOf()
    /**
     * Current tab position, saved under "currTabIndex" in onSaveInstanceState and read back in
     * onCreate.
     */
    private var tbIndex = 0
    /**
     * Fragments are created lazily on first selection and then kept; after recreation they are
     * found again by tag so switchFragment shows the existing instances instead of adding
     * duplicates.
     */
    private var homeFragment: HomeFragment?=null
    private var reportFragment: ManageFragment?=null
    private var mineFragment: MineFragment?=null
    /**
     * Assigned only in the update-check callback, and onDownload reads it, so it must be set
     * before any ApkDownloadEvent arrives.
     */
    lateinit var versionMap:Map<String,String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null){
            tbIndex = savedInstanceState.getInt("currTabIndex")
            homeFragment = supportFragmentManager.findFragmentByTag("homeFragment") as HomeFragment?
            reportFragment = supportFragmentManager.findFragmentByTag("reportFragment") as ManageFragment?
            mineFragment = supportFragmentManager.findFragmentByTag("mineFragment") as MineFragment?
        }
        // Any stored VERSION_CODE other than 132, including the -1 default when the key is absent,
        // clears push tags, finishes activities, opens login and drops remembered credentials; the
        // rest of onCreate still runs in this call.
        if (SPUtils.getInstance().getInt("VERSION_CODE",-1)!=132) {
            JPushInterface.cleanTags(App.appContext, 1000)
            App.finishAllActivity()
            startActivity(LoginActivity::class.java)
            SPUtils.getInstance().clear("IS_REMEMBER_PWD","USER_NAME","PASSWORD")
        }
        // For the "mine" flavor the first label is fixed text; for other flavors it is the stored
        // ISV_SHORT_NAME, or "" when null.
        tabStr.add(if (BuildConfig.FLAVOR == "mine")"嗨客" else (SPUtils.getInstance().getString("ISV_SHORT_NAME")?:""))
        tabStr.add("数字经营")
        tabStr.add("我的")


        tabIcon = mutableListOf()
        // For non-"mine" flavors the first icon is the ISV_LOGO string, later loaded by Glide.
        tabIcon.add(
            if (BuildConfig.FLAVOR == "mine") resources.getDrawable(
                R.mipmap.tab_home,
                null
            )
            else SPUtils.getInstance().getString("ISV_LOGO") ?: ""
        )
        tabIcon.add(resources.getDrawable(R.drawable.selector_main_tablayout_report, null))
        tabIcon.add(resources.getDrawable(R.drawable.selector_main_tablayout_mine, null))
        // Must run after both lists are filled, because it loops over tabStr.size and indexes
        // tabIcon.
        initTab()
        // Attached after initTab, so adding the tabs does not call this listener; the first
        // fragment is shown explicitly further down.
        tl_main.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tbIndex = tab.position
                // Leaving tab 0 swaps its entry to generic home text and the unselected drawable,
                // and returning restores the flavor-specific entry. Because that entry changed,
                // all tab views are rebuilt before the fragment switch.
                if (tab.position != 0){
                    tabStr[0] = "首页"
                    // Removing and then inserting at 0 keeps the list size and order.
                    tabIcon.removeAt(0)
                    tabIcon.add(0,resources.getDrawable(R.mipmap.tab_homeun,null))
                }else{
                    tabStr[0] = (if (BuildConfig.FLAVOR == "mine") "嗨客" else SPUtils.getInstance().getString(
                        "ISV_SHORT_NAME"))
                    tabIcon.removeAt(0)
                    tabIcon.add(0,
                        if (BuildConfig.FLAVOR == "mine") resources.getDrawable(R.mipmap.tab_home)
                        else SPUtils.getInstance().getString("ISV_LOGO")
                    )
                }
                upTabData()
                switchFragment(tab.position)
            }
        })
        // Shows the restored tab, or tab 0 on a fresh start.
        switchFragment(tbIndex)
        // Disabled notifications lead to a prompt whose positive button calls
        // NotificationUtils.requestNotify.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            MaterialDialog.Builder(this)
                    .content("检测到通知权限被拒绝，将不能收到交易提醒，是否立即打开通知权限")
                    .positiveText("去打开")
                    .negativeText("取消").onPositive { _, _ ->
                        NotificationUtils.requestNotify(this)
                    }.build().show()
        }
        VoiceSPUtils.getSharedPreference().registerOnSharedPreferenceChangeListener { sharedPreferences, key ->
            Log.d("received-pushid", key)
            if (key == "PUSH_ID"){

                Log.d("received-pushid", sharedPreferences.getString(key, ""))
            }
        }

        // The callback gets true only when all three permissions are granted; only then do
        // location and the update check start.
        RxPermissions(this).request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            if (it){
                p.startLocation()
                p.checkUpdate {
                    versionMap = it
                    // Versions are compared as digit strings with the dots removed: a server
                    // "1.4.0" becomes 140, local "1.3.2" becomes 132, and 140 > 132 triggers
                    // installAPK. A missing and_version counts as 0, so no install happens.
                    val version = it.get("and_version")?.replace(".","")
                    val nowVersion = "1.3.2".replace(".", "")
                    val versionC = version?.toInt()
                    if ((versionC ?: 0) > nowVersion.toInt()){
                        installAPK(it["android_url"] ?: "", it["and_version"] ?: "")
                    }
                }
            }else{
                ToastUtils.getInstance().showShortToast("权限不足，无法获取定位信息")
            }
        }
        // Sends the stored merchant, store and staff numbers to the presenter.
        p.pushObject(
            mapOf(

                "merchant_num" to SPUtils.getInstance().getString("MERCHANT_NUM"),
                "store_num" to SPUtils.getInstance().getString("STORE_NUM"),
                "staff_num" to SPUtils.getInstance().getString("STAFF_NUM")
            )
        )
        // From API 26 on, startForegroundService is used to start the voice service; older
        // versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(mContext, VoiceService::class.java))
        } else {
            startService(Intent(mContext, VoiceService::class.java))
        }
    }

    /**
     * Inflated without a parent; the label and icon come from the same position in tabStr and
     * tabIcon.
     */
    private fun getTabView(position:Int):View{
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_main_tab_item, null)
        val tv  = view.findViewById<TextView>(R.id.tv_lmti)
        tv.text = tabStr[position]
        val img = view.findViewById<ImageView>(R.id.iv_lmti_icon)
        if(tabIcon[position] is Drawable) {
            img.setImageDrawable(tabIcon[position] as Drawable)
        }else{
            Glide.with(mContext).load(tabIcon[position]).into(img)
        }
        return view
    }

    private fun initTab(){
        for(i in 0 until  tabStr.size){
            tl_main.addTab(tl_main.newTab())
            val tab = tl_main.getTabAt(i)
            tab!!.customView = getTabView(i)
            // Only the tab matching tbIndex has its icon and text marked selected.
            if(i == tbIndex){
                tab.customView!!
                    .findViewById<ImageView>(R.id.iv_lmti_icon).isSelected = true
                tab.customView!!
                    .findViewById<TextView>(R.id.tv_lmti).isSelected = true
            }
        }
    }

    /**
     * Runs on every resume. The result for type "2" is cached as JSON under SPLASH_AD_DATA, or as
     * "" when null, and the result for type "1" is posted as an AdEvent.
     */
    override fun onResume() {
        super.onResume()
        p.adInfo("2"){
            SPStaticUtils.put("SPLASH_AD_DATA",if (it!=null)GsonUtils.toJson(it)else "")
        }
        p.adInfo("1"){
            EventBus.getDefault().post(AdEvent(it))
        }
    }

    /**
     * A custom view still attached to a parent is detached before a fresh view from getTabView
     * replaces it.
     */
    fun upTabData(){
        for(i in 0 until  tabStr.size){
            val tab = tl_main.getTabAt(i)
            val customView = tab!!.customView
            customView?.let {
                customView.parent?.let {
                    (customView.parent as ViewGroup).removeView(customView)
                }
            }
            tab.customView = getTabView(i)
        }
    }

    /**
     * First hides every known fragment, then shows the one for position or creates it and adds it
     * with its tag. A position outside 0..2 leaves all fragments hidden.
     */
    private fun switchFragment(position:Int){
        val ft = supportFragmentManager.beginTransaction()
        hideFragments(ft)
        setStatusBar(position)
        when(position){
            0->{
                homeFragment?.let {
                    ft.show(it)
                }?: HomeFragment.newInstance().run {
                    homeFragment = this
                    ft.add(R.id.fl_main,this,"homeFragment")
                }
            }
            1->{
                reportFragment?.let {
                    ft.show(it)
                }?: ManageFragment.newInstance().run {
                    reportFragment = this
                    ft.add(R.id.fl_main,this,"reportFragment")
                }
            }
            2->{
                mineFragment?.let {
                    ft.show(it)
                }?:MineFragment.newInstance().run {
                    mineFragment = this
                    ft.add(R.id.fl_main,this,"mineFragment")
                }
            }
        }
        // Keeps tbIndex correct for onSaveInstanceState even when this is called directly rather
        // than from the listener.
        tbIndex = position
        ft.commit()
    }

    private fun hideFragments(ft: FragmentTransaction){
        homeFragment?.let {
            ft.hide(it)
        }
        reportFragment?.let {
            ft.hide(it)
        }
        mineFragment?.let {
            ft.hide(it)
        }
    }

    /**
     * The index is written only when the tl_main view can be found.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<TabLayout>(R.id.tl_main)?.let{
            outState.putInt("currTabIndex", tbIndex)
        }
    }

    override fun initPresenter() {
        setP(MainPresenter(this,this))

    }

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    /**
     *
     * 根据不同的Tab位置显示不同颜色的状态栏
     */
    private fun setStatusBar(position: Int){
        // Tabs 0 and 2 share the accent-colored immersive setup, while tab 1 uses white through
        // darkMode.
        when(position){
            0 ->{
                StatusBarUtils.immersive(this, ContextCompat.getColor(this, R.color.colorAccent), 1f)
                StatusBarUtils.darkMode(this,false)
            }
            1 ->{
                StatusBarUtils.darkMode(this, ContextCompat.getColor(this, R.color.colorWhite), 1f)
            }
            2 ->{
                StatusBarUtils.immersive(this, ContextCompat.getColor(this, R.color.colorAccent), 1f)
                StatusBarUtils.darkMode(this,false)
            }
        }
    }

    /**
     * The file name embeds the version with its dots removed, so "1.4.0" ends in "140.apk". If
     * DownloadUtil finds that file, its Uri is posted as an ApkDownloadEvent and nothing is
     * downloaded. Otherwise the APK is queued into the public Downloads folder under the same
     * name, and no event is posted from here.
     */
    fun installAPK(
            url: String,
            version: String) {
        val apkName = "laicaitong" + version.replace(".", "") + ".apk"
        var fileUri =
            DownloadUtil.isFileDownloaded(
                this,
                apkName
            )
        if (fileUri != null){
            val file = File(fileUri?.path)
            EventBus.getDefault().post(
                ApkDownloadEvent(
                    UriUtils.file2Uri(file)
                )
            )
            return
        }
        // DownloadManager runs the download itself and shows a notification that stays after
        // completion; the APK mime type is set on the request.
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE)
            as DownloadManager
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            apkName
        )

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setMimeType("application/vnd.android.package-archive")
        request.setTitle("正在下载来财通APP")
        request.setDescription("应用正在下载")

        downloadManager.enqueue(request)

    }
    /**
     * Delivered on the main thread; shows a non-cancelable update dialog built from versionMap's
     * description, flag and version plus the event's APK Uri.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownload(
            event: ApkDownloadEvent) {
        UpdateVersionDialog(
            mContext,
            R.style.Dialog,
            versionMap["update_desc"] ?: "",
            versionMap["update_flag"] ?: "",
            versionMap["and_version"] ?: "",
            event.uri
        ).let {
            it.setCancelable(false)
            it.show()
        }
    }

    /**
     * Pairs with the register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
