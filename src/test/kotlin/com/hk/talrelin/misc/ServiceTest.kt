/*
 * Drives ads, embedded web pages, the customer service screens, the invitation code and Alipay
 * authorisation against the test backend. It asserts on the URL each WebView last loaded, the
 * intents the screens start, toasts, the clipboard and backend state. Each test signs in first,
 * through home or signIn. Screens are then built directly with Robolectric or opened from the
 * intent the previous screen started, which open checks by class name.
 */
package com.hk.talrelin.misc

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.start.selectTab
import com.hk.talrelin.start.tapText
import com.hk.talrelin.start.toastText
import com.hk.talrelin.ui.activity.AdActivity
import com.hk.talrelin.ui.activity.AdsActivity
import com.hk.talrelin.ui.activity.AliAuthorizeActivity
import com.hk.talrelin.ui.activity.CallPhoneActivity
import com.hk.talrelin.ui.activity.ContactCustomerServiceActivity
import com.hk.talrelin.ui.activity.InvitationCodeActivity
import com.hk.talrelin.ui.activity.OnlineServiceActivity
import com.hk.talrelin.ui.activity.SplashActivity
import com.hk.talrelin.ui.activity.WebActivity
import com.hk.talrelin.util.SPUtils
import com.blankj.utilcode.util.SPStaticUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Ads and web pages, customer service, the invitation code and Alipay authorisation. */
class ServiceTest : AppTest() {

    /**
     * Takes the first child of the container as a WebView; any other view there throws
     * ClassCastException. The URL comes from Robolectric's shadow record of the last load.
     */
    private fun page(activity: android.app.Activity) =
        shadowOf(activity.findViewById<ViewGroup>(R.id.container).getChildAt(0) as WebView).lastLoadedUrl

    @Test
    fun homeAndSplashAdsAndThePuHuiLinkOpenTheirPages() {
        val main = home("13800000001").get()
        val banner = main.findViewById<ViewGroup>(R.id.banner)
        // Waiting for both children keeps the click off a banner whose ads have not arrived yet.
        idleUntil("banner") { banner.childCount == 2 }
        banner.getChildAt(0).performClick()
        assertEquals("${backend.url()}/h5/huabei", page(open<AdActivity>(main.started())))
        selectTab(main, 1)
        main.findViewById<View>(R.id.huipuPic).performClick()
        // The link comes in asynchronously, so the test only peeks at the next intent and leaves
        // it for started() to consume below.
        idleUntil("link") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("${backend.url()}/h5/pratt?merchant_num=M202400001", page(open<WebActivity>(main.started())))
        assertTrue(texts(Robolectric.buildActivity(AdsActivity::class.java).setup().get()).contains("广告配置"))
        // The splash is built only once the stored ad data holds the entry with id 201, which the
        // adBanner click below depends on.
        idleUntil("splash ads kept") { SPStaticUtils.getString("SPLASH_AD_DATA").contains("\"id\":\"201\"") }
        // Set before the splash is built, so its setup already sees the flag off.
        SPUtils.getInstance().putBoolean("showPrivacy", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<ViewGroup>(R.id.adBanner).getChildAt(0).performClick()
        assertEquals("${backend.url()}/h5/festival", page(open<AdActivity>(splash.started())))
        // The click count is read under the backend state lock, since it is written while the
        // backend serves the app's request.
        idleUntil("click counted") { synchronized(backend.state) { backend.state.ads.first { it.`is`("id", "201") }.l("clicks") == 1L } }
    }

    @Test
    fun customerServicePagesDialCopyAndAnswer() {
        signIn("13800000005", "staff123", 1)
        val contact = Robolectric.buildActivity(ContactCustomerServiceActivity::class.java).setup().get()
        contact.findViewById<View>(R.id.tvBtnAccsCopy).performClick()
        // The copy button must put the service account on the system clipboard and confirm it with
        // a toast.
        assertEquals("qj_kefu", (contact.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        assertEquals("复制成功", toastText())
        contact.findViewById<View>(R.id.llBtnAccsCallPhone).performClick()
        assertTrue(texts(dialog().window!!.decorView).contains("客服电话：400-800-8800"))
        // The tel: intent is checked only after 确定 is tapped, so dialling has to follow
        // confirmation of the number the dialog shows.
        tapText(dialog().window!!.decorView, "确定")
        assertEquals("tel:400-800-8800", contact.started()!!.dataString)

        val call = Robolectric.buildActivity(CallPhoneActivity::class.java).setup().get()
        assertTrue(texts(call).contains("专属客服电话：400-800-8800"))
        call.findViewById<View>(R.id.ll_acp_phone).performClick()
        // Action and number are compared together, so starting a call intent instead of a dial
        // intent fails the test.
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:400-800-8800"), call.started()!!.let { listOf(it.action, it.dataString) })

        val chat = Robolectric.buildActivity(OnlineServiceActivity::class.java).setup().get()
        // Send must start disabled while the input is empty.
        assertTrue(!chat.findViewById<View>(R.id.send).isEnabled)
        chat.findViewById<EditText>(R.id.input).setText("怎么提现")
        chat.findViewById<View>(R.id.send).performClick()
        idleUntil("answer") { texts(chat).contains("钱包余额可在「我的-钱包」中申请提现，一般T+1到账。") }
        // After sending, the question must stay in the chat beside the answer and the input must
        // be cleared.
        assertTrue(texts(chat).contains("怎么提现"))
        assertEquals("", chat.findViewById<EditText>(R.id.input).text.toString())
    }

    @Test
    fun invitationCodeShowsForAMerchantWithMemberCards() {
        signIn("13800000001", "admin123", 0)
        assertTrue(texts(Robolectric.buildActivity(InvitationCodeActivity::class.java).setup().get()).contains("JX8801"))
    }

    @Test
    fun alipayAuthorisationOpensAlipaysPageAndShowsDoneOnReturn() {
        // Main's start is taken off, so only Alipay's page can end the wait below.
        shadowOf(signIn("13800000001", "admin123", 0)).nextStartedActivity
        val auth = Robolectric.buildActivity(AliAuthorizeActivity::class.java).setup()
        assertTrue(texts(auth.get()).containsAll(listOf("未授权", "去授权")))
        // Until the link has come, a tap asks for it again.
        idleUntil("link") { tapText(auth.get().window.decorView, "去授权"); shadowOf(auth.get()).peekNextStartedActivity() != null }
        val link = auth.get().started()!!.getStringExtra("url")!!
        // The link is passed as the assertion message, so a failure shows what actually came back.
        assertTrue(link, link.startsWith("${backend.url()}/alipay/oauth/authorize?merchant_num=M202400001&url_schema=com.hk.talrelin_union"))
        // The page is fetched over HTTP so that the backend completes the authorisation; its body
        // must say 授权成功.
        assertTrue(URL(link).readText().contains("授权成功"))
        // Leaving and returning runs the stop, restart, start and resume path, and 已授权 is expected
        // only after that return.
        auth.pause().stop().restart().start().resume()
        idleUntil("authorised") { texts(auth.get()).contains("已授权") }
        tapText(auth.get().window.decorView, "完成")
        assertTrue(auth.get().isFinishing)
    }
}
