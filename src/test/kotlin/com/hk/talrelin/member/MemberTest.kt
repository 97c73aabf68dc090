/*
 * Tests the member list, look-up, scanning, and one member's points and balance, through
 * Robolectric screens and the backend's member rows. members() and detail() are the two ways in.
 * One is the list from Manage's 会员管理; the other is MemberDetailActivity built straight from the
 * extras a tapped row gives. Changes are made in the points and balance dialogs, then read back
 * from the detail screen and from backend.state.members, where balances are in hundredths. The
 * top-level helpers at the end (main, open, toast, list, tapRow) are also used by CardDataTest and
 * MemberCardTest.
 */
package com.hk.talrelin.member

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.MemberActivity
import com.hk.talrelin.ui.activity.MemberDetailActivity
import com.hk.talrelin.ui.activity.MemberExpensesRecordActivity
import com.hk.talrelin.ui.activity.ScanCodeActivity
import com.hk.talrelin.zxing.activity.CodeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Members: the list from Manage's 会员管理, a scanned card, one member's card, points, balance and records. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemberTest : AppTest() {

    @Test
    fun manageListsMembersOfTheTabAndOpensOne() {
        val list = members()
        // The default tab lists 黄先生 and 吴女士 but not 郑同学, who appears only in the private tab.
        idleUntil("members") { texts(list).contains("黄先生") }
        assertTrue(texts(list).containsAll(listOf("吴女士", "NO.VM0002", "余额 ¥112.50")))
        assertFalse(texts(list).contains("郑同学"))
        tapRow(list.findViewById(R.id.rv_am), "黄先生")
        val detail = open<MemberDetailActivity>(shadowOf(list).nextStartedActivity)
        idleUntil("card") { texts(detail).contains("NO.VM0001") }
        // The card shows the name with gender, the phone, 120 points and the card's amounts.
        assertTrue(texts(detail).containsAll(listOf("黄先生[男]", "13900000011", "120", "50.00", "70.00", "20.00")))
    }

    @Test
    fun privateTabListsItsMembersAndAScannedCardOpens() {
        val list = members(private = true)
        idleUntil("members") { texts(list).contains("郑同学") }
        assertFalse(texts(list).contains("黄先生"))
        list.findViewById<View>(R.id.tv_am_btn_scan).performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        // The scanner is built from the intent the list started for a result.
        val scan = Robolectric.buildActivity(ScanCodeActivity::class.java, started.intent).setup().get()
        // decodeFrame gets a QR image made from member=VM0003 and finishes the scanner. Its
        // result, passed back to the list, opens VM0003's card.
        scan.decodeFrame(CodeUtils.createImage("member=VM0003", 400, 400, null))
        assertTrue(scan.isFinishing)
        shadowOf(list).receiveResult(started.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        val detail = open<MemberDetailActivity>(shadowOf(list).nextStartedActivity)
        idleUntil("card") { texts(detail).contains("NO.VM0003") }
        assertTrue(texts(detail).containsAll(listOf("郑同学[男]", "360", "175.00")))
    }

    @Test
    fun pointsAndBalanceChangesStickAndShowInTheRecords() {
        val detail = detail()
        detail.findViewById<View>(R.id.cl_amd_btn_integral).performClick()
        val points = ShadowDialog.getLatestDialog()
        // With add chosen, 30 points on top of the 120 held previews as 等于：150.
        points.findViewById<View>(R.id.rb_dmi_add).performClick()
        points.findViewById<EditText>(R.id.et_dmi_add).setText("30")
        assertEquals("等于：150", points.findViewById<TextView>(R.id.tv_dmi_evaluate).text.toString())
        points.findViewById<View>(R.id.tv_dmi_btn_update).performClick()
        idleUntil("points") { detail.findViewById<TextView>(R.id.tv_amd_integral).text.toString() == "150" }
        assertEquals(150L, backend.state.members[0].l("bonus"))

        detail.findViewById<View>(R.id.cl_amd_btn_balance).performClick()
        val balance = ShadowDialog.getLatestDialog()
        // Taking 12.5 off the 50.00 balance previews 37.50, which is stored as 3750.
        balance.findViewById<EditText>(R.id.et_dmb_minus).setText("12.5")
        assertEquals("等于：37.50", balance.findViewById<TextView>(R.id.tv_dmb_evaluate).text.toString())
        balance.findViewById<View>(R.id.tv_dmb_btn_update).performClick()
        idleUntil("balance") { detail.findViewById<TextView>(R.id.tv_amd_balance).text.toString() == "37.50" }
        assertEquals(3750L, backend.state.members[0].l("balance"))
        assertTrue(texts(detail).containsAll(listOf("32.50", "2")))

        // The detail menu opens the records screen, where tab 0 holds points records and tab 1
        // balance records.
        shadowOf(detail).clickMenuItem(R.id.menu_member_detail)
        val records = open<MemberExpensesRecordActivity>(shadowOf(detail).nextStartedActivity)
        idleUntil("points records") { texts(records).contains("+30") }
        assertTrue(texts(records).containsAll(listOf("手动增加", "开卡赠送", "+120")))
        records.findViewById<TabLayout>(R.id.tl_amer).getTabAt(1)!!.select()
        idleUntil("balance records") { texts(records).contains("-12.50") }
        assertTrue(texts(records).containsAll(listOf("余额扣款", "会员卡消费", "-20.00", "会员充值", "+30.00")))
    }

    @Test
    fun lookUpAndChangeChecks() {
        val list = members()
        list.findViewById<View>(R.id.tv_am_btn_search).performClick()
        // Searching with an empty field only shows a toast.
        assertEquals("请输入会员卡号或手机号", toast())
        val search = list.findViewById<EditText>(R.id.et_am_search)
        search.setText("13900000099")
        // The search action opens MemberDetailActivity for the number even when no card matches,
        // and the detail screen reports the miss.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val unknown = open<MemberDetailActivity>(shadowOf(list).nextStartedActivity)
        idleUntil("not found") { toast() == "未找到会员卡" }
        // Clearing the toasts makes the next wait see a new toast, not the one already shown.
        ShadowToast.reset()
        // The retry repeats the look-up by number.
        unknown.findViewById<View>(R.id.tv_amd_error).performClick()
        idleUntil("not found again") { toast() == "未找到会员卡" }
        // Both look-ups went out as GET requests with the number as keyword.
        assertEquals(2, backend.requests.count { it.startsWith("GET /app/members/search?keyword=13900000099") })

        // Found by phone; a deduction above the points or the balance cannot be confirmed.
        search.setText("13900000011")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val detail = open<MemberDetailActivity>(shadowOf(list).nextStartedActivity)
        idleUntil("card") { texts(detail).contains("NO.VM0001") }
        detail.findViewById<View>(R.id.cl_amd_btn_integral).performClick()
        val points = ShadowDialog.getLatestDialog()
        points.findViewById<View>(R.id.rb_dmi_minus).performClick()
        // 121 is one more than the 120 points held, so update is disabled; 120 enables it again.
        points.findViewById<EditText>(R.id.et_dmi_minus).setText("121")
        assertFalse(points.findViewById<View>(R.id.tv_dmi_btn_update).isEnabled)
        points.findViewById<EditText>(R.id.et_dmi_minus).setText("120")
        assertTrue(points.findViewById<View>(R.id.tv_dmi_btn_update).isEnabled)
        points.dismiss()
        detail.findViewById<View>(R.id.cl_amd_btn_balance).performClick()
        val balance = ShadowDialog.getLatestDialog()
        // 50.01 is one hundredth over the 50.00 balance, so the button stays disabled and the
        // stored 5000 is unchanged.
        balance.findViewById<EditText>(R.id.et_dmb_minus).setText("50.01")
        assertFalse(balance.findViewById<View>(R.id.tv_dmb_btn_update).isEnabled)
        assertEquals(5000L, backend.state.members[0].l("balance"))
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in as the administrator, opens Manage (its 私域 tab when [private]) and taps 会员管理. */
    private fun members(private: Boolean = false): MemberActivity {
        // Tab 1 of the main tabs is Manage. The 私域 entry must be tapped before 会员管理 for the list
        // to open with userType 20 instead of 10.
        val main = main("13800000001", "admin123", 0)
        main.findViewById<TabLayout>(R.id.tl_main).getTabAt(1)!!.select()
        idleUntil { true }
        if (private) main.findViewById<View>(R.id.tvPrivate).performClick()
        tapRow(main.findViewById(R.id.marketTools), "会员管理")
        val list = open<MemberActivity>(shadowOf(main).nextStartedActivity)
        assertEquals(if (private) "20" else "10", list.intent.getStringExtra("userType"))
        return list
    }

    /** 黄先生's card, opened with the extras MemberActivity gives a tapped row. */
    private fun detail(): MemberDetailActivity {
        signIn("13800000001", "admin123", 0)
        // Both extras are passed as strings, matching what the list's row tap gives.
        val intent = Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity::class.java)
            .putExtra("transId", "1").putExtra("memberNum", "VM0001")
        val detail = Robolectric.buildActivity(MemberDetailActivity::class.java, intent).setup().get()
        idleUntil("card") { texts(detail).contains("NO.VM0001") }
        return detail
    }
}

/** Signs in and starts MainActivity as the login screen does. */
fun AppTest.main(user: String, pwd: String, tab: Int): MainActivity {
    // MainActivity is built from the intent the login screen started, so it gets the same extras.
    val login = signIn(user, pwd, tab)
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
}

/** Starts the screen [intent] names as Android would. */
inline fun <reified T : Activity> open(intent: Intent): T {
    // Fails with both class names when the intent starts some other screen.
    assertEquals(T::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** The text of the toast shown last (the app's toasts carry their own view). */
fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

/** The first list (RecyclerView) inside [v]. */
fun list(v: View): ViewGroup? = v as? androidx.recyclerview.widget.RecyclerView
    ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

/** Taps the row of list [rv] that shows [text]. */
fun AppTest.tapRow(rv: ViewGroup, text: String) {
    (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
}
