/*
 * Lets the user pick weekdays from a list loaded by the presenter and returns the picked ones to
 * the caller. Weeks passed in under "selected" are marked again when the list arrives. A
 * select-all toggle and taps on single rows both change the beans' selected flags, and the adapter
 * is redrawn from the same list. The confirm menu item collects the selected beans and finishes
 * with result code 1000.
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
import com.hk.talrelin.bean.ChooseTimeBean
import com.hk.talrelin.mvp.p.ChooseActivityPresenter
import com.hk.talrelin.mvp.v.IChooseActivityView
import kotlinx.android.synthetic.main.activity_choose.*

class ChooseActivity : BaseMvpActivity<ChooseActivityPresenter>(), IChooseActivityView {

    private var menu: Menu? = null
    // This must stay true only while every bean is selected, since both click handlers and
    // couponWeekListSuccess set it that way.
    private var allSelect = false
    private val chooseTimeBeans = ArrayList<ChooseTimeBean>()
    private val chooseTimeAdapter by lazy { ChooseTimeAdapter(R.layout.item_activity_choose, chooseTimeBeans) }
    // It is null when the caller passed no earlier selection, and it is only read in
    // couponWeekListSuccess.
    private var oldSelects: ArrayList<ChooseTimeBean>? = null

    override fun initPresenter() {
        p = ChooseActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_choose
    override fun initView() {
        tb_toolbar.title = "日期选择"
        setSupportActionBar(tb_toolbar)
        // The same key is used for the result in onOptionsItemSelected, so a result can be sent
        // straight back in.
        oldSelects = intent.getSerializableExtra("selected") as ArrayList<ChooseTimeBean>?
        p.couponWeekList()
        llAChooseBtnAll.setOnClickListener {
            // Select-all flips every bean to the new state, even when only some were selected.
            allSelect = !allSelect
            ivAChooseAll.setImageResource(if (allSelect) R.mipmap.gouxuan_selcet else R.mipmap.gouxuan_selcetun)
            for (chooseTimeBean in chooseTimeBeans) {
                chooseTimeBean.selected = allSelect
            }
            chooseTimeAdapter.notifyDataSetChanged()
        }
        val manager = LinearLayoutManager(mContext)
        rvAChoose.layoutManager = manager
        rvAChoose.adapter = chooseTimeAdapter
        chooseTimeAdapter.setEmptyView(R.layout.layout_default_list, rvAChoose)
        chooseTimeAdapter.setOnItemClickListener { adapter, view, position ->
            chooseTimeBeans[position].selected = !chooseTimeBeans[position].selected
            adapter.notifyDataSetChanged()
            // After a tap, the first unselected bean clears select-all and the handler returns
            // early. Only when none is found does select-all turn on.
            for (chooseTimeBean in chooseTimeBeans) {
                if (!chooseTimeBean.selected) {
                    ivAChooseAll.setImageResource(R.mipmap.gouxuan_selcetun)
                    allSelect = false
                    return@setOnItemClickListener
                }
            }
            ivAChooseAll.setImageResource(R.mipmap.gouxuan_selcet)
            allSelect = true
        }
    }


    override fun couponWeekListSuccess(datas: ArrayList<ChooseTimeBean>) {
        // The confirm item is added only after data has arrived, using the menu kept by
        // onCreateOptionsMenu.
        menuInflater.inflate(R.menu.menu_activity_choose, menu)
        chooseTimeBeans.addAll(datas)

        // The loop starts from all-selected and clears it on any week without a match. For
        // example, weeks 1 to 7 with an earlier {1,3} mark weeks 1 and 3 and leave select-all off.
        if (oldSelects != null) {
            ivAChooseAll.setImageResource(R.mipmap.gouxuan_selcet)
            allSelect = true
            for (chooseTimeBean in chooseTimeBeans) {
                for (oldSelect in oldSelects!!) {
                    if (chooseTimeBean.week_id == oldSelect.week_id) {
                        chooseTimeBean.selected = true
                    }
                }
                if (!chooseTimeBean.selected) {
                    ivAChooseAll.setImageResource(R.mipmap.gouxuan_selcetun)
                    allSelect = false
                }
            }

        }
        chooseTimeAdapter.notifyDataSetChanged()


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is kept so couponWeekListSuccess can inflate into it later.
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> finish()
            R.id.menu_choose_enter -> {
                val intent = Intent()
                // Only selected beans are returned, in list order. An empty list is still sent
                // when nothing is picked.
                val callBackArray = ArrayList<ChooseTimeBean>()
                for (chooseTimeBean in chooseTimeBeans) {
                    if (chooseTimeBean.selected) {
                        callBackArray.add(chooseTimeBean)
                    }
                }
                intent.putExtra("selected", callBackArray)
                setResult(1000, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // The adapter shares chooseTimeBeans with the activity, so changes to that list show up after
    // notifyDataSetChanged.
    class ChooseTimeAdapter(layoutId: Int, dataList: ArrayList<ChooseTimeBean>) :
        BaseQuickAdapter<ChooseTimeBean, BaseViewHolder>(layoutId, dataList) {
        override fun convert(helper: BaseViewHolder, item: ChooseTimeBean?) {
            helper.setText(R.id.tv_iac_title, item?.week_name)
            // The !! means a bind with a null item throws instead of drawing a row.
            helper.setImageResource(
                R.id.iv_iac_select,
                if (item?.selected!!) R.mipmap.gouxuan_selcet else R.mipmap.gouxuan_selcetun
            )

        }
    }
}
