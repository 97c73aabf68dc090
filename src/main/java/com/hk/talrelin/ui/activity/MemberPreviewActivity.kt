/*
 * Lets the user pick a member card colour from a five-column grid of 35 swatches and previews it
 * as the background of fl_amd_fillet. The chosen hex string goes back to the calling activity.
 * initView builds one MemberCardColorBean per hex value in palette order, so a grid position
 * indexes both colors and memberCardColorBeans. The click listener leaves only the tapped bean
 * selected and stores its colour in selectColor, which the menu action puts into the result
 * Intent.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import com.hk.talrelin.R
import com.hk.talrelin.adapter.MemberCardColorAdapter
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.MemberCardColorBean
import com.hk.talrelin.mvp.p.MemberPreviewActivityPresenter
import com.hk.talrelin.mvp.v.IMemberPreviewActivityView
import com.hk.talrelin.util.DividerGridItemDecoration
import kotlinx.android.synthetic.main.activity_member_preview.*

class MemberPreviewActivity : BaseMvpActivity<MemberPreviewActivityPresenter>(), IMemberPreviewActivityView {
    companion object {
        /**
         * Passed to setResult as the result code when a colour is confirmed.
         */
        const val REQUEST_CODE = 10000
    }

    // Hex string returned under the "color" extra.
    private var selectColor: String? = null
    override fun initPresenter() {
        p = MemberPreviewActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_preview
    }

    private val manager by lazy { GridLayoutManager(mContext, 5) }
    // Lazy so that memberCardColorBeans, which is declared further down, is already initialised
    // when initView first touches the adapter.
    private val adapter by lazy { MemberCardColorAdapter(R.layout.item_member_card_color, memberCardColorBeans) }
    private val gridDecoration by lazy {
        DividerGridItemDecoration(
                10
                , 10
                , 10
        )
    }

    private var memberCardColorBeans: ArrayList<MemberCardColorBean> = ArrayList<MemberCardColorBean>()
    override fun initView() {
        tb_toolbar.setTitle("会员卡预览")
        setSupportActionBar(tb_toolbar)
        val colors = arrayListOf(
                "#E9DFE5", "#F5B1AA", "#EFAB93", "#F0908D", "#EE827C", "#CCA6BF", "#CC7EB1", "#AA4C8F", "#BC64A4", "#915C8B",
                "#80989B", "#478384", "#00A497", "#00A381", "#006E54", "#DEB068", "#B77B57", "#BC763C", "#BF794E", "#96514D",
                "#507EA4", "#5383C3", "#3E62AD", "#1E50A2", "#171B63", "#F8B862", "#F6AD49", "#F39800", "#F08300", "#EC6D51",
                "#D1B9E9", "#A59ACA", "#867BA9", "#4D5AAF", "#5654A2"
        )
        for (color in colors) {
            memberCardColorBeans.add(MemberCardColorBean(color, false))
        }
        rvAmp?.layoutManager = manager
        rvAmp.addItemDecoration(gridDecoration)
        rvAmp.adapter = adapter
        // Every flag is cleared before the tapped one is set, and then the whole grid is refreshed
        // so the old selection redraws as unselected; the two lists share indices, so position 24
        // is "#171B63" in both.
        adapter.setOnItemClickListener { adapter, _, position ->
            fl_amd_fillet.setBgColor(Color.parseColor(colors[position]))
            for (bean in memberCardColorBeans) {
                bean.selected = false
            }
            memberCardColorBeans[position].selected = true
            selectColor = memberCardColorBeans[position].color
            adapter.notifyDataSetChanged()
        }

        // Returned if no swatch is tapped, although no bean is marked selected for it.
        selectColor = "#171B63"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_member_benefits, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home ->
                finish()
            R.id.menu_member_benefits -> {
                val intent = Intent()
                intent.putExtra("color", selectColor)
                setResult(REQUEST_CODE, intent);
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
