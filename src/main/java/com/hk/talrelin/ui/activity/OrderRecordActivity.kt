package com.hk.talrelin.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.ui.fragment.ConsumptionOrderFragment
import com.hk.talrelin.ui.fragment.RechargeOrderFragment
import kotlinx.android.synthetic.main.activity_order_record.*

/**
 * 订单记录: consumption orders and recharge orders on two pages. "筛选" opens
 * OrderRecordFilterActivity for the page shown, and its choices go to that page's fragment.
 */
class OrderRecordActivity : BaseActivity() {

    companion object {
        const val FILTER_REQUEST_CODE = 10001
    }

    // Titles follow the page order: consumption first, recharge second.
    private val tabLayoutStrs = arrayListOf("消费订单", "充值订单")
    private val consumptionOrderFragment = ConsumptionOrderFragment()
    private val rechargeOrderFragment = RechargeOrderFragment()
    private val fragments = arrayListOf<Fragment>(consumptionOrderFragment, rechargeOrderFragment)

    // The last filter chosen on each page, handed back to the filter screen so it shows them
    // selected again.
    private val filterData = arrayOf(HashMap<String, String>(), HashMap<String, String>())
    private val filterOrderStatus = arrayOf(HashSet<String>(), HashSet<String>())
    private val filterStoreNums = arrayOf(HashSet<String>(), HashSet<String>())
    private val filterStaffNums = arrayOf(HashSet<String>(), HashSet<String>())

    override fun getLayoutId(): Int = R.layout.activity_order_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "订单记录"
        setSupportActionBar(tb_toolbar)

        // After recreation the pager shows the fragments the manager restored, so filters go to those.
        supportFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is ConsumptionOrderFragment -> fragments[0] = fragment
                is RechargeOrderFragment -> fragments[1] = fragment
            }
        }
        vp_aor.adapter = PageAdapter(supportFragmentManager)
        tl_aor.setupWithViewPager(vp_aor)
        // setupWithViewPager rebuilds the tabs, so the custom views go on afterwards.
        for (i in 0 until tl_aor.tabCount) {
            tl_aor.getTabAt(i)?.customView = getTabView(i)
        }
        tl_aor.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView?.findViewById<View>(R.id.tv_itor) as? TextView)?.paint?.isFakeBoldText = false
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView?.findViewById<View>(R.id.tv_itor) as? TextView)?.paint?.isFakeBoldText = true
            }
        })

        tv_aor_btn_filter.clicksFirst {
            val position = vp_aor.currentItem
            val bundle = Bundle()
            bundle.putSerializable("data", filterData[position])
            bundle.putSerializable("orderStatus", filterOrderStatus[position])
            bundle.putSerializable("store_nums", filterStoreNums[position])
            bundle.putSerializable("staff_nums", filterStaffNums[position])
            // The pay type and pay source sections are offered only for consumption orders.
            bundle.putInt("tabPosition", position)
            startActivityForResult(OrderRecordFilterActivity::class.java, bundle, FILTER_REQUEST_CODE)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != FILTER_REQUEST_CODE || resultCode != OrderRecordFilterActivity.RESULT_CODE || data == null) {
            return
        }
        val position = vp_aor.currentItem
        filterData[position] = HashMap(data.getSerializableExtra("data") as Map<String, String>)
        filterOrderStatus[position] = HashSet(data.getSerializableExtra("orderStatus") as Set<String>)
        filterStoreNums[position] = HashSet(data.getSerializableExtra("store_nums") as Set<String>)
        filterStaffNums[position] = HashSet(data.getSerializableExtra("staff_nums") as Set<String>)

        // Unset choices come back as empty strings; they are left out of the request. The fragment
        // keeps this map and adds its paging and time range to it.
        val request: MutableMap<String, String> = HashMap(filterData[position].filterValues { it.isNotEmpty() })
        if (position == 0) {
            (fragments[0] as ConsumptionOrderFragment).filterRequest(
                request,
                HashSet(filterOrderStatus[position]),
                HashSet(filterStoreNums[position]),
                HashSet(filterStaffNums[position])
            )
        } else {
            // Recharge orders have no pay type or pay source choice.
            (fragments[1] as RechargeOrderFragment).filterRequest(
                request,
                HashSet(filterOrderStatus[position]),
                HashSet(),
                HashSet(),
                HashSet(filterStoreNums[position]),
                HashSet(filterStaffNums[position])
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getTabView(position: Int): View {
        val view = LayoutInflater.from(getMContext()).inflate(R.layout.item_tablayout_order_record, null)
        val tv = view.findViewById<TextView>(R.id.tv_itor)
        tv.text = tabLayoutStrs[position]
        // The first page starts selected, and the listener only hears later changes.
        if (position == 0) {
            tv.paint.isFakeBoldText = true
        }
        return view
    }

    private inner class PageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = tabLayoutStrs[position]
    }
}
