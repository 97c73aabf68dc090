/*
 * Tests staff management across roles: the list from Mine with search, the management entries each
 * role sees on Mine, adding and editing staff, the form's field checks, and server refusals. It
 * also covers the scope limits for a store manager and a group leader. Each test drives the
 * screens and then checks backend.state, usually staff.last() for a newly added member, since new
 * staff are expected at the end.
 */
package com.hk.talrelin.staff

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.AddStaffActivity
import com.hk.talrelin.ui.activity.StaffInfoActivity
import com.hk.talrelin.ui.activity.StaffManagementActivity
import com.hk.talrelin.ui.activity.TerminalEquipmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StaffTest : AppTest() {

    @Test
    fun adminSeesStaffListFromMine() {
        val list = open<StaffManagementActivity>(mineEntry("13800000001", "admin123", 0, "员工管理"))
        idleUntil("staff list") { texts(list).contains("刘小美") }
        assertTrue(texts(list).contains("员工编号：ST004"))
        assertTrue(!texts(list).contains("王建国"))
        // The search view's first child is its EditText. The IME search action runs the query,
        // whose result is polled.
        val search = list.findViewById<ViewGroup>(R.id.sv_asm).getChildAt(0) as EditText
        search.setText("刘")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil("found") { !texts(list).contains("陈晓峰") }
        assertTrue(texts(list).contains("刘小美"))
    }

    @Test
    fun mineOffersTheManagementEntriesByRole() {
        // The clerk's manage menu offers terminals but neither staff nor store management.
        val clerk = texts(mine("13800000005", "staff123", 1).findViewById<View>(R.id.manageMenu))
        assertTrue("终端设备" in clerk && "员工管理" !in clerk && "门店管理" !in clerk)
        val leader = mine("13800000003", "staff123", 1)
        assertTrue(texts(leader.findViewById<View>(R.id.manageMenu)).let { "员工管理" in it && "门店管理" !in it && "分组管理" !in it })
        val menu = leader.findViewById<ViewGroup>(R.id.manageMenu)
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { texts(it).contains("终端设备") }.performClick()
        val terminals = open<TerminalEquipmentActivity>(shadowOf(leader).nextStartedActivity)
        // The leader's terminal list covers only the group's stores, counted as three. It has no
        // store outside the group and no add entry.
        idleUntil("group stores") { texts(terminals).contains("终端设备：共3个") }
        assertTrue(!texts(terminals).contains("聚鲜餐饮(南坪店)") && !texts(terminals).contains("添加终端"))
    }

    @Test
    fun adminAddsClerkWithStoreAndListShowsIt() {
        val list = open<StaffManagementActivity>(mineEntry("13800000001", "admin123", 0, "员工管理"))
        list.findViewById<View>(R.id.tv_asm_btn_enter).performClick()
        val add = open<AddStaffActivity>(shadowOf(list).nextStartedActivity)
        add.findViewById<EditText>(R.id.et_aas_name).setText("钱多多")
        add.findViewById<EditText>(R.id.et_aas_phone).setText("13800000010")
        add.findViewById<EditText>(R.id.et_aas_pwd).setText("abc123")
        add.findViewById<View>(R.id.fl_aas_btn_position).performClick()
        // The position is chosen from a dialog, tapped by its label.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "店员")
        add.findViewById<View>(R.id.fl_aas_btn_store).performClick()
        pick(add, "聚鲜餐饮(解放碑店)")
        assertEquals("聚鲜餐饮(解放碑店)", add.findViewById<TextView>(R.id.tv_aas_store).text.toString())
        add.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        idleUntil("added") { add.isFinishing }
        assertEquals("添加成功", toast())
        val st = backend.state.staff.last()
        // The stored row must carry the typed name, account and password, position "2" for the
        // chosen role, and store S002.
        assertEquals(listOf("钱多多", "13800000010", "2", "S002", "abc123"),
            listOf(st.s("name"), st.s("username"), st.s("position"), st.s("store_num"), st.s("password")))
        restart(list)
        idleUntil("new row") { texts(list).contains("钱多多") }
    }

    @Test
    fun infoShowsStaffAndEditChangesIt() {
        val list = open<StaffManagementActivity>(mineEntry("13800000001", "admin123", 0, "员工管理"))
        idleUntil("staff list") { texts(list).contains("赵一鸣") }
        val rv = list.findViewById<ViewGroup>(R.id.rv_asm)
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains("赵一鸣") }
        row.findViewById<View>(R.id.tv_ism_btn_next).performClick()
        val info = open<StaffInfoActivity>(shadowOf(list).nextStartedActivity)
        idleUntil("info") { texts(info).contains("聚鲜餐饮(南坪店)") }
        // The info page shows position, staff number, account, refund permission and status.
        assertTrue(texts(info).containsAll(listOf("店长", "ST006", "13800000006", "可以退款", "正常")))
        info.findViewById<View>(R.id.iv_toolbar_right_btn).performClick()
        val edit = open<AddStaffActivity>(shadowOf(info).nextStartedActivity)
        // Opened from info, the form shows its edit title.
        assertEquals("编辑员工", edit.findViewById<Toolbar>(R.id.tb_toolbar).title)
        edit.findViewById<EditText>(R.id.et_aas_name).setText("赵一鸣鸣")
        edit.findViewById<View>(R.id.refundNo).performClick()
        edit.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        idleUntil("edited") { edit.isFinishing }
        assertEquals("修改成功", toast())
        val st = backend.state.staff("ST006")
        // Turning refunds off stores refund_authority as 0. Position and store keep their values.
        assertEquals(listOf("赵一鸣鸣", "1", "S003", 0L), listOf(st.s("name"), st.s("position"), st.s("store_num"), st.l("refund_authority")))
    }

    @Test
    fun addStaffChecksItsFieldsAndTheServerRefusesATakenAccount() {
        signIn("13800000001", "admin123", 0)
        val add = Robolectric.buildActivity(AddStaffActivity::class.java).setup().get()
        // Fills the three fields, submits and returns the latest toast after a frame. Each call
        // sleeps first so the throttled button accepts the tap.
        fun submit(name: String, account: String, pwd: String): String? {
            add.findViewById<EditText>(R.id.et_aas_name).setText(name)
            add.findViewById<EditText>(R.id.et_aas_phone).setText(account)
            add.findViewById<EditText>(R.id.et_aas_pwd).setText(pwd)
            Thread.sleep(1050) // the button takes one tap a second
            add.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
            idleUntil { true }
            return toast()
        }
        // The checks run in order, and each input passes all the earlier ones. A name of only a
        // space counts as empty, and an account under six characters or containing a space is
        // refused.
        assertEquals("请输入姓名", submit(" ", "13800000011", "abc123"))
        assertEquals("账号必须大于等于6个字符，字母、数字、邮箱皆可", submit("甲", "abc", "abc123"))
        assertEquals("账号必须大于等于6个字符，字母、数字、邮箱皆可", submit("甲", "abc 12345", "abc123"))
        assertEquals("请输入密码", submit("甲", "jia@example.com", ""))
        // The password must be 6 to 18 characters of letters, digits and symbols, so one
        // containing Chinese characters is refused.
        assertEquals("密码须由大小写字母、数字和符号6-18位组成", submit("甲", "jia@example.com", "密码123456"))
        assertEquals("请选择职位", submit("甲", "jia@example.com", "abc123"))
        add.findViewById<View>(R.id.fl_aas_btn_position).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "店长")
        // All local checks pass here, and the account already belongs to a staff member. The
        // server refuses it, so the refusal toast is polled.
        submit("甲", "13800000005", "abc123")
        idleUntil("refusal") { toast() == "该账号已存在" }
        assertTrue(!add.isFinishing)
    }

    @Test
    fun managerAddsClerksOnlyToOwnStore() {
        val list = open<StaffManagementActivity>(mineEntry("13800000004", "staff123", 1, "员工管理"))
        idleUntil("clerks") { texts(list).contains("刘小美") }
        // The manager sees only the staff of their own store.
        assertTrue(!texts(list).contains("周婷婷"))
        list.findViewById<View>(R.id.tv_asm_btn_enter).performClick()
        val add = open<AddStaffActivity>(shadowOf(list).nextStartedActivity)
        assertEquals("店员", add.findViewById<TextView>(R.id.tv_aas_position).text.toString())
        // For a manager the position is preset and the store button disabled. The new clerk lands
        // in S001 with position "2".
        assertTrue(!add.findViewById<View>(R.id.fl_aas_btn_store).isEnabled)
        add.findViewById<EditText>(R.id.et_aas_name).setText("吴小二")
        add.findViewById<EditText>(R.id.et_aas_phone).setText("wuxiaoer")
        add.findViewById<EditText>(R.id.et_aas_pwd).setText("abc123")
        add.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        idleUntil("added") { add.isFinishing }
        val st = backend.state.staff.last()
        assertEquals(listOf("吴小二", "2", "S001"), listOf(st.s("name"), st.s("position"), st.s("store_num")))
    }

    @Test
    fun leaderMustPickOneOfTheGroupsStores() {
        val list = open<StaffManagementActivity>(mineEntry("13800000003", "staff123", 1, "员工管理"))
        idleUntil("group staff") { texts(list).contains("周婷婷") }
        assertTrue(!texts(list).contains("赵一鸣"))
        list.findViewById<View>(R.id.tv_asm_btn_enter).performClick()
        val add = open<AddStaffActivity>(shadowOf(list).nextStartedActivity)
        add.findViewById<EditText>(R.id.et_aas_name).setText("郑店员")
        add.findViewById<EditText>(R.id.et_aas_phone).setText("zhengdy01")
        add.findViewById<EditText>(R.id.et_aas_pwd).setText("abc123")
        add.findViewById<View>(R.id.fl_aas_btn_position).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "店员")
        add.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        // A leader must name a store. Submitting without one is refused before any request is
        // sent.
        assertEquals("请指定门店信息", toast())
        add.findViewById<View>(R.id.fl_aas_btn_store).performClick()
        // The store picker lists only the group's stores, so a store outside the group is absent.
        assertTrue(!texts(pick(add, "聚鲜餐饮(观音桥店)")).contains("聚鲜餐饮(南坪店)"))
        Thread.sleep(1050)
        add.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        idleUntil("added") { add.isFinishing }
        assertEquals("S001", backend.state.staff.last().s("store_num"))
    }

    @Test
    fun adminMakesALeaderOfAFreeGroupThenStopsThem() {
        signIn("13800000001", "admin123", 0)
        val add = Robolectric.buildActivity(AddStaffActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.et_aas_name).setText("冯组长")
        add.findViewById<EditText>(R.id.et_aas_phone).setText("13800000012")
        add.findViewById<EditText>(R.id.et_aas_pwd).setText("abc123")
        add.findViewById<View>(R.id.fl_aas_btn_position).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "组长")
        add.findViewById<View>(R.id.fl_aas_btn_group).performClick()
        // Choosing a group starts a picker for a result, marked as coming from the staff form.
        val started = shadowOf(add).peekNextStartedActivityForResult()
        assertEquals("staff", started.intent.getStringExtra("from"))
        // The group picker omits groups that already have a leader.
        assertTrue(!texts(pick(add, "南岸片区")).contains("江北片区"))
        add.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        idleUntil("added") { add.isFinishing }
        val st = backend.state.staff.last()
        assertEquals(listOf("3", "G02"), listOf(st.s("position"), st.s("group_num")))
        // Adding a leader sets position "3", puts them in G02, and records them as G02's leader.
        assertEquals(st.s("staff_num"), backend.state.group("G02").s("leader"))

        val info = Robolectric.buildActivity(StaffInfoActivity::class.java,
            Intent().putExtra("staffName", "冯组长").putExtra("staffNum", st.s("staff_num"))).setup().get()
        idleUntil("info") { texts(info).contains("南岸片区") }
        info.findViewById<View>(R.id.iv_toolbar_right_btn).performClick()
        val edit = open<AddStaffActivity>(shadowOf(info).nextStartedActivity)
        // Stopping a staff member asks for confirmation in a dialog. Once saved, status becomes
        // "0".
        edit.findViewById<View>(R.id.statusStop).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        edit.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        idleUntil("edited") { edit.isFinishing }
        assertEquals("0", st.s("status"))
    }
}
