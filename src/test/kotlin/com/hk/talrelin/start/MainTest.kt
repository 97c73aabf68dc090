/*
 * Drives MainActivity under Robolectric after signing in as different staff accounts, and checks
 * that the Home figures match what the test backend returns for the same query. It also checks the
 * tools on the second tab and the menu on the third, which change with the account. awaitFigures
 * queries the backend directly with the app's saved token, then polls the screen until the income
 * matches, so both sides compare the same data. Other tests cover the collect button's clock-in
 * dialog, the version check that enqueues a DownloadManager request and later offers an install,
 * and the banner ads on Home and Splash. backend.state is shared with the server thread, so some
 * reads and edits of it are wrapped in synchronized.
 */
package com.hk.talrelin.start

import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import backend.State
import com.blankj.utilcode.util.SPStaticUtils
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.AdActivity
import com.hk.talrelin.ui.activity.CouponActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.ScanCodeCollectionActivity
import com.hk.talrelin.ui.activity.SplashActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.widget.UpdateVersionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** MainActivity's three tabs per role, clock-in, the update check and the ads. */
class MainTest : AppTest() {

    /**
     * Strips thousands separators, so a shown income such as "1,234.50" compares equal to the raw
     * "1234.50" in the backend reply.
     */
    private fun View.income() = textOf(R.id.todayIncome).replace(",", "")

    /**
     * Concatenates the texts of each child of manageMenu in on-screen order, so assertions compare
     * labels in sequence; a child with several text views adds all of them.
     */
    private fun menu(main: MainActivity) = main.findViewById<ViewGroup>(R.id.manageMenu).let { m -> (0 until m.childCount).flatMap { texts(m.getChildAt(it)) } }

    /** Waits until Home shows the stand-in's figures for [store] ("" = all the caller may see). */
    private fun awaitFigures(main: MainActivity, store: String) {
        // Sends the same store filter that Home uses; with an empty store the query carries
        // store_num= with no value.
        val today = ask("/app/order/order/today?store_num=$store")
        val root = main.window.decorView
        // Only income is polled; the deal and customer counts are then asserted at once, so they
        // must already be shown by the time the income matches.
        idleUntil("today's figures") { root.income() == today.getString("real_amount") }
        assertEquals(listOf(today.getString("deal_count"), today.getString("coustomer_count")),
            listOf(root.textOf(R.id.exchangeCount), root.textOf(R.id.customerCount)))
    }

    @Test
    fun adminSeesTodayOnHomeToolsOnManageAndMenuWithMoneyOnMine() {
        // This account passes its own password and tab 0, instead of the staff123 password and tab
        // 1 that openMain defaults to.
        val main = openMain("13800000001", "admin123", 0)
        awaitFigures(main, "")
        // Before any clock-in, the work label reads 未上班.
        assertEquals("未上班", main.window.decorView.textOf(R.id.work))
        val rows = main.findViewById<ViewGroup>(R.id.recyclerView)
        // The first order the backend lists for ST001 across all stores must be the top row; it is
        // identified by its pay time, formatted through State.time.
        val newest = backend.state.ordersOf(backend.state.staff("ST001"), "").first()
        // Polls until exactly 50 rows are bound, so this needs the backend to hold at least that
        // many orders for the account.
        idleUntil("order list") { rows.childCount == 50 }
        assertTrue(texts(rows.getChildAt(0)).contains(State.time(newest.l("pay_at"))))

        // Tab index 1 holds marketTools; index 2 holds manageMenu and money.
        selectTab(main, 1)
        val grid = main.findViewById<ViewGroup>(R.id.marketTools)
        assertEquals(listOf("会员管理", "优惠券", "券核销"), texts(grid))
        tapRow(grid, "优惠券")
        // nextStartedActivity pops the intent that the tap recorded, so each started activity can
        // be read only once.
        val coupon = shadowOf(main).nextStartedActivity
        assertEquals(CouponActivity::class.java.name, coupon.component!!.className)
        // The extra is a string; the test pins the exact value that this account sends.
        assertEquals("10", coupon.getStringExtra("userType"))

        selectTab(main, 2)
        // The money on this tab comes from its own request, so the expected value is fetched
        // separately and then polled until the screen shows it.
        val money = ask("/app/order/order/today-arrive-money").getString("arrive_amount")
        idleUntil("today's money") { main.window.decorView.textOf(R.id.money) == money }
        // The admin menu has seven entries; the other roles' tests expect shorter menus.
        assertEquals(listOf("交接班", "语音播报", "终端设备", "收款码", "员工管理", "门店管理", "分组管理"), menu(main))
        assertTrue(texts(main).containsAll(listOf("王建国", "管理员")))
    }

