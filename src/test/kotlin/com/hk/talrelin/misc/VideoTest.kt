/*
 * Drives the video tutorial list, hosted here in a bare AppCompatActivity. Choosing a category
 * from a dialog narrows the list, and opening a video must count one view on the backend. The
 * feedback form then sends a record whose fields are checked in the tenant's feedbacks list. The
 * second test walks the form's checks: the missing phone and missing message are refused on the
 * device, and the phone format is refused by the server. tenant() reads a list from the backend's
 * tenant state.
 */
package com.hk.talrelin.misc

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import backend.Row
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.start.tapRow
import com.hk.talrelin.start.tapText
import com.hk.talrelin.start.toastText
import com.hk.talrelin.ui.activity.VideoFeedbackActivity
import com.hk.talrelin.ui.activity.VideoPlayActivity
import com.hk.talrelin.ui.fragment.NoticeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** NoticeFragment (video tutorials) has no host in the app; the test hosts it in a plain activity. */
class VideoTest : AppTest() {

    private fun tutorials(): AppCompatActivity {
        signIn("13800000005", "staff123", 1)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment goes into the host's content frame. commit runs asynchronously, so the wait
        // below also covers the transaction itself.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NoticeFragment.getInstance("视频教程"), "notice").commit()
        idleUntil("videos") { texts(host).contains("扫码收款入门") }
        return host
    }

    @Suppress("UNCHECKED_CAST")
    private fun tenant(key: String) = backend.state.tenant[key] as List<Row>

    @Test
    fun aCategoryNarrowsTheVideosAndAWatcherSendsFeedback() {
        val host = tutorials()
        assertTrue(texts(host).containsAll(listOf("视频教程", "02:05", "花呗分期收款", "发放优惠券", "04:05")))
        host.findViewById<View>(R.id.ll_video_group).performClick()
        // dialog() throws while no dialog is showing, so runCatching turns that into false until
        // the category dialog appears with its entries.
        idleUntil("categories") { runCatching { texts(dialog().window!!.decorView).contains("会员营销") }.getOrDefault(false) }
        assertTrue(texts(dialog().window!!.decorView).containsAll(listOf("全部", "收款")))
        tapRow(dialog().findViewById(R.id.rvDvc), "会员营销")
        idleUntil("one category") { !texts(host).contains("扫码收款入门") }
        assertTrue(texts(host).containsAll(listOf("会员营销", "发放优惠券")))
        tapRow(host.findViewById(R.id.rv_notice), "发放优惠券")
        val play = open<VideoPlayActivity>(host.started())
        // Index 2 is the third video in the backend list, and its views must be exactly 1 after
        // one opening.
        idleUntil("view counted") { synchronized(backend.state) { tenant("videos")[2].l("views") == 1L } }
        play.findViewById<View>(R.id.tv_avp_btn_feedback).performClick()
        val feedback = open<VideoFeedbackActivity>(play.started())
        feedback.findViewById<EditText>(R.id.etAvfPhone).setText("13912345678")
        feedback.findViewById<EditText>(R.id.etAvfMsg).setText("视频没有声音")
        feedback.findViewById<View>(R.id.tvAvfBtn).performClick()
        idleUntil("thanks") { runCatching { texts(dialog().window!!.decorView).contains("感谢你的宝贵意见，我们会尽快为你解决问题！~") }.getOrDefault(false) }
        // single() fails on zero or several stored feedbacks, so a missing or doubled submission
        // is caught.
        val sent = tenant("feedbacks").single()
        // The six expected values follow the order of the keys on the next line.
        assertEquals(listOf("3", "重庆聚鲜餐饮管理有限公司", "13912345678", "视频没有声音", "32", "303"),
            listOf("project_code", "user_name", "telephone", "feedback_content", "product_id", "video_id").map { sent.s(it) })
        tapText(dialog().window!!.decorView, "知道了")
        idleUntil("closed") { feedback.isFinishing }
    }

    @Test
    fun feedbackNeedsAPhoneAndAMessageAndTheServerChecksThePhone() {
        signIn("13800000005", "staff123", 1)
        val feedback = Robolectric.buildActivity(VideoFeedbackActivity::class.java).setup().get()
        feedback.findViewById<View>(R.id.tvAvfBtn).performClick()
        assertEquals("请输入手机号", toastText())
        // 12345 fills the phone so the device check moves on to the message; the phone's wrong
        // format is left for the server to reject.
        feedback.findViewById<EditText>(R.id.etAvfPhone).setText("12345")
        feedback.findViewById<View>(R.id.tvAvfBtn).performClick()
        assertEquals("请输入反馈信息", toastText())
        feedback.findViewById<EditText>(R.id.etAvfMsg).setText("画面卡顿")
        feedback.findViewById<View>(R.id.tvAvfBtn).performClick()
        idleUntil("refused") { toastText() == "请输入正确的手机号" }
        // A refused submission must leave no feedback stored.
        assertTrue(tenant("feedbacks").isEmpty())
    }
}
