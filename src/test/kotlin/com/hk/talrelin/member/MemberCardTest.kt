/*
 * Tests building and editing the member card through BuildMemberCardActivity, reached from
 * Manage's 会员管理 list. The colour, benefits and picture-cutting screens are started for a result.
 * answer() builds each one, lets the test work it, and feeds its result intent back into the card
 * form. Saving is checked through several places: the member_card row and card_status in the
 * backend's merchant state, the CARD_STATUS preference, and, for a picture, the uploaded bytes.
 * noCard() clears the stored card so a test can begin from the no-card state.
 */
package com.hk.talrelin.member

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import backend.Row
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.BuildMemberCardActivity
import com.hk.talrelin.ui.activity.MemberActivity
import com.hk.talrelin.ui.activity.MemberBenefitsActivity
import com.hk.talrelin.ui.activity.MemberCardActivity
import com.hk.talrelin.ui.activity.MemberPreviewActivity
import com.hk.talrelin.ui.activity.PhotoCutActivity
import com.hk.talrelin.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The member card: created with a colour and benefits, changed to a cut and uploaded picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemberCardTest : AppTest() {

    @Test
    fun adminCreatesTheCardWithAColourAndBenefits() {
        // Without a stored card, the screen shows its no-card prompt and the form's title reads
        // 创建会员卡.
        noCard()
        val card = memberCard("13800000001", "admin123", 0)
        assertTrue(texts(card).contains("还没有会员卡，创建后顾客即可领取"))
        val build = enter(card)
        assertEquals("创建会员卡", build.findViewById<Toolbar>(R.id.tb_toolbar).title)
        build.findViewById<EditText>(R.id.et_abmc_card_name).setText("聚鲜 金卡")

        build.findViewById<View>(R.id.fl_abmc_btn_card_bg).performClick()
        // The background sheet is a dialog. Choosing its colour option starts
        // MemberPreviewActivity for a result.
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "选择颜色")
        answer<MemberPreviewActivity>(build) {
            // Tapping the swatch at index 2 picks the colour later saved as area_color. The menu
            // item confirms the choice and finishes the screen.
            it.findViewById<ViewGroup>(R.id.rvAmp).getChildAt(2).performClick()
            shadowOf(it).clickMenuItem(R.id.menu_member_benefits)
        }

        build.findViewById<View>(R.id.tv_abmc_btn_card_welfare).performClick()
        answer<MemberBenefitsActivity>(build) {
            it.findViewById<EditText>(R.id.et_amb_register_give).setText("20")
            it.findViewById<EditText>(R.id.et_amb_consume_money).setText("50")
            it.findViewById<EditText>(R.id.et_amb_integral_give).setText("5")
            // Adding a row brings up the recharge fields, filled here with charge 300 and give 30.
            it.findViewById<View>(R.id.tv_amb_btn_add).performClick()
            it.findViewById<EditText>(R.id.et_imbr_charge).setText("300")
            it.findViewById<EditText>(R.id.et_imbr_give).setText("30")
            shadowOf(it).clickMenuItem(R.id.menu_member_benefits)
        }
        // The space in the typed name is dropped: 聚鲜 金卡 shows and saves as 聚鲜金卡.
        assertTrue(texts(build).containsAll(listOf("聚鲜金卡", "注册即送20元", "会员卡消费50元，即送5积分", "充值满300元，即送30元")))

        // The administrator's toolbar menu has the save item, whereas the store manager's further
        // down lacks it.
        assertNotNull(build.findViewById<Toolbar>(R.id.tb_toolbar).menu.findItem(R.id.menu_build_member_card_save))
        shadowOf(build).clickMenuItem(R.id.menu_build_member_card_save)
        idleUntil("saved") { toast() == "保存成功" }
        val saved = backend.state.merchant["member_card"] as Row
        assertEquals(listOf("聚鲜金卡", "EFAB93", "20", "50", "5", "1"),
            listOf("name", "area_color", "register_give", "consume_money", "integral_give", "status").map { saved.s(it) })
        assertEquals(listOf(Row.of("charge", "300", "give", "30")), saved["recharge"])
        // Saving sets card_status to 1 both in the merchant state and in the CARD_STATUS
        // preference, and leaves the card screen underneath finishing.
        assertEquals("1", backend.state.merchant.s("card_status"))
        assertEquals("1", SPUtils.getInstance().getString("CARD_STATUS"))
        assertTrue(card.isFinishing)
    }

    // Legacy graphics: the native BitmapFactory.decodeFile needs --add-opens java.base/java.io on the test JVM.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun adminChangesTheCardToACutAndUploadedPicture() {
        val card = memberCard("13800000001", "admin123", 0)
        assertTrue(texts(card).contains("已创建会员卡"))
        val build = enter(card)
        // The form loads the stored card, so the wait is on its name reaching the field.
        idleUntil("card") { build.findViewById<EditText>(R.id.et_abmc_card_name).text.toString() == "聚鲜会员卡" }
        assertTrue(texts(build).contains("充值满500元，即送50元"))

        build.findViewById<View>(R.id.fl_abmc_btn_card_bg).performClick()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选择")
        // Choosing from the album starts an ACTION_GET_CONTENT picker for a result, which the test
        // answers by hand.
        val pick = shadowOf(build).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(build.cacheDir, "logo.jpg")
        // Writes a 1200×900 JPEG, split into two colours at row 450, to the cache directory as the
        // picked photo.
        ImageIO.write(BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until width) for (y in 0 until height) setRGB(x, y, if (y < 450) 0xCC3322 else 0x2233CC)
        }, "jpg", photo)
        // The picked path goes back under extra_result_selection_path, after which the form starts
        // PhotoCutActivity for a result.
        shadowOf(build).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(photo.path)))
        var cut = ""
        answer<PhotoCutActivity>(build) {
            shadowOf(it).clickMenuItem(R.id.menu_build_member_card_save)
            idleUntil("cut") { it.isFinishing }
            // The cutter's result intent carries the cut file's path as outPath.
            cut = shadowOf(it).resultIntent.getStringExtra("outPath")!!
        }

        shadowOf(build).clickMenuItem(R.id.menu_build_member_card_save)
        idleUntil("saved") { toast() == "保存成功" }
        val saved = backend.state.merchant["member_card"] as Row
        // The card keeps its trans_id and name, and area_color is emptied once a picture is used.
        assertEquals(listOf("MC0001", "聚鲜会员卡", ""), listOf(saved.s("trans_id"), saved.s("name"), saved.s("area_color")))
        assertTrue(saved.s("cover_url").startsWith(backend.url() + "/uploads/"))
        val uploaded = backend.state.uploads[saved.s("cover_url").substringAfterLast('/')]!!["bytes"] as ByteArray
        // The uploaded bytes equal the cut file byte for byte, so the cut image is what gets sent.
        assertTrue(File(cut).readBytes().contentEquals(uploaded))
    }

    @Test
    fun cardChecksTheNameAndWhoMaySave() {
        noCard()
        val build = enter(memberCard("13800000001", "admin123", 0))
        // With an empty name, saving stops at the toast and no member_card is stored.
        shadowOf(build).clickMenuItem(R.id.menu_build_member_card_save)
        assertEquals("请输入会员卡名称", toast())
        assertNull(backend.state.merchant["member_card"])
    }

    @Test
    fun storeManagerOnlyViewsTheCard() {
        // Signed in as this staff account, the form still loads the stored card, but its menu has
        // no save item.
        val build = enter(memberCard("13800000004", "staff123", 1))
        idleUntil("card") { build.findViewById<EditText>(R.id.et_abmc_card_name).text.toString() == "聚鲜会员卡" }
        assertNull(build.findViewById<Toolbar>(R.id.tb_toolbar).menu.findItem(R.id.menu_build_member_card_save))
    }

    // ------------------------------------------------------------------ helpers

    private fun noCard() {
        // Removing member_card and setting card_status to 0 put the merchant in the no-card state
        // before any screen loads.
        backend.state.merchant.remove("member_card")
        backend.state.merchant["card_status"] = "0"
    }

    /** Signs in, opens 会员管理 from Manage and taps its member card entry. */
    private fun memberCard(user: String, pwd: String, tab: Int): MemberCardActivity {
        val main = main(user, pwd, tab)
        // Tab 1 of the main tabs is Manage. Idling lets its tools list fill before 会员管理 is tapped.
        main.findViewById<TabLayout>(R.id.tl_main).getTabAt(1)!!.select()
        idleUntil { true }
        tapRow(main.findViewById(R.id.marketTools), "会员管理")
        val list = open<MemberActivity>(shadowOf(main).nextStartedActivity)
        list.findViewById<View>(R.id.ll_am_btn_card).performClick()
        return open(shadowOf(list).nextStartedActivity)
    }

    private fun enter(card: MemberCardActivity): BuildMemberCardActivity {
        card.findViewById<View>(R.id.tv_amc_btn_enter).performClick()
        return open(shadowOf(card).nextStartedActivity)
    }

    /** Opens the screen [from] started for a result, lets [act] work it, and hands its result back. */
    private inline fun <reified T : Activity> answer(from: Activity, act: (T) -> Unit) {
        val started = shadowOf(from).nextStartedActivityForResult
        val screen = open<T>(started.intent)
        act(screen)
        // The screen must have finished before its result is handed back. The code and intent
        // passed are the ones the screen set.
        assertTrue(screen.isFinishing)
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun tapText(root: View, text: String) {
        // Searches depth first and taps the first TextView whose whole text equals [text]. The !!
        // fails the test when none matches.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(root)!!.performClick()
    }
}