    @Test
    fun storePickerNarrowsHomeToOneStore() {
        val main = openMain("13800000001", "admin123", 0)
        val rows = main.findViewById<ViewGroup>(R.id.recyclerView)
        // Waits for the first page of all-stores orders before touching the picker.
        idleUntil("all stores' orders") { rows.childCount > 0 }
        var asked = -1
        // Treats Home as settled once the request count stays the same across two polls 300 ms
        // apart. asked starts at -1, so the first poll can never pass. This keeps the store filter
        // from being applied while earlier Home requests are still pending.
        idleUntil("Home's first requests answered") { val now = backend.requests.size; (now == asked).also { asked = now; Thread.sleep(300) } }
        main.findViewById<View>(R.id.store).performClick()
        // The store picker is a PopupWindow, so it is read from the application's shadow as the
        // latest popup.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Five texts are the all-stores entry plus one per store, which means the backend holds
        // four stores.
        idleUntil("stores") { texts(popup).size == 5 }
        assertEquals(listOf("全部门店") + backend.state.stores.map { it.s("store_name") }, texts(popup))
        tapRow(popup, "聚鲜餐饮(南坪店)")
        // After the tap, Home must show S003's figures, checked through the same backend query
        // with that store number.
        awaitFigures(main, "S003")
        assertEquals("聚鲜餐饮(南坪店)", main.window.decorView.textOf(R.id.store))
        // Every bound order row must carry the chosen store's name, which shows that the list was
        // filtered as well as the figures.
        idleUntil("the store's orders") { rows.childCount > 0 && (0 until rows.childCount).all { texts(rows.getChildAt(it)).contains("聚鲜餐饮(南坪店)") } }
    }

    @Test
    fun leaderPicksAmongTheGroupsStoresAndHasNoClockInNorWriteOff() {
        // Relies on openMain's defaults: the staff123 password and tab 1.
        val main = openMain("13800000003")
        // This role has no clock-in control, so the work view is hidden rather than showing a
        // status.
        assertEquals(View.GONE, main.findViewById<View>(R.id.work).visibility)
        main.findViewById<View>(R.id.store).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // After the all-stores entry, the picker lists only the group's two stores.
        idleUntil("group stores") { texts(popup) == listOf("全部门店", "聚鲜餐饮(观音桥店)", "聚鲜餐饮(解放碑店)") }
        tapRow(popup, "聚鲜餐饮(解放碑店)")
        awaitFigures(main, "S002")
        selectTab(main, 1)
        // Only two tools appear here, against three for the admin; the write-off entry is missing.
        assertEquals(listOf("会员管理", "优惠券"), texts(main.findViewById<View>(R.id.marketTools)))
        selectTab(main, 2)
        assertEquals(listOf("交接班", "语音播报", "终端设备", "收款码", "员工管理"), menu(main))
        assertTrue(texts(main).contains("组长"))
        // isShown is false whether the money view itself or one of its parents is hidden.
        assertFalse(main.findViewById<View>(R.id.money).isShown)
    }

    @Test
    fun otherRolesSeeTheirOwnStoreAndTheirMenu() {
        // Each triple holds an account, the role label expected on the third tab (also used as the
        // assertion message) and that role's menu size; each pass signs in afresh.
        for ((mobile, role, items) in listOf(Triple("13800000005", "店员", 4), Triple("13800000004", "店长", 5), Triple("13800000002", "老板", 4))) {
            val main = openMain(mobile)
            // These accounts get no store picker, and Home is already filtered to S001 without any
            // choice.
            assertEquals(View.GONE, main.findViewById<View>(R.id.store).visibility)
            awaitFigures(main, "S001")
            selectTab(main, 2)
            assertEquals(items, menu(main).size)
            assertTrue(role, texts(main).contains(role))
            assertFalse(main.findViewById<View>(R.id.money).isShown)
        }
    }

