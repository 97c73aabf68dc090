/*
 * Edits one store's broadcast setting: an on/off status, a time of day and the devices chosen to
 * play it, then submits them through the presenter. The presenter holds the shared state
 * (storeNum, position, status, time). initView seeds that state from the intent extras and fills
 * the radio group, time label and device list from the broaddayInfo callback. The radio group,
 * time picker and device taps then update the state, and the save click reads it back into the
 * request map passed to editBroadDay.
 */
package com.hk.talrelin.ui.activity

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivityKt
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.p.BroadDaySettingPresenter
import com.jakewharton.rxbinding3.widget.checkedChanges
import kotlinx.android.synthetic.main.activity_broad_day_setting.*

class BroadDaySettingActivity : BaseMvpActivityKt<BroadDaySettingPresenter>(), IBaseView {
    companion object {
        /**
         * The extras are read back in initView under these same keys.
         */
        fun start(c: Context, storeName: String, storeNum: String, position: Int) {
            c.startActivity(
                Intent(c, BroadDaySettingActivity::class.java).putExtra("storeName", storeName)
                    .putExtra("storeNum", storeNum)
                    .putExtra("position", position)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_broad_day_setting
    }


    private val adapter: BroadDaySettingAdapter by lazy {
        BroadDaySettingAdapter(
            R.layout.item_broad_day_device
        )
    }

    override fun initView() {
        tb_toolbar.title = "播报每日生意"
        tb_toolbar.setNavigationOnClickListener { finish() }
        store_name.text = "已选择门店：${intent.getStringExtra("storeName")}"
        p.storeNum = intent.getStringExtra("storeNum")
        // If the extra is missing, position becomes -1.
        p.position = intent.getIntExtra("position", -1)
        recyclerView_devices.adapter = adapter
        // Tapping a device toggles it between "1" (unselected) and "2" (selected)
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getItem(position)?.status == "1") {
                adapter.getItem(position)?.status = "2"

            } else {
                adapter.getItem(position)?.status = "1"
            }
            // Redraws only the tapped row, so the adapter's convert picks that row's icon from the
            // new status.
            adapter.notifyItemChanged(position)
        }
        // Status 1 checks the close button and any other value checks open.
        p.broaddayInfo {
            when (it.status) {
                1 -> status.check(R.id.close)
                else -> status.check(R.id.open)
            }
            val isEmpty = it.broadTime.isNullOrEmpty()
            // A null or empty broadTime falls back to "9:30".
            p.time = if (isEmpty) "9:30" else it.broadTime ?: ""
            time.text = p.time
            adapter.setNewData(it.broadDevice)
        }
        // skipInitialValue drops the selection present at subscribe time, so only later checks
        // change p.status. Close maps to 1 and hides need_hide; any other id maps to 2 and shows
        // it.
        status.checkedChanges().skipInitialValue().subscribe {
            need_hide.visibility = when (it) {
                R.id.close -> View.GONE
                else -> View.VISIBLE
            }
            p.status = when (it) {
                R.id.close -> 1
                else -> 2
            }
        }
        // The broaddayInfo callback overwrites this label when it runs.
        time.text = p.time
        time_group.clicksFirst {
            // Parses the stored time so the picker opens at the current setting; for example,
            // "9:30" opens at hour 9, minute 30.
            val date = TimeUtils.string2Date(p.time, "HH:mm")
            TimePickerDialog(
                this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                    val h = String.format("%02d", hourOfDay)
                    val m = String.format("%02d", minute)
                    p.time = "$h:$m"
                    time.text = p.time
                }, date.hours, date.minutes, true
            ).show()
        }
        save.clicksFirst {
            val data = adapter.data

            // Collects, in list order, the codes of devices marked selected ("2") in the adapter's
            // current data.
            val list = data.filter { it.status == "2" }.map {
                it.code
            }

            // With the broadcast on (2), at least one device must be selected; with it off, an
            // empty list is allowed.
            if (p.status == 2 && list.isEmpty()) {
                ToastUtils.showShort("播报设备至少选择一项")
                return@clicksFirst
            }
            // broad_time and broad_device are added only when status is 2, so turning the
            // broadcast off sends just store_num and status.
            p.editBroadDay(mutableMapOf<String, Any>().apply {
                this["store_num"] = p.storeNum
                this["status"] = p.status
                if (p.status == 2) {
                    this["broad_time"] = p.time
                    this["broad_device"] = list
                }
            })
        }
    }

    override fun initPresenter() {
        // initView reads and writes p throughout, so it relies on this having run first.
        p = BroadDaySettingPresenter(this, this)
    }

}
