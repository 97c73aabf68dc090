/*
 * Checks the frequency-card figures screen and the customer statistics screen against data held in
 * the backend state. FrequencyCardActivity is built directly after sign-in. It is then narrowed by
 * the filter sheet to one store and by the day choice to yesterday, and each row's four figures
 * are read through figures(). CustomerStatisticsActivity is reached from Home's customer count.
 * Its totals are compared with payer sets that payers() computes from the backend's orders using
 * State.today, so the expected counts follow the stored data, not fixed numbers.
 */
package com.hk.talrelin.member

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.State
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.CustomerStatisticsActivity
import com.hk.talrelin.ui.activity.FrequencyCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Frequency-card figures (a screen only the manifest starts) and the customers Home opens, both computed by the stand-in. */
class CardDataTest : AppTest() {

    @Test
    fun adminSeesTodaysFrequencyCardsAndFiltersByStoreAndDay() {
        signIn("13800000001", "admin123", 0)
        val screen = Robolectric.buildActivity(FrequencyCardActivity::class.java).setup().get()
        idleUntil("cards") { texts(screen).contains("午餐15次卡") }
        // Row figures are sold, sales, received and written off. For 午餐15次卡, 3 sold for 1125.00 is
        // 375.00 each.
        assertEquals(listOf("1", "199.00", "1", "1"), figures(screen, "洗车10次卡"))
        assertEquals(listOf("3", "1125.00", "3", "1"), figures(screen, "午餐15次卡"))

        screen.findViewById<View>(R.id.filter).performClick()
        // The filter opens a dialog whose decor view holds the group and store choices. Tapping a
        // store row reloads the figures for that store alone, as shown by 咖啡20次卡 at 2 sold for
        // 598.00.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(sheet).containsAll(listOf("全部", "分组", "江北片区", "门店", "聚鲜餐饮(南坪店)")))
        tapRow(list(sheet)!!, "聚鲜餐饮(解放碑店)")
        idleUntil("one store") { !texts(screen).contains("午餐15次卡") }
        assertEquals("聚鲜餐饮(解放碑店)", screen.findViewById<TextView>(R.id.storeName).text.toString())
        assertEquals(listOf("2", "598.00", "2", "0"), figures(screen, "咖啡20次卡"))

        // The button is tapped before the yesterday choice. Yesterday's 洗车10次卡 shows 2 sold for
        // 398.00, that is 199.00 each, and 咖啡20次卡 drops out.
        screen.findViewById<View>(R.id.button).performClick()
        screen.findViewById<View>(R.id.yesterday).performClick()
        idleUntil("yesterday") { texts(screen).contains("洗车10次卡") }
        assertEquals(listOf("2", "398.00", "2", "0"), figures(screen, "洗车10次卡"))
        assertFalse(texts(screen).contains("咖啡20次卡"))
    }

    @Test
    fun groupLeaderSeesOnlyTheGroupsStores() {
        // Signed in as this staff account with tab 1, the screen starts scoped to the group 江北片区.
        // It lists that group's cards but not 午餐15次卡.
        signIn("13800000003", "staff123", 1)
        val screen = Robolectric.buildActivity(FrequencyCardActivity::class.java).setup().get()
        idleUntil("cards") { texts(screen).contains("咖啡20次卡") }
        assertEquals("江北片区", screen.findViewById<TextView>(R.id.storeName).text.toString())
        assertTrue(texts(screen).contains("洗车10次卡"))
        assertFalse(texts(screen).contains("午餐15次卡"))
    }

