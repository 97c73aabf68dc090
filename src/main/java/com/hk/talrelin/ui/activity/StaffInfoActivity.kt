/*
 * Shows one staff member's details, loaded by the staff number passed in the launching intent.
 * initView sets up the toolbar and asks the presenter for the record; the presenter answers
 * through staffQuerySuccess or staffQueryFailed, which fill or limit the screen. The loaded record
 * is kept in a field so that the toolbar's right button can pass it to AddStaffActivity. Each
 * restart queries again, so the screen shows the latest record.
 */
package com.hk.talrelin.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.StaffInfoBean
import com.hk.talrelin.mvp.p.StaffInfoActivityPresenter
import com.hk.talrelin.mvp.v.IStaffInfoActivityView
import com.jakewharton.rxbinding3.view.RxView
import kotlinx.android.synthetic.main.activity_staff_info.*

/***
 * 员工信息
 */
class StaffInfoActivity : BaseMvpActivity<StaffInfoActivityPresenter>(),
    IStaffInfoActivityView {

    override fun initPresenter() {
        this.p = StaffInfoActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_staff_info

    override fun initView() {
        val name = intent.getStringExtra("staffName")
        // Kept in a field because onRestart needs it to query again.
        staffNum = intent.getStringExtra("staffNum")
        // The intent's name is shown until the query returns, then the loaded name replaces it.
        tb_toolbar.title = name
        setSupportActionBar(tb_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        iv_toolbar_right_btn.setImageResource(R.mipmap.navigation_bar_modify)
        tv_asi_staff_name.text = name
        p.staffQuery(staffNum)
        RxView.clicks(iv_toolbar_right_btn).subscribe {
            var bundle = Bundle()
            // staffInfoBean is only set by staffQuerySuccess, so a click before the query succeeds
            // puts null under "data".
            bundle.putParcelable("data",staffInfoBean)
            startActivity(
                AddStaffActivity::class.java,
                bundle
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // finish() ends the activity, but the item still goes on to the superclass's handler.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private var staffNum: String? = null
    private var staffInfoBean : StaffInfoBean ?= null

    override fun staffQuerySuccess(data: StaffInfoBean) {
        ll_default.visibility = View.GONE
        staffInfoBean = data
        tb_toolbar.title = data.name
        tv_asi_staff_name.text = data.name
        // status is read with !!, so a record without a status throws here; the edit button shows
        // only for status code "1".
        fl_toolbar_right.visibility = if (data.status!!.code == "1") View.VISIBLE else View.GONE
        tv_asi_staff_position.text = data.position.name
        tv_asi_staff_id.text = data.staffNum
        tv_asi_staff_phone.text = data.accountMobile
        tv_asi_staff_store.text = data.store?.name
        tv_asi_staff_permission.text = data.refundAuthority?.name
        // Each authority line uses grey (#575757) when granted and red (#FF4242) otherwise.
        tv_asi_staff_permission.setTextColor(Color.parseColor(if (data.refundAuthority?.code == "1") "#575757" else "#FF4242"))
        equipment.setTextColor(Color.parseColor(if (data.terminalAuthority == 1) "#575757" else "#FF4242"))
        equipment.text = if (data.terminalAuthority == 1) "可以管理" else "不可管理"
        // The terminal, time card and PC login rows are only visible for position code "3".
        equipmentView.visibility = if (data.position.code == "3") View.VISIBLE else View.GONE
        secondaryCard.setTextColor(Color.parseColor(if (data.timeCardAuthority == 1) "#575757" else "#FF4242"))
        secondaryCard.text = if (data.timeCardAuthority == 1) "同步总销售数据" else "屏蔽总销售数据"
        secondaryCardView.visibility = if (data.position.code == "3") View.VISIBLE else View.GONE
        systemLogin.setTextColor(Color.parseColor(if (data.pcLoginAuthority == 1) "#575757" else "#FF4242"))
        systemLogin.text = if (data.pcLoginAuthority == 1) "可以登录" else "不可登录"
        systemLoginView.visibility = if (data.position.code == "3") View.VISIBLE else View.GONE
        tv_asi_staff_create_at.text = data.createAt
        tv_asi_staff_status.text = data.status!!.name
        // For example, status code "0" gives red, "2" gives orange (#FF6600), and "1" or any other
        // code gives grey.
        tv_asi_staff_status.setTextColor(Color.parseColor(if (data.status!!.code == "0") "#FF4242" else if (data.status!!.code == "2") "#FF6600" else "#575757"))
        // Position code picks which rows show; any code other than "1" to "4" keeps the previous
        // visibility of both rows.
        when (data.position.code) {
            "1", "2" -> {
                ll_asi_staff_store.visibility = View.VISIBLE
                tv_asi_staff_store_title.text = "所属门店："
                ll_asi_staff_permission.visibility = View.VISIBLE
            }
            "3" -> {
                tv_asi_staff_store_title.text = "所属分组："
                // Overwrites the store name set above, so position "3" shows the group name under
                // a group label.
                tv_asi_staff_store.text = data.group?.name
                ll_asi_staff_store.visibility = View.VISIBLE
                ll_asi_staff_permission.visibility = View.GONE
            }
            "4" -> {
                ll_asi_staff_store.visibility = View.GONE
                ll_asi_staff_permission.visibility = View.GONE
            }
            else -> {

            }
        }
        tv_asi_staff_pwd.text = data.pwd
    }

    override fun staffQueryFailed(code: String, msg: String) {
        // On failure the edit button is hidden, so a record that failed to load is never passed on
        // for editing.
        fl_toolbar_right.visibility = View.GONE
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this screen, for example from AddStaffActivity, reloads the record so any
        // change is shown.
        p.staffQuery(staffNum)
    }
}
