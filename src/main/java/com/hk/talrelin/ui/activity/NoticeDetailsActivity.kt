/*
 * Displays one notice's title, time and message from the NoticeBean passed in the intent; it makes
 * no network calls and closes on the toolbar's home action.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.bean.NoticeBean
import kotlinx.android.synthetic.main.activity_notice_details.*

/**
 * One notice from NoticeActivity, passed whole as the "data" Parcelable (NoticeActivity has
 * already marked it read).
 */
class NoticeDetailsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_notice_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "通知详情"
        setSupportActionBar(tb_toolbar)

        // If the extra is missing, notice is null and each of the three views is set to null text,
        // so they show empty.
        val notice = intent.getParcelableExtra<NoticeBean>("data")
        tv_and_title.text = notice?.title
        tv_and_time.text = notice?.created_at
        tv_and_message.text = notice?.message
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
