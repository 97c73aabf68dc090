/*
 * Shows a two-tab pager for one store: the first tab holds a staff picker and the second a
 * collection-code picker. Both fragments are built from the same store number, terminal number and
 * type taken from the launching intent, and the toolbar title and store name come from that intent
 * too. setupWithViewPager creates the tabs from PageAdapter, and each tab then gets a custom label
 * view whose text comes from tabLayoutStrs. The selected tab's label is drawn fake-bold by the tab
 * listener, and the first label starts bold.
 */
package com.hk.talrelin.ui.activity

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
import com.hk.talrelin.ui.fragment.VoiceChooseQrFragment
import com.hk.talrelin.ui.fragment.VoiceChooseStaffFragment
import kotlinx.android.synthetic.main.activity_voice_choose_staff_qr.*

class VoiceChooseStaffAndQrActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_voice_choose_staff_qr

    // Tab labels indexed by position; getTabView and getPageTitle read them with the same index as
    // fragments, so both lists must stay the same length and order.
    private val tabLayoutStrs = arrayListOf("选择员工", "选择收款码")
    private val fragments = java.util.ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = intent.getStringExtra("title")
        setSupportActionBar(tb_toolbar)
        tvAvcsqStoreName.text = intent.getStringExtra("storeName")
        val storeNum = intent.getStringExtra("storeNum")
        val type = intent.getStringExtra("type")
        // The terminal number is read from the "temp" extra and is null when the caller does not
        // put it.
        val terminalNum = intent.getStringExtra("temp")
        fragments.add(
            VoiceChooseStaffFragment.getInstance(
                storeNum,
                terminalNum,type)
        )
        fragments.add(
            VoiceChooseQrFragment.getInstance(
                storeNum,
                terminalNum,type
            )
        )

        val pageAdapter = PageAdapter(supportFragmentManager)
        vpAvcsq.adapter = pageAdapter

        // The tabs are created from the adapter's count and titles, so custom views can only be
        // attached after this call.
        tlAvcsq.setupWithViewPager(vpAvcsq)

        // Replaces each default tab view with an inflated label so the bold styling below can be
        // applied to its TextView.
        for (i in 0 until tlAvcsq.tabCount) {
            tlAvcsq.getTabAt(i)?.customView = getTabView(i)
        }
        // The listener is attached after the tabs exist, so it does not see the initial selection;
        // getTabView bolds position 0 to cover that.
        tlAvcsq.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tp = (tab?.customView?.findViewById<View>(R.id.tv_itor) as TextView).paint
                tp.setFakeBoldText(false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tp = (tab?.customView?.findViewById<View>(R.id.tv_itor) as TextView).paint
                tp.setFakeBoldText(true)
            }

        })
    }

    // The toolbar home arrow closes the screen; the super result is still returned.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private fun getTabView(position: Int): View {
        val view = LayoutInflater
            .from(getMContext())
            .inflate(R.layout.item_tablayout_order_record, null)
        val tv = view.findViewById<View>(R.id.tv_itor) as TextView
        tv.text = tabLayoutStrs.get(position)
        // Only the first tab starts bold, because the pager opens on page 0.
        if (position == 0) {
            val tp = tv.paint
            tp.setFakeBoldText(true)
        }
        return view
    }

    // Serves the fragments list by position, so page i shows fragments[i] under the label
    // tabLayoutStrs[i].
    private inner class PageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int) = fragments[position]

        override fun getCount() = fragments.size

        override fun getPageTitle(position: Int): CharSequence {
            return tabLayoutStrs[position]
        }

    }
}
