/*
 * Lets the user pick between the default broadcast and a custom text, and upload that choice
 * through the presenter. The presenter's broadDefinittion callback supplies the stored text: null
 * or empty selects the default radio, anything else selects the custom one and fills the input.
 * The radio listener is registered before that callback runs, so checking a button there also sets
 * the input's visibility. On save the default mode sends an empty string, and the custom mode
 * sends the trimmed input or stops with a toast when it is blank.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.p.VoiceDiyPresenter
import com.hk.talrelin.util.FilterUtils
import com.hk.talrelin.util.ToastUtils
import com.jakewharton.rxbinding3.appcompat.RxToolbar
import kotlinx.android.synthetic.main.activity_voice_diy.*

class VoiceDiyActivity : BaseMvpActivity<VoiceDiyPresenter>(), IBaseView {

    companion object {

        /**
         * Launches the screen with no extras; everything it shows comes from the presenter.
         */
        fun start(c: Context) {
            c.startActivity(Intent(c, VoiceDiyActivity::class.java))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_diy
    }

    override fun initPresenter() {
        p = VoiceDiyPresenter(this, this)
    }

    override fun initView() {
        tb_toolbar.title = "云喇叭自定义播报"
        RxToolbar.navigationClicks(tb_toolbar).subscribe {
            finish()
        }

        // The custom text input is only shown when the default broadcast is not selected
        mode.setOnCheckedChangeListener { radioGroup, id ->
            inputGroup.visibility = if (id == com.hk.talrelin_union.R.id._default) View.GONE else View.VISIBLE
        }

        // Checking a radio button here fires the group listener registered above, which shows or
        // hides the input to match the stored value.
        p.broadDefinittion {
            diy.isChecked = !it.isNullOrEmpty()
            _default.isChecked = it.isNullOrEmpty()
            etInput.setText(it ?: "")
        }

        // Assigning the array replaces any filters the field already had with these two
        // FilterUtils filters.
        etInput.filters = arrayOf(
            FilterUtils.getInputFilterProhibitEmoji(),
            FilterUtils.getInputFilterProhibitSP()
        )

        // Example: default mode uploads ""; custom mode with "  hi " uploads "hi"; custom mode
        // with only spaces shows the toast and uploads nothing.
        save.clicksFirst {
            val userDefineVoiceContent = if (mode.checkedRadioButtonId == com.hk.talrelin_union.R.id._default) {
                ""
            } else {
                val trim = etInput.text.trim().toString()
                if (trim.isEmpty()) {
                    ToastUtils.getInstance().showShortToast("操作异常")
                    return@clicksFirst
                } else {
                    trim
                }
            }
            p.uploadBroadDefinittion(userDefineVoiceContent)
        }
    }
}
