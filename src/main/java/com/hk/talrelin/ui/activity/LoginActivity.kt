/*
 * Runs the login screen: two tabs choose the login type, and the account and password fields are
 * prefilled from shared preferences when remembering is on. Login passes through the presenter in
 * steps. The button calls loginAuth; loginAuthSuccess stores the tenant and requests branding
 * through isvRequest. isvRequestSuccess then calls login with the auth token and the device id,
 * and loginSuccess saves the session and opens the main screen. When loginAuthFailed is reported,
 * the user goes to phone verification instead.
 */
package com.hk.talrelin.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import cn.jpush.android.api.JPushInterface

import com.alibaba.fastjson.JSONObject
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.R
import com.hk.talrelin.app.App
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.IsvBean
import com.hk.talrelin.bean.LoginBean
import com.hk.talrelin.mvp.p.LoginActivityPresenter
import com.hk.talrelin.mvp.v.ILoginActivityView
import com.hk.talrelin.ui.service.OpenCountService
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.StatusBarUtils
import com.hk.talrelin.util.ToastUtils
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMvpActivity<LoginActivityPresenter>(), ILoginActivityView {

    /**
     * 显示在TabLayout上的字符串
     */
    private val tabLayoutStrs: MutableList<String> = ArrayList()
    // Creates the presenter in p; every later p!! call in this class needs it to be set first.
    override fun initPresenter() {
        p = LoginActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int { return R.layout.activity_login }

    override fun initView() {
        RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean: Boolean? -> }
        tabLayoutStrs.add("管理员登录")
        tabLayoutStrs.add("员工登录")
        // Each tab's custom view is built from the label at the same index, and the selected index
        // is later sent as the login type.
        for (i in tabLayoutStrs.indices) {
            tl_login_tablayout.addTab(tl_login_tablayout.newTab())
            tl_login_tablayout.getTabAt(i)!!.customView = getTabView(i)
        }
        // Bold text marks the selected tab. The listener is registered after the tabs are added,
        // so the first tab's initial bold comes from getTabView and not from here.
        tl_login_tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tv = tab.customView!!.findViewById<View>(R.id.tv_itor) as TextView
                tv.paint.isFakeBoldText = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tv = tab.customView!!.findViewById<View>(R.id.tv_itor) as TextView
                tv.paint.isFakeBoldText = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        editTextListener()
        // The flag defaults to true, so before any successful login the fields are filled from
        // whatever the stored USER_NAME and PASSWORD entries return.
        if (SPUtils.getInstance().getBoolean("IS_REMEMBER_PWD", true)){
            remember.isChecked = true
            et_login_phone.setText(SPUtils.getInstance().getString("USER_NAME"))
            et_login_pwd.setText(SPUtils.getInstance().getString("PASSWORD"))
            // select() fires the listener, which moves the bold. A stored 1 bolds the second tab
            // and unbolds the first. A stored 0 is a reselect, so the first tab stays bold.
            tl_login_tablayout.getTabAt(SPUtils.getInstance().getInt("LOGIN_TYPE", 0))!!.select()
        }else{
            remember.isChecked = false
        }


        tv_btn_forget_pwd.clicks().subscribe{
            startActivity(ForgetPwdActivity::class.java)
        }

        // 登录
        tv_btn_login_enter.clicks().subscribe {
            // Both values are trimmed, so input of only spaces counts as empty and stops below
            // with a toast before any request.
            val userName = et_login_phone.text.toString().trim()
            val passWord = et_login_pwd.text.toString().trim()
            if (TextUtils.isEmpty(userName)) { ToastUtils.getInstance().showShortToast("请输入账号"); return@subscribe }
            if (TextUtils.isEmpty(passWord)) { ToastUtils.getInstance().showShortToast("请输入密码"); return@subscribe }
            // The third argument is the tab index: 0 for the first label and 1 for the second.
            p!!.loginAuth(userName, passWord, tl_login_tablayout.selectedTabPosition)
        }
        // 清除手机号输入内容
        aiv_login_delete.clicks().subscribe {
            et_login_phone.text?.clear()
        }
        aiv_login_pwd_delete.clicks().subscribe {
            et_login_pwd.text?.clear()
        }
    }

    private fun editTextListener() {
        // Each clear icon is shown only while its field has text, and it hides again once the
        // field is emptied, including by the clear buttons.
        et_login_phone.textChanges().subscribe { aiv_login_delete.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE }
        et_login_pwd.textChanges().subscribe { aiv_login_pwd_delete.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE }
    }

    @SuppressLint("CheckResult")
    private fun initPermissions() {
        p!!.addDisposable(RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe {
                    // A denied request shows a dialog, and dismissing that dialog in any way
                    // finishes the activity.
                    if (!it) {
                        MaterialDialog.Builder(mContext)
                                .content("权限不足，无法登录")
                                .dismissListener { dialog: DialogInterface? -> finish() }
                                .build().show()
                    }
                })
    }

    // Last step of the login chain. The account name is saved every time, but the password and tab
    // index are saved only when remember is checked. IS_REMEMBER_PWD records the checkbox so that
    // initView knows on the next launch whether to prefill.
    override fun loginSuccess(data: LoginBean) {
        // 登录成功，保存账号信息
        SPUtils.getInstance().putString("USER_NAME", et_login_phone.text.toString().trim())
        if (remember.isChecked){
            SPUtils.getInstance().putString("PASSWORD", et_login_pwd.text.toString().trim())
            SPUtils.getInstance().putInt("LOGIN_TYPE", tl_login_tablayout.selectedTabPosition)
        }
        SPUtils.getInstance().putString("TOKEN", data.token)
        SPUtils.getInstance().putString("ACCOUNT_MOBILE", data.accountMobile)
        SPUtils.getInstance().putString("POSITION_NAME", data.positionName)
        SPUtils.getInstance().putString("STORE_NAME", data.storeName)
        SPUtils.getInstance().putString("MERCHANT_NAME", data.merchantName)
        SPUtils.getInstance().putString("MERCHANT_SHORT_NAME", data.shortName)
        SPUtils.getInstance().putString("POSITION", data.position)
        SPUtils.getInstance().putString("MERCHANT_NUM", data.merchantNum)
        SPUtils.getInstance().putString("STAFF_NUM", data.staffNum)
        SPUtils.getInstance().putString("STORE_NUM", data.storeNum)
        SPUtils.getInstance().putString("USER_NUM", data.userNum)
        SPUtils.getInstance().putString("NAME", data.name)
        SPUtils.getInstance().putBoolean("IS_REMEMBER_PWD", remember.isChecked)
        SPUtils.getInstance().putString("SERVICE_PHONE", data.servicePhone)
        SPUtils.getInstance().putString("CARD_STATUS", data.cardStatus)
        SPUtils.getInstance().putString("INVITATION_CODE", data.invitationCode)
        SPUtils.getInstance().putInt("VERSION_CODE", 132)
        SPUtils.getInstance().putString("GROUP_NUM", data.groupNum)
        SPUtils.getInstance().putString("GROUP_NAME", data.groupName)
        SPUtils.getInstance().putInt("FRANCHISEE", data.franchisee)
        SPUtils.getInstance().putInt("REFUND_AUTHORITY", data.refundAuthority)
        SPUtils.getInstance().putInt("TERMINAL_AUTHORITY", data.terminalAuthority)
        SPUtils.getInstance().putInt("FREQUENCY_CARD_AUTHORITY", data.timeCardAuthority)
        SPUtils.getInstance().putString("AGENT_NUM", data.agentNum)

        // MainActivity is started before the push tags and background work are set up, and
        // finish() at the end removes this screen from the back stack.
        startActivity(MainActivity::class.java)
        // 设置极光推送标签
        val tagSet = HashSet<String>()
        // Missing values become empty strings. Because the set drops duplicates, two null fields
        // yield a single empty tag.
        tagSet.add(data.userNum ?: "")
        tagSet.add(data.appUuid ?: "")
        tagSet.add(data.position ?: "")
        JPushInterface.setTags(App.appContext, 1000, tagSet)
        // 默认语音类型，启动OpenCountService
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("VOICE_TYPE")))SPUtils.getInstance().putString("VOICE_TYPE","2")
        // The worker is enqueued as a one-time request on each successful login.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.Builder(OpenCountService::class.java).build())
        finish()
    }

    // The tenant id is saved before branding is fetched. The same tenant id and the nauth_token
    // from the auth response are passed to isvRequest.
    override fun loginAuthSuccess(jsonObject: JSONObject) {
        SPUtils.getInstance().putString("TENANT", jsonObject.getString("tenant_id"))
        // 获取贴牌信息
        p!!.isvRequest(jsonObject.getString("tenant_id"), jsonObject.getString("nauth_token"))
    }

    // The phone passed on is the trimmed account text, matching what loginAuth received.
    override fun loginAuthFailed(jsonObject: JSONObject) {
        val bundle = Bundle()
        bundle.putString("nauthToken", jsonObject.getString("nauth_token"))
        bundle.putString("tenantId", jsonObject.getString("tenant_id"))
        bundle.putString("phone", et_login_phone.text.toString().trim())
        startActivity(VerPhoneActivity::class.java, bundle)
    }

    /**
     * 获取贴牌信息成功后登录，并保存贴牌信息
     * @param data 贴牌信息
     */
    override fun isvRequestSuccess(data: IsvBean?, nauthToken: String) {
        // Login continues only when branding data exists. A null result shows a toast and ends the
        // chain, so loginSuccess is not reached for that attempt.
        if (data != null) {
            // appuuid is the value returned by getIMEI, read from system settings.
            val appuuid = getIMEI(mContext!!)
            val map: MutableMap<String, Any> = mutableMapOf("nauth_token" to nauthToken, "appuuid" to appuuid)
            p!!.login(map)

            SPUtils.getInstance().putString("ISV_ADDRESS", data.address)
            SPUtils.getInstance().putString("ISV_FOOTER", data.footer)
            SPUtils.getInstance().putString("ISV_FULL_NAME", data.full_name)
            SPUtils.getInstance().putString("ISV_LOGO", data.logo)
            SPUtils.getInstance().putString("ISV_SERVICE_PHONE", data.service_phone)
            SPUtils.getInstance().putString("ISV_SERVICE_WX", data.service_wx)
            SPUtils.getInstance().putString("ISV_SHORT_NAME", data.short_name)
        } else {
            ToastUtils.getInstance().showShortToast("暂无贴牌信息")
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    override fun setStatusBar() {
        // Paints the status bar in the accent colour.
        StatusBarUtils.immersive(this, ContextCompat.getColor(this, R.color.colorAccent))
    }

    /**
     * 给Tab按钮设置文字
     */
    private fun getTabView(position: Int): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_tablayout_order_record, null)
        val tv = view.findViewById<View>(R.id.tv_itor) as TextView
        tv.text = tabLayoutStrs[position]
        // Position 0 starts bold because TabLayout selects the first added tab before the
        // selection listener exists.
        if (position == 0) tv.paint.isFakeBoldText = true
        return view
    }

    override fun onRestart() {
        super.onRestart()
    }

    companion object {
        @SuppressLint("HardwareIds")
        fun getIMEI(context: Context): String {
            // Reads the ANDROID_ID value from system settings; this string is what the login map
            // sends as appuuid.
            return Settings.System.getString(context.contentResolver, Settings.System.ANDROID_ID)
        }
    }
}
