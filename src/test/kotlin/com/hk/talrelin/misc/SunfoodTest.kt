/*
 * Tests the 阳光码 flows reached from the admin's 收款码 screen. A download popup item leads to a store
 * list, then a store's code list, then a QR screen whose save writes a JPG under the pictures
 * directory. The backend merchant flags sunfood_mini and open_sunfood are changed under the state
 * lock, before or during a test. This switches the merchant between having and lacking
 * mini-program codes or Sunfood itself. codes() and pick() share the way in, and pick must wait
 * for the popup before tapping.
 */
package com.hk.talrelin.misc

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.start.selectTab
import com.hk.talrelin.start.tapRow
import com.hk.talrelin.start.toastText
import com.hk.talrelin.ui.activity.CollectionCodeActivity
import com.hk.talrelin.ui.activity.OpenSunfoodActivity
import com.hk.talrelin.ui.activity.SunfoodCodeListActivity
import com.hk.talrelin.ui.activity.SunfoodQRActivity
import com.hk.talrelin.ui.activity.SunfoodStoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

class SunfoodTest : AppTest() {

    /** Mine → 收款码 as the admin; returns the collection code screen. */
    private fun codes(): CollectionCodeActivity {
        val main = home("13800000001").get()
        selectTab(main, 2)
        idleUntil("sunfood status") { backend.requests.any { it.startsWith("GET /app/sunfood/merchant/status") } }
        // One extra idle pass after the status request lets the screen handle the reply before the
        // menu is searched.
        idleUntil { true }
        val menu = main.findViewById<ViewGroup>(R.id.manageMenu)
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { texts(it).contains("收款码") }.performClick()
        return open(main.started())
    }

    /** Taps 码牌下载 and picks [item] from its menu. */
    private fun pick(codes: CollectionCodeActivity, item: Int): Intent? {
        // popupMenu is private, so it is read by reflection. Tapping the toolbar button before
        // this field is set would show no menu to pick from.
        val built = CollectionCodeActivity::class.java.getDeclaredField("popupMenu").apply { isAccessible = true }
        idleUntil("download menu") { built.get(codes) != null }
        codes.findViewById<View>(R.id.tv_toolbar_right_btn).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The choice is made by calling the popup's click listener through its shadow. findItem
        // returns null for an id that is not in the menu.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        // Returns null when the choice started nothing, which open then reports as a failed
        // class-name assertion.
        return codes.started()
    }

    @Test
    fun adminOpensAStoresSunfoodCodeAndSavesIt() {
        val codes = codes()
        idleUntil("download button") { codes.findViewById<View>(R.id.tv_toolbar_right_btn).isShown }
        val stores = open<SunfoodStoreActivity>(pick(codes, R.id.menu_sun_code))
        idleUntil("stores") { texts(stores).contains("聚鲜餐饮(南坪店)") }
        tapRow(stores.findViewById(R.id.rv_acc), "聚鲜餐饮(南坪店)")
        val list = open<SunfoodCodeListActivity>(stores.started())
        idleUntil("codes") { texts(list).contains("ID:SF660003") }
        assertTrue(texts(list).containsAll(listOf("阳光码", "聚鲜餐饮(南坪店)阳光码")))
        tapRow(list.findViewById(R.id.rv_accc), "ID:SF660003")
        val qr = open<SunfoodQRActivity>(list.started())
        assertTrue(texts(qr).containsAll(listOf("阳光码", "下载普通阳光码")))
        qr.findViewById<View>(R.id.tv_asq_save).performClick()
        assertEquals("保存成功", toastText())
        val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // walk descends into subfolders, so any file under Pictures counts. The suffix check is
        // case-sensitive.
        assertTrue(album.walk().any { it.name.endsWith(".JPG") })
    }

    @Test
    fun miniProgramCodesShowOnlyWhenTheMerchantHasThem() {
        // Set before codes(), so the merchant status the screen loads already has mini-program
        // codes.
        synchronized(backend.state) { backend.state.merchant["sunfood_mini"] = 1 }
        val codes = codes()
        idleUntil("download button") { codes.findViewById<View>(R.id.tv_toolbar_right_btn).isShown }
        val stores = open<SunfoodStoreActivity>(pick(codes, R.id.menu_sun_code_little))
        assertTrue(texts(stores).contains("小程序阳光码"))
        idleUntil("stores") { texts(stores).contains("聚鲜餐饮(观音桥店)") }
        tapRow(stores.findViewById(R.id.rv_acc), "聚鲜餐饮(观音桥店)")
        val list = open<SunfoodCodeListActivity>(stores.started())
        idleUntil("codes") { texts(list).contains("ID:SM660001") }
        // The SF code must not appear in the mini-program code list.
        assertTrue(texts(list).none { it == "ID:SF660001" })
        synchronized(backend.state) { backend.state.merchant["sunfood_mini"] = 0 }
        // With the flag cleared, a forced refresh of the code list must be refused, and the
        // refusal shows as a toast.
        list.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl_accc).autoRefresh()
        idleUntil("refused") { toastText() == "尚未开通小程序阳光码" }
    }

    @Test
    fun aMerchantWithoutSunfoodClaimsItOnce() {
        synchronized(backend.state) { backend.state.merchant["open_sunfood"] = "0" }
        val codes = codes()
        // With open_sunfood at 0 the app must POST to the status endpoint. The idle pass after it
        // lets that reply reach the screen before the toolbar button is checked.
        idleUntil { backend.requests.any { it.startsWith("POST /app/sunfood/merchant/status") } }
        idleUntil { true }
        assertTrue(!codes.findViewById<View>(R.id.tv_toolbar_right_btn).isShown)
        val claim = Robolectric.buildActivity(OpenSunfoodActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OpenSunfoodActivity::class.java).putExtra("busLicenceNo", "91500000MA5U000001")).setup().get()
        assertTrue(texts(claim).containsAll(listOf("商家名称：重庆聚鲜餐饮管理有限公司", "营业执照编号：91500000MA5U000001")))
        claim.findViewById<View>(R.id.enter).performClick()
        idleUntil("claimed") { claim.isFinishing }
        assertEquals("申领成功", toastText())
        // The claim must leave open_sunfood at 1 on the backend.
        assertEquals(1L, backend.state.merchant.l("open_sunfood"))
        // A second claim screen, built without the extra, is refused with a toast and must stay
        // open.
        val again = Robolectric.buildActivity(OpenSunfoodActivity::class.java).setup().get()
        again.findViewById<View>(R.id.enter).performClick()
        idleUntil("refused") { toastText() == "已开通阳光码" }
        assertTrue(!again.isFinishing)
    }
}
