/*
 * Drives the voice-broadcast settings screen. It sets the labels and the chooser screen from the
 * current role, saves the broadcast mode in SPUtils and plays a sample when the mode changes, and
 * keeps the cancel-broadcast switch in step with the server. Two presenters share the screen. p
 * fetches the selected count in onStart using requestType, which initView must set first, and
 * reports back through broadCastStoreNumSuccess. ktP loads and saves the cancel status, reports
 * through getBroadCancel, and is detached in onDestroy.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.BuildConfig
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.BroadCancelBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.VoiceBroadcastActivityPresenter
import com.hk.talrelin.mvp.p.VoiceBroadcastActivityPresenterKt
import com.hk.talrelin.mvp.v.IVoiceBroadcastActivityView
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.VoiceSPUtils
import com.hk.talrelin.voice.VoiceBuilder
import com.hk.talrelin.voice.VoicePlay
import com.hk.talrelin.voice.constant.VoiceType
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import kotlinx.android.synthetic.main.activity_voice_broadcast.*

class VoiceBroadcastActivity: BaseMvpActivity<VoiceBroadcastActivityPresenter>(), IVoiceBroadcastActivityView {

    // Second presenter, created in initPresenter next to p, which handles only the
    // cancel-broadcast status.
    private lateinit var ktP: VoiceBroadcastActivityPresenterKt
    // Set only in initView from the role, then sent by onStart to broadCastStoreNum; for example,
    // role "2" sends "3".
    private var requestType: String = ""

    override fun getLayoutId() = R.layout.activity_voice_broadcast

    override fun initPresenter() {
        p = VoiceBroadcastActivityPresenter(this, this)
        ktP = VoiceBroadcastActivityPresenterKt(this, this)
    }

    override fun initView() {
        tb_toolbar.title = "语音播报"

        tb_toolbar.navigationClicks()
            .subscribe {
                finish()
            }
        //按角色显示选择项
        when (Roles.getRole()) {
            "1" -> {
                // Roles map to a request type: role 1 gives 2, role 2 gives 3, and roles 3 and 5
                // give 1. Any other role keeps the layout's labels and leaves requestType
                // unchanged.
                requestType = "2"
                tv_avb_choose_title.text = "选择员工"
                tv_avb_choose.text = "选择本手机播报的员工"
            }
            "2" -> {
                requestType = "3"
                tv_avb_choose_title.text = "选择收款码"
                tv_avb_choose.text = "选择本手机播报的收款码"
            }
            "3" -> {
                requestType = "1"
                tv_avb_choose_title.text = "选择门店"
                tv_avb_choose.text = "选择本手机播报的门店"
            }
            "5" -> {
                requestType = "1"
                tv_avb_choose_title.text = "选择门店"
                tv_avb_choose.text = "选择本手机播报的门店"
                // Only role 5 shows the per-day store entry, whose click opens
                // BroadDayStoreActivity.
                tv_voice_day.visibility = View.VISIBLE
                ll_voice_day.visibility = View.VISIBLE
            }
        }

        // The saved choice is restored before the listener is attached, and skipInitialValue drops
        // it, so opening the screen plays no sample.
        when(SPUtils.getInstance().getString("VOICE_TYPE")){
            "1"->voiceType.check(R.id.voiceSuccess)
            "2"->voiceType.check(R.id.voiceMoney)
            else -> voiceType.check(R.id.voiceClose)
        }
        voiceType.checkedChanges()
                .skipInitialValue()
                .subscribe {
                    // Each option plays a sample and then saves its code under VOICE_TYPE. Option
                    // 1 plays the success phrase and option 2 plays an amount of 0.01 yuan. Any
                    // other id, the close option, saves 0 without playing anything.
                    when (it) {
                        R.id.voiceSuccess -> {
                            //LCT收款成功
                            VoicePlay
                                    .with(this)
                                    .play(VoiceBuilder.Builder()
                                            .start(if (BuildConfig.FLAVOR == "mine") "lct_success" else "lct_success")
                                            .builder())
                            SPUtils.getInstance().putString("VOICE_TYPE","1")
                        }
                        R.id.voiceMoney -> {
                            //LCT收款0.01元
                            VoicePlay
                                    .with(mContext)
                                    .play(VoiceBuilder.Builder()
                                            .start(if (BuildConfig.FLAVOR == "mine") "lct" else "lct")
                                            .money("0.01")
                                            .unit("yuan")
                                            .builder())
                            SPUtils.getInstance().putString("VOICE_TYPE","2")
                        }
                        else -> {
                            //关闭播放
                            SPUtils.getInstance().putString("VOICE_TYPE","0")
                        }
                    }
                }

        //优惠提醒
        switch_avb_favorable.checkedChanges()
                .subscribe {

                }

        ll_avb_btn_choose.clicks().subscribe {
            // Roles 1 and 2 pass the stored store name and number so the chooser can limit its
            // list, and role 1 also passes a title and type 1. Roles 3 and 5 open the store
            // chooser with no extras.
            val bundle = Bundle()
            when (Roles.getRole()) {
                "1" -> {
                    bundle.putString("storeName", SPUtils.getInstance().getString("STORE_NAME"))
                    bundle.putString("title", "选择员工")
                    bundle.putString("storeNum", SPUtils.getInstance().getString("STORE_NUM"))
                    bundle.putString("type", "1")
                    startActivity(VoiceChooseStaffAndQrActivity::class.java, bundle)
                }
                "2" -> {
                    bundle.putString("storeName", SPUtils.getInstance().getString("STORE_NAME"))
                    bundle.putString("storeNum", SPUtils.getInstance().getString("STORE_NUM"))
                    startActivity(VoiceChooseQrActivity::class.java, bundle)
                }
                "3","5"->startActivity(VoiceChooseStoreActivity::class.java)
                else->{}
            }

        }

        tv_avb_btn_voice_setting.clicks().subscribe {
            startActivity(SystemSettingActivity::class.java)
        }

        // 选择语言
        voiceLanguage.text = VoiceSPUtils.getString("VOICE_LANGUAGE_NAME",VoiceType.COMMON.title)
        voiceLanguage.clicks().subscribe {
            startActivity(VoiceLanguageActivity::class.java)
        }
        thirdDiy.clicksFirst {
            VoiceDiyActivity.start(this)
        }
        ll_voice_day.clicksFirst {
            BroadDayStoreActivity.start(this)
        }

        // Asks for the current cancel status; the reply arrives in getBroadCancel, which sets the
        // switch from code.
        ktP.getBroadCancel()
        switch_avb_cancel.setOnCheckedChangeListener { buttonView, isChecked ->
            if(!buttonView.isPressed){
                return@setOnCheckedChangeListener
            }
            // 2 means on and 1 means off, matching getBroadCancel, which checks the switch only
            // for status 2.
            ktP.setbroadCancel(if(isChecked) 2 else 1)
            if (isChecked)
                VoicePlay.with(this).playCancel()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Rereads the saved language name, falling back to the COMMON title, so a name saved while
        // another screen was in front shows on return.
        voiceLanguage.text = VoiceSPUtils.getString("VOICE_LANGUAGE_NAME",VoiceType.COMMON.title)
    }

    override fun broadCastStoreNumSuccess(jsonObject: JSONObject?) {
        // Roles 3 and 5 count stores with the 家 suffix, and roles 1 and 2 count items with 个. A
        // null jsonObject throws for these roles, and any other role leaves the text as it was.
        when (Roles.getRole()){
            "3","5"-> tv_avb_choose_num.text = "已选择" + jsonObject!!.getString( "number")  + "家"
            "1","2" -> tv_avb_choose_num.text = "已选择" + jsonObject!!.getString( "number")  + "个"
        }
    }

    override fun getBroadCancel(data: BroadCancelBean) {
        // Any status other than 2 leaves the switch off.
        switch_avb_cancel.isChecked = data.status == 2
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart fetches the count again each time the screen becomes visible, for
        // example after a chooser closes, so new selections show.
        p.broadCastStoreNum(requestType)
    }

    override fun onDestroy() {
        super.onDestroy()
        ktP.detachView()
    }
}
