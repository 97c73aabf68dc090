/*
 * Covers the 智慧商圈 district figures. The head merchant admin sees per-merchant coupon figures in a
 * fixed order and opens one merchant's detail. A custom date range is refused when it runs
 * backwards, and once corrected it is sent as type=custom. Manager 13800000004 sees 暂无权限查看 and
 * triggers no further stat request. smartBusiness reaches the screen from Home's Manage tab, and
 * row picks a list child by its text.
 */
package com.hk.talrelin.misc

import android.view.View
import android.view.ViewGroup
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.start.selectTab
import com.hk.talrelin.start.tapText
import com.hk.talrelin.start.toastText
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.SmartBusinessActivity
import com.hk.talrelin.ui.activity.SmartBusinessDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class SmartBusinessTest : AppTest() {

    /** Taps 智慧商圈 on the Manage tab. */
    private fun smartBusiness(user: String): MainActivity {
        val main = home(user).get()
        selectTab(main, 1)
        main.findViewById<View>(R.id.smartBusinessBg).performClick()
        return main
    }

    private fun row(list: View, name: String): View {
        val rv = list as ViewGroup
        // Only children currently laid out are searched. first throws NoSuchElementException when
        // no row shows the name, so callers wait for the text before using this.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(name) }
    }

    @Test
    fun headMerchantAdminComparesTheDistrictYesterdayThenOpensItsOwnFigures() {
        val main = smartBusiness("13800000001")
        val list = open<SmartBusinessActivity>(main.started())
        val rows = list.findViewById<View>(R.id.recyclerview)
        idleUntil("district") { texts(rows).contains("聚鲜餐饮") }
        // Yesterday: the neighbour wrote off three coupons on 165.00 of orders, this merchant two on 80.00.
        assertTrue(texts(row(rows, "渝味小面")).containsAll(listOf("129.00", "3", "36.00", "2")))
        assertTrue(texts(row(rows, "聚鲜餐饮")).containsAll(listOf("66.00", "2", "14.00")))
        // indexOf on the flattened list texts compares positions, so 渝味小面 must be listed above
        // 聚鲜餐饮.
        assertTrue(texts(rows).indexOf("渝味小面") < texts(rows).indexOf("聚鲜餐饮"))
        row(rows, "聚鲜餐饮").findViewById<View>(R.id.detail).performClick()
        val detail = open<SmartBusinessDetailActivity>(list.started())
        idleUntil("figures") { texts(detail).contains("商圈满30享9折") }
        // Each of the three stat views gives its first text, read in the order count, money,
        // people.
        assertEquals(listOf("2", "14.00", "2"), listOf(R.id.count, R.id.money, R.id.people).map { texts(detail.findViewById<View>(it))[0] })
        val coupons = texts(detail.findViewById<View>(R.id.recyclerview))
        assertTrue(coupons.toString(), coupons.containsAll(listOf("商圈10元无门槛券", "10.00", "商圈满30享9折", "4.00")))
    }

    @Test
    fun aCustomRangeMustStartBeforeItEndsAndOtherRolesSeeNoFigures() {
        val list = open<SmartBusinessActivity>(smartBusiness("13800000001").started())
        idleUntil("district") { texts(list).contains("聚鲜餐饮") }
        list.findViewById<View>(R.id.button).performClick()
        list.findViewById<View>(R.id.custom).performClick()
        list.findViewById<View>(R.id.custom_type).performClick()
        list.findViewById<View>(R.id.start).performClick()
        // Day 1 is picked while the start field is active. The end field then only has its year
        // set to 2000, so the range runs backwards and submit is refused with a toast.
        tapText(list.findViewById(R.id.dayPicker), "1")
        list.findViewById<View>(R.id.end).performClick()
        tapText(list.findViewById(R.id.yearPicker), "2000")
        list.findViewById<View>(R.id.submit).performClick()
        assertEquals("开始时间应在结束时间之前", toastText())
        val now = Calendar.getInstance()
        // Restoring the current year makes start and end both the 1st of this month, which the
        // request and label below expect.
        tapText(list.findViewById(R.id.yearPicker), now.get(Calendar.YEAR).toString())
        list.findViewById<View>(R.id.submit).performClick()
        // Calendar.MONTH is zero-based, hence the +1, and %02d pads it, so month index 2 becomes
        // 03 and the day string ends in 0301.
        val day = String.format("%d%02d01", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
        idleUntil("range asked") { backend.requests.any { it.contains("type=custom") && it.contains("start=$day&end=$day") } }
        // The label writes the same day unpadded, so month index 2 appears as -3-1, unlike the
        // padded request value.
        assertEquals("${now.get(Calendar.YEAR)}-${now.get(Calendar.MONTH) + 1}-1至${now.get(Calendar.YEAR)}-${now.get(Calendar.MONTH) + 1}-1",
            texts(list.findViewById<View>(R.id.time))[0])

        // Counting stat requests before the manager opens the screen lets the test show that the
        // no-permission view asks for nothing more.
        val asked = backend.requests.count { it.contains("franchisee-coupon-stat") }
        val manager = open<SmartBusinessActivity>(smartBusiness("13800000004").started())
        assertTrue(texts(manager).contains("暂无权限查看"))
        // An always-true wait gives the manager's screen one idle pass to send any request before
        // the count is compared.
        idleUntil { true }
        assertEquals(asked, backend.requests.count { it.contains("franchisee-coupon-stat") })
    }
}
