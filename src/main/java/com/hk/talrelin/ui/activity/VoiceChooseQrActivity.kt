/*
 * Shows the store name passed in the intent and hands the store number to the fragmentAvcq
 * fragment as its arguments, under the same key. The toolbar's home button closes the screen.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import kotlinx.android.synthetic.main.activity_voice_choose_qr.*

class VoiceChooseQrActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_voice_choose_qr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tb_toolbar.title = "选择收款码"

        setSupportActionBar(tb_toolbar)

        tvAvcqStoreName.text = intent.getStringExtra("storeName")
        val storeNum = intent.getStringExtra("storeNum")
        val bundle = Bundle()
        bundle.putString("storeNum", storeNum)
        fragmentAvcq.arguments = bundle
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The home item finishes the activity, and every item, home included, is still passed
            // to the superclass.
            android.R.id.home -> {
                //返回键逻辑
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
