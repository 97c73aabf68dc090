/*
 * Drives the terminal-device screens against the fake backend. It covers per-store device counts,
 * one store's device list, and adding a device through the category, model and detail screens with
 * a scanned SN. It also covers editing a device, setting one in use, unbinding, a manager's
 * read-only view, and the category filter with the SN checks. Screens are built from the intents
 * each earlier screen recorded, and the scanner's result is handed back by hand. backTo asserts
 * that the detail screen returns to a single-task list, then restarts that list so it reloads.
 */
package com.hk.talrelin.staff

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.AddTerminalEquipentChildFinalActivity
import com.hk.talrelin.ui.activity.AddTerminalEquipmentActivity
import com.hk.talrelin.ui.activity.AddTerminalEquipmentChildActivity
import com.hk.talrelin.ui.activity.ScanCodeActivity
import com.hk.talrelin.ui.activity.TerminalEquipmentActivity
import com.hk.talrelin.ui.activity.TerminalStoreActivity
import com.hk.talrelin.zxing.activity.CodeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class TerminalTest : AppTest() {

    /**
     * Opens the device overview from the admin's Mine menu and waits until the total line reads 3
     * devices.
     */
    private fun equipment(): TerminalEquipmentActivity {
        val list = open<TerminalEquipmentActivity>(mineEntry("13800000001", "admin123", 0, "终端设备"))
        idleUntil("stores") { texts(list).contains("终端设备：共3个") }
        return list
    }

    /** Taps the view [id] in the row of [rv] that shows [text]. */
    private fun tapIn(rv: ViewGroup, text: String, id: Int) =
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(text) }.findViewById<View>(id).performClick()

    /**
     * Taps the examine button in the row for [store], then waits until at least one SN line is
     * shown.
     */
    private fun storeTerminals(list: TerminalEquipmentActivity, store: String): TerminalStoreActivity {
        tapIn(list.findViewById(R.id.rv_ate), store, R.id.tv_icc_btn_examine)
        val screen = open<TerminalStoreActivity>(shadowOf(list).nextStartedActivity)
        idleUntil("terminals") { texts(screen).any { it.startsWith("SN码：") } }
        return screen
    }

    /** The list screen the code goes back to is single-task: Android brings the open one back and restarts it. */
    private fun backTo(from: android.app.Activity, screen: android.app.Activity) {
        // Asserts that the started intent names the open screen and that the manifest declares
        // that screen single-task. Only then does restarting the existing instance match what
        // Android would do.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(screen.javaClass.name, next.component!!.className)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, screen.packageManager.getActivityInfo(next.component!!, 0).launchMode)
        restart(screen)
    }

    @Test
    fun adminSeesEachStoresTerminals() {
        val list = equipment()
        // The overview lists each store with its device count, including a store with zero.
        assertTrue(texts(list).containsAll(listOf("聚鲜餐饮(观音桥店)", "终端数：3", "聚鲜餐饮(南坪店)", "终端数：0")))
        val screen = storeTerminals(list, "聚鲜餐饮(观音桥店)")
        // The store screen's toolbar title is the name of the store whose row was tapped.
        assertEquals("聚鲜餐饮(观音桥店)", screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tb_toolbar).title)
        assertTrue(texts(screen).containsAll(listOf("扫码盒子", "SN码：HK20240001", "云喇叭", "类型：云喇叭", "云打印机", "备注：后厨", "操作人：王建国")))
    }

    @Test
    fun adminAddsASpeakerWithAScannedSn() {
        val list = equipment()
        // The add button in this row starts the add flow for that store, which the backend later
        // records as S002.
        tapIn(list.findViewById(R.id.rv_ate), "聚鲜餐饮(解放碑店)", R.id.tv_icc_btn_busin_code_add)
        val kinds = open<AddTerminalEquipmentActivity>(shadowOf(list).nextStartedActivity)
        idleUntil("categories") { texts(kinds).contains("云喇叭") }
        tap(kinds.window.decorView, "云喇叭")
        val models = open<AddTerminalEquipmentChildActivity>(shadowOf(kinds).nextStartedActivity)
        idleUntil("models") { texts(models).contains("云喇叭") }
        tap(models.findViewById(R.id.rv_aatc), "云喇叭")
        val last = open<AddTerminalEquipentChildFinalActivity>(shadowOf(models).nextStartedActivity)
        last.findViewById<View>(R.id.scan).performClick()
        // The scan button starts the scanner for a result; the request's intent is reused in
        // receiveResult.
        val asked = shadowOf(last).nextStartedActivityForResult
        val scanner = open<ScanCodeActivity>(asked.intent)
        // Builds an image of the SN with CodeUtils and feeds it straight to the scanner's frame
        // decoder, which sets the scanner's result.
        scanner.decodeFrame(CodeUtils.createImage("HK20249999", 300, 300, null))
        shadowOf(last).receiveResult(asked.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals("HK20249999", last.findViewById<EditText>(R.id.et_aatecgf_sn).text.toString())
        last.findViewById<EditText>(R.id.et_aatecgf_remark).setText("门口")
        // Lets pending work run after the remark is typed, before submit reads the fields.
        idleUntil { true }
        last.findViewById<View>(R.id.tv_aatecgf_btn_enter).performClick()
        // Adding a speaker opens a dialog about setting its broadcast text; tapping 暂不 closes it,
        // and the add toast is then read.
        idleUntil("set up later?") { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView).contains("喇叭播报内容需手动设置") } == true }
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "暂不")
        assertEquals("添加成功", toast())
        // The new device is the last terminal record; its sys_code is the SN with an SP prefix,
        // and its category is "3".
        val added = backend.state.terminals.last()
        assertEquals(listOf("HK20249999", "S002", "3", "云喇叭", "门口", "SPHK20249999"),
            listOf("device_sn", "store_num", "device_category", "device_name", "remarks", "sys_code").map { added.s(it) })
        // The detail screen returns to the overview, which reloads and then counts 4 devices.
        backTo(last, list)
        idleUntil("count") { texts(list).contains("终端设备：共4个") }
    }

    @Test
    fun adminUpdatesUsesAndUnbindsTerminals() {
        val screen = storeTerminals(equipment(), "聚鲜餐饮(观音桥店)")
        val rv = screen.findViewById<ViewGroup>(R.id.rv_ats)
        // The update button opens the detail screen for an existing device, where the SN field is
        // disabled and only the remark can change.
        tapIn(rv, "扫码盒子", R.id.tv_itst1_btn_update)
        val edit = open<AddTerminalEquipentChildFinalActivity>(shadowOf(screen).nextStartedActivity)
        assertTrue(!edit.findViewById<View>(R.id.et_aatecgf_sn).isEnabled)
        edit.findViewById<EditText>(R.id.et_aatecgf_remark).setText("收银台左侧")
        edit.findViewById<View>(R.id.tv_aatecgf_btn_enter).performClick()
        idleUntil("updated") { toast() == "修改成功" }
        backTo(edit, screen)
        idleUntil("new remark") { texts(screen).contains("备注：收银台左侧") }

        // Setting the printer as default marks its row as in use and sets d_use to "1" on record
        // id 4.
        tapIn(rv, "云打印机", R.id.tv_itst1_btn_default)
        idleUntil("in use") { texts(screen).contains("使用中") }
        assertEquals("1", backend.state.terminals.first { it.s("id") == "4" }.s("d_use"))

        // Unbinding asks for confirmation. After 确定, the row is gone and record id 1 has status
        // "0".
        tapIn(rv, "扫码盒子", R.id.tv_itst1_btn_release)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        idleUntil("unbound") { !texts(screen).contains("扫码盒子") }
        assertEquals("0", backend.state.terminals.first { it.s("id") == "1" }.s("status"))
    }

    @Test
    fun managerSeesOwnStoreOnlyAndCannotChangeIt() {
        // A store manager signs in on tab 1, and the menu entry opens their own store's device
        // list directly, with S001 in the storeNum extra.
        val screen = open<TerminalStoreActivity>(mineEntry("13800000004", "staff123", 1, "终端设备"))
        idleUntil("terminals") { texts(screen).contains("SN码：HK20240004") }
        assertEquals("S001", screen.intent.getStringExtra("storeNum"))
        // For the manager, the bottom bar is hidden and no row offers unbinding.
        assertTrue(!screen.findViewById<View>(R.id.ll_ats_bottom).isShown && !texts(screen).contains("解绑"))
    }

    @Test
    fun categoryFilterAndTheSnRules() {
        val list = equipment()
        val screen = storeTerminals(list, "聚鲜餐饮(观音桥店)")
        // The right toolbar button shows the category panel; picking a printer leaves only printer
        // rows.
        screen.findViewById<View>(R.id.tv_toolbar_right_btn).performClick()
        idleUntil("categories") { screen.findViewById<View>(R.id.ll_ats_select).isShown }
        tap(screen.findViewById(R.id.rv_ats_dialog), "云打印机")
        idleUntil("printers") { !texts(screen).contains("扫码盒子") }
        assertTrue(texts(screen).contains("云打印机"))

        // The add button on the store screen starts the same category, model and detail flow, with
        // this store.
        screen.findViewById<View>(R.id.tv_ats_btn_enter).performClick()
        val kinds = open<AddTerminalEquipmentActivity>(shadowOf(screen).nextStartedActivity)
        idleUntil("categories") { texts(kinds).contains("扫码设备") }
        tap(kinds.window.decorView, "扫码设备")
        val models = open<AddTerminalEquipmentChildActivity>(shadowOf(kinds).nextStartedActivity)
        idleUntil("models") { texts(models).contains("扫码枪") }
        tap(models.findViewById(R.id.rv_aatc), "扫码枪")
        val last = open<AddTerminalEquipentChildFinalActivity>(shadowOf(models).nextStartedActivity)
        // Sets the SN, lets work run, clicks submit and lets work run again; the caller reads or
        // waits for the toast.
        fun submit(sn: String) {
            last.findViewById<EditText>(R.id.et_aatecgf_sn).setText(sn)
            idleUntil { true }
            last.findViewById<View>(R.id.tv_aatecgf_btn_enter).performClick()
            idleUntil { true }
        }
        // An SN of only spaces counts as empty.
        submit(" ")
        assertEquals("请输入设备SN码", toast())
        // HK20240002 is still bound to a store, so the backend refuses it.
        submit("HK20240002")
        idleUntil("refusal") { toast() == "该设备已绑定门店" }
        // HK20240003 is accepted; the first record with that SN then shows status "1", store S001
        // and the scanner-gun model.
        submit("HK20240003")
        idleUntil("bound again") { toast() == "添加成功" }
        val again = backend.state.terminals.first { it.s("device_sn") == "HK20240003" }
        assertEquals(listOf("1", "S001", "扫码枪"), listOf(again.s("status"), again.s("store_num"), again.s("device_name")))
    }
}
