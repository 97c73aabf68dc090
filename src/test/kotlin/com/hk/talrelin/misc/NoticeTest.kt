/*
 * Signs in as staff user 13800000005 and waits for the Home bell badge to read 4. It then checks
 * the notice list order, opens 费率调整公告, and waits until the backend records it as read by ST005.
 * Finally it pauses and resumes Home, so the badge it shows on resume must drop to 3.
 */
package com.hk.talrelin.misc

import android.view.View
import android.widget.TextView
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.start.tapRow
import com.hk.talrelin.ui.activity.NoticeActivity
import com.hk.talrelin.ui.activity.NoticeDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NoticeTest : AppTest() {

    @Test
    fun homeBellListsNoticesAndOpeningOneMarksItRead() {
        val main = home("13800000005")
        val count = main.get().findViewById<TextView>(R.id.noticeCount)
        idleUntil("badge") { count.text.toString() == "4" }
        main.get().findViewById<View>(R.id.notice).performClick()
        val list = open<NoticeActivity>(main.get().started())
        idleUntil("notices") { texts(list).contains("结算到账提醒") }
        val titles = listOf("结算到账提醒", "新功能上线", "费率调整公告", "系统升级通知")
        // Filtering the list texts to the four titles drops any other row text, so the comparison
        // checks only their order in the list.
        assertEquals(titles, texts(list.findViewById<View>(R.id.rv_notice)).filter { it in titles })
        tapRow(list.findViewById(R.id.rv_notice), "费率调整公告")
        val detail = open<NoticeDetailsActivity>(list.started())
        assertTrue(texts(detail).contains("自下月起微信、支付宝费率调整为0.38%。"))
        idleUntil("read") { synchronized(backend.state) { (backend.state.notices[1]["read_by"] as Set<*>).contains("ST005") } }
        main.pause().resume()
        idleUntil("badge drops") { count.text.toString() == "3" }
    }
}