    @Test
    fun collectAsksToClockInFirstThenOpensTheKeypad() {
        val main = openMain("13800000005")
        val root = main.window.decorView
        // Waits for the status reply, so the collect tap meets the off-duty state.
        idleUntil("work status") { root.textOf(R.id.work) == "未上班" }
        main.findViewById<View>(R.id.collect).performClick()
        // While the staff member is off duty, collect shows a dialog instead of opening the
        // keypad.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialog).contains("当前暂未上班，请上班后进行收款"))
        // Tapping 上班 clocks in on the backend: ST005's work_status becomes "1" and exactly one
        // open shift (end 0) exists for ST005.
        tapText(dialog, "上班")
        idleUntil("on duty") { root.textOf(R.id.work) == "上班中" }
        assertEquals("1", backend.state.staff("ST005").s("work_status"))
        assertEquals(1, backend.state.shifts.count { it.`is`("staff_num", "ST005") && it.l("end") == 0L })
        Thread.sleep(1000) // the button takes one tap a second
        main.findViewById<View>(R.id.collect).performClick()
        // Once on duty, the same tap starts ScanCodeCollectionActivity.
        assertEquals(ScanCodeCollectionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewerVersionIsDownloadedThenOfferedByUpdateVersionDialog() {
        val main = openMain("13800000001", "admin123", 0)
        // Robolectric's shadow DownloadManager records enqueued requests without fetching
        // anything.
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        idleUntil("download") { downloads.requestCount == 1 }
        val newest = backend.state.versions.first { it.`is`("and_version", "1.4.0") }
        // The id the app received is not known here, so ids 0 to 2 are tried and the first stored
        // request supplies the URL.
        val url = (0L..2L).firstNotNullOf { downloads.getRequest(it) }.let { shadowOf(it).uri.toString() }
        // The requested URL must be the android_url of the backend's 1.4.0 version row.
        assertEquals(newest.s("android_url"), url)
        // DownloadManager puts the file into Downloads; the next start offers to install it.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "laicaitong140.apk")
            .apply { parentFile!!.mkdirs() }.writeBytes(URL(url).readBytes())
        // Built without an intent, as a fresh launch would be; this time the downloaded file
        // exists.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Polls on the dialog's type, so an earlier dialog of another kind does not satisfy the
        // wait.
        idleUntil("update dialog") { ShadowDialog.getLatestDialog() is UpdateVersionDialog }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialog).containsAll(listOf("V1.4.0", newest.s("update_desc"), "以后再说")))
        tapText(dialog, "立即更新")
        // The install intent goes out through the application context, so it is read from the
        // application's shadow rather than from the activity's.
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The data URI points at the file written above.
        assertTrue(install.data.toString().endsWith("laicaitong140.apk"))
    }

    @Test
    fun noNewerVersionNoDownload() {
        // Marks the 1.4.0 row with status "0" under the state lock, before sign-in, so the check
        // finds no newer version.
        synchronized(backend.state) { backend.state.versions.forEach { if (it.`is`("and_version", "1.4.0")) it["status"] = "0" } }
        val main = openMain("13800000001", "admin123", 0)
        // First waits for the version-check request to reach the backend, then runs one more idle
        // pass so the app handles the reply before downloads are counted.
        idleUntil("version check") { backend.requests.any { it.contains("version-check") } }
        idleUntil { true }
        assertEquals(0, shadowOf(main.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun adsFromTheStandInFillTheHomeAndSplashBanners() {
        val main = openMain("13800000001", "admin123", 0)
        val banner = main.findViewById<ViewGroup>(R.id.banner)
        // Two banner children appear once the ads reply is bound.
        idleUntil("home banner") { banner.childCount == 2 }
        banner.getChildAt(0).performClick()
        assertEquals(AdActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The click is counted on the server thread, so ad 101's clicks are read under the state
        // lock until they reach 1.
        idleUntil("click counted") { synchronized(backend.state) { backend.state.ads.first { it.`is`("id", "101") }.l("clicks") == 1L } }
        // The Splash ad list is kept in SPStaticUtils under SPLASH_AD_DATA as JSON and must
        // include ad 201.
        assertTrue(SPStaticUtils.getString("SPLASH_AD_DATA").contains("\"id\":\"201\""))
        // With showPrivacy false, Splash skips the consent dialog and shows its ad.
        SPUtils.getInstance().putBoolean("showPrivacy", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val ad = splash.findViewById<ViewGroup>(R.id.adBanner)
        assertTrue(ad.isShown)
        // The Splash banner holds one ad, taken from the cached data.
        assertEquals(1, ad.childCount)
    }
}
