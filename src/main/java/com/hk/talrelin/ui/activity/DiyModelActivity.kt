/*
 * Shows a custom development page: the toolbar's navigation button closes the screen, and the call
 * button opens a CallPhoneDialog using the transparent bottom-sheet dialog style.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.widget.CallPhoneDialog
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import kotlinx.android.synthetic.main.activity_diy_model.*

class DiyModelActivity : BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_diy_model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "定制开发"

        tb_toolbar.navigationClicks()
            .subscribe {
                finish()
            }

        flBtnCall.clicksFirst {
            CallPhoneDialog(mContext, R.style.Dialog_TransparentBottomSheetDialog).show()
        }
    }

}
