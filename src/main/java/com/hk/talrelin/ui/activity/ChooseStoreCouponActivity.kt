/*
 * Lets the user pick stores from a list supplied by the presenter, with a select-all toggle, and
 * hands the picked stores back to the caller. initView reads earlier picks from the "selected"
 * extra and asks the presenter for stores. chooseStoreView then fills chooseStoreBeans and marks
 * the entries that match an earlier pick. Item taps and the all button flip flags in that same
 * list, and allSelect and its icon are kept in step with it. The confirm menu item returns the
 * picked entries and the allSelect flag with result code 1001.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.ChooseStoreBean
import com.hk.talrelin.mvp.p.ChooseStoreActivityPresenter
import com.hk.talrelin.mvp.v.IChooseStoreActivityView
import kotlinx.android.synthetic.main.activity_choose.*

class ChooseStoreCouponActivity : BaseMvpActivity<ChooseStoreActivityPresenter>(), IChooseStoreActivityView {
    // True only when every entry in chooseStoreBeans is selected. It picks the all-button icon and
    // is returned as "allSelect".
    private var allSelect: Boolean = false
    private val chooseStoreBeans = ArrayList<ChooseStoreBean>()
    // Stores picked on an earlier visit. They are compared with the fetched stores by store_num,
    // not by object identity.
    private var oldSelects: ArrayList<ChooseStoreBean>? = null
    private var menu: Menu? = null

    // The adapter holds this same list, so changing an entry and then calling notifyDataSetChanged
    // redraws it.
    private val chooseTimeAdapter: ChooseStoreAdapter by lazy {
        ChooseStoreAdapter(R.layout.item_activity_choose, chooseStoreBeans)
    }

    override fun initPresenter() {
        p = ChooseStoreActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose
    }

    override fun initView() {
        tb_toolbar.setTitle("适用门店")
        setSupportActionBar(tb_toolbar)


        oldSelects = intent.getParcelableArrayListExtra("selected")
        p.chooseStore("2")



        // Sets every entry to the new toggle value, so tapping twice clears all selections.
        llAChooseBtnAll.setOnClickListener {
            allSelect = !allSelect
            ivAChooseAll.setImageResource(if (allSelect) R.mipmap.gouxuan_selcet else R.mipmap.gouxuan_selcetun)
            chooseStoreBeans.forEach {
                it.selected = allSelect
            }
            chooseTimeAdapter.notifyDataSetChanged()
        }

        val manager = LinearLayoutManager(mContext)
        rvAChoose.layoutManager = manager
        rvAChoose.adapter = chooseTimeAdapter
        chooseTimeAdapter.setEmptyView(R.layout.layout_default_list, rvAChoose)

        // After one entry flips, the scan stops at the first unselected entry and clears
        // select-all. Only a fully selected list reaches the lines below. For example, with three
        // stores and two already selected, tapping the third checks the all icon.
        chooseTimeAdapter.setOnItemClickListener { adapter, view, position ->
            chooseStoreBeans[position].selected = !chooseStoreBeans[position].selected!!
            adapter.notifyDataSetChanged()
            chooseStoreBeans.forEach {
                if (!it.selected!!) {
                    ivAChooseAll.setImageResource(R.mipmap.gouxuan_selcetun)
                    allSelect = false
                    return@setOnItemClickListener
                }
            }
            ivAChooseAll.setImageResource(R.mipmap.gouxuan_selcet)
            allSelect = true
        }
    }

    override fun chooseStoreView(datas: MutableList<ChooseStoreBean>?) {
        // Inflates into the menu saved by onCreateOptionsMenu, so the confirm item only shows once
        // data has arrived.
        menuInflater.inflate(R.menu.menu_activity_choose, menu)
        if (datas != null) {
            this.chooseStoreBeans.addAll(datas)
        }
        // Starts by assuming all are selected and clears that on any unselected entry. An empty
        // fetched list therefore stays all-selected.
        if (oldSelects != null) {
            ivAChooseAll.setImageResource(R.mipmap.gouxuan_selcet)
            allSelect = true
            chooseStoreBeans.forEach { bean ->
                oldSelects!!.forEach { oldSelect ->
                    if (bean.store_num == oldSelect.store_num) {
                        bean.selected = true
                    }
                }
                // An entry with no store_num match keeps whatever selected value it arrived with.
                if (!bean.selected) {
                    ivAChooseAll.setImageResource(R.mipmap.gouxuan_selcetun)
                    allSelect = false
                }
            }
        }
        chooseTimeAdapter.notifyDataSetChanged()
    }

    class ChooseStoreAdapter(layoutId: Int, dataList: ArrayList<ChooseStoreBean>) : BaseQuickAdapter<ChooseStoreBean, BaseViewHolder>(layoutId, dataList) {
        /**
         * Draws the store name and a checked or unchecked icon from the entry's selected flag.
         */
        override fun convert(helper: BaseViewHolder, item: ChooseStoreBean?) {
            helper.setText(R.id.tv_iac_title, item?.store_name)
            helper.setImageResource(R.id.iv_iac_select, if (item?.selected!!) R.mipmap.gouxuan_selcet else R.mipmap.gouxuan_selcetun)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.menu_choose_enter -> {
                val intent = Intent()
                val callBackArray = ArrayList<ChooseStoreBean>()
                // Recomputes the flag from the current selections instead of trusting the toggle
                // state.
                allSelect = true
                chooseStoreBeans.forEach {
                    if (it.selected) {
                        callBackArray.add(it)
                    } else {
                        allSelect = false
                    }
                }
                intent.putExtra("selected", callBackArray)
                intent.putExtra("allSelect", allSelect)
                // The caller reads result code 1001 together with the "selected" and "allSelect"
                // extras.
                setResult(1001, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