    @Test
    fun homeOpensTodaysCustomersAndTheirPayments() {
        val main = main("13800000001", "admin123", 0)
        idleUntil { true }
        main.findViewById<View>(R.id.customerCount).performClick()
        val screen = open<CustomerStatisticsActivity>(shadowOf(main).nextStartedActivity)
        // The distinct payers of today; the screen's total must reach this count before the wait
        // ends.
        val payers = payers { State.today(it) }
        idleUntil("statistics") { screen.findViewById<TextView>(R.id.totalCustomers).text.toString() == payers.size.toString() }
        // No one who paid today had paid before (the earlier days' payers are others).
        assertEquals(listOf(payers.size.toString(), "0"), listOf(R.id.newCustomers, R.id.oldCustomers)
            .map { screen.findViewById<TextView>(it).text.toString() })
        val list = screen.findViewById<ViewGroup>(R.id.records)
        // The row whose count reads 消费次数：2 shows 68.00, the sum of the two payments 30.00 and
        // 38.00 listed once it is opened.
        val twice = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("消费次数：2") }
        assertTrue(texts(twice).containsAll(listOf("微信支付", "68.00")))
        twice.findViewById<View>(R.id.amount).performClick()
        idleUntil("payments") { texts(twice).contains("30.00") }
        assertTrue(texts(twice).contains("38.00"))
        // Another row opened and closed again before its payments come adds nothing to this one.
        val other = (0 until list.childCount).map { list.getChildAt(it) }.first { it !== twice && texts(it).any { t -> t.startsWith("消费次数") } }
        // Two taps open the other row and close it again before its reply can arrive.
        repeat(2) { other.findViewById<View>(R.id.amount).performClick() }
        // The wait ends once two order-list requests have gone out, one for each opened row. The
        // half second of idling after it gives any late reply time to land.
        idleUntil("asked") { backend.requests.count { it.contains("customer-analysis/order-list") } == 2 }
        val until = System.currentTimeMillis() + 500
        idleUntil { System.currentTimeMillis() > until }
        // The first row still holds only its own two payments, so the closed row's reply was not
        // added to it.
        assertEquals(2, twice.findViewById<ViewGroup>(R.id.records).childCount)
    }

    @Test
    fun customerTabsSplitThePeriodsCustomersIntoNewAndOld() {
        val main = main("13800000001", "admin123", 0)
        idleUntil { true }
        main.findViewById<View>(R.id.customerCount).performClick()
        val screen = open<CustomerStatisticsActivity>(shadowOf(main).nextStartedActivity)
        screen.findViewById<View>(R.id.time).performClick()
        screen.findViewById<View>(R.id.yesterday).performClick()
        // Moving a pay time forward by a day and testing it with State.today selects the payers of
        // yesterday.
        val payers = payers { State.today(it + 24 * 3600 * 1000L) }
        idleUntil("yesterday") { screen.findViewById<TextView>(R.id.totalCustomers).text.toString() == payers.size.toString() }
        val list = screen.findViewById<ViewGroup>(R.id.records)
        // Tab 2 shows new customers and tab 1 old ones. Each wait needs the request carrying that
        // type, and as many customer rows as the matching header count shows.
        for ((tab, type) in listOf(2 to "customer_new", 1 to "customer_old")) {
            screen.findViewById<TabLayout>(R.id.tab).getTabAt(tab)!!.select()
            val shown = screen.findViewById<TextView>(if (tab == 2) R.id.newCustomers else R.id.oldCustomers).text.toString().toInt()
            idleUntil(type) {
                backend.requests.any { it.contains("type=$type") } && (0 until list.childCount).count { texts(list.getChildAt(it)).any { t -> t.startsWith("消费次数") } } == shown
            }
        }
    }

    /** The distinct payers of paid orders whose payment time passes [at]. */
    private fun payers(at: (Long) -> Boolean) =
        backend.state.orders.filter { State.paid(it) && it.s("payer").isNotEmpty() && at(it.l("pay_at")) }.map { it.s("payer") }.toSet()

    /** Sold, sales, received and written off of one card's row. */
    private fun figures(screen: FrequencyCardActivity, name: String): List<String> {
        val list = screen.findViewById<ViewGroup>(R.id.recyclerView)
        // Only rows currently attached to the list are searched, and first fails the test when
        // none shows [name].
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }
        return listOf(R.id.saleCount, R.id.saleAmount, R.id.receivedCount, R.id.writeOffCount).map { row.findViewById<TextView>(it).text.toString() }
    }
}
