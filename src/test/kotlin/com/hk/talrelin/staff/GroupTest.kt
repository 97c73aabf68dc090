/*
 * Tests group management as the admin: listing groups from Mine, adding, viewing, renaming,
 * deleting, and the checks on a group's name and leader. groups() opens and waits for the list,
 * and info() opens one group's page from it. Each test then drives the screens and checks the
 * groups, stores and staff in backend.state afterwards.
 */
package com.hk.talrelin.staff

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.AddGroupActivity
import com.hk.talrelin.ui.activity.GroupInfoActivity
import com.hk.talrelin.ui.activity.GroupManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class GroupTest : AppTest() {

    private fun groups(): GroupManagementActivity {
        // Opens the group list from Mine as the admin, with tab 0. It waits for a known group so
        // the rows exist before callers search them.
        val list = open<GroupManagementActivity>(mineEntry("13800000001", "admin123", 0, "分组管理"))
        idleUntil("groups") { texts(list).contains("江北片区") }
        return list
    }

    private fun info(list: GroupManagementActivity, name: String): GroupInfoActivity {
        // Takes the first rendered row containing name and taps its next button. first() throws
        // when no row matches.
        val rv = list.findViewById<ViewGroup>(R.id.rv_asm)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(name) }
            .findViewById<View>(R.id.tv_igm_btn_next).performClick()
        return open(shadowOf(list).nextStartedActivity)
    }

    @Test
    fun adminAddsGroupWithLeaderAndListShowsIt() {
        val list = groups()
        // The list shows each group's leader, with a placeholder for a group that has none.
        assertTrue(texts(list).containsAll(listOf("组长：张立群", "南岸片区", "组长：暂未分配")))
        list.findViewById<View>(R.id.tv_asm_btn_enter).performClick()
        val add = open<AddGroupActivity>(shadowOf(list).nextStartedActivity)
        add.findViewById<EditText>(R.id.et_aag_group_name).setText("渝北片区")
        add.findViewById<View>(R.id.ll_aag_btn_leader).performClick()
        pick(add, "吴志远")
        add.findViewById<View>(R.id.tv_aag_btn_enter).performClick()
        // Saving is a backend round trip, so the test polls until the screen finishes.
        idleUntil("added") { add.isFinishing }
        assertEquals("添加成功", toast())
        // The chosen leader's group_num becomes G03, which ties the new group to that number.
        assertEquals("G03", backend.state.staff("ST008").s("group_num"))
        restart(list)
        idleUntil("new group") { texts(list).containsAll(listOf("渝北片区", "组长：吴志远")) }
    }

    @Test
    fun infoShowsGroupAndEditRenamesIt() {
        val info = info(groups(), "江北片区")
        idleUntil("info") { texts(info).contains("张立群") }
        assertTrue(texts(info).contains("2"))
        shadowOf(info).clickMenuItem(R.id.menu_group_info_update)
        val edit = open<AddGroupActivity>(shadowOf(info).nextStartedActivity)
        // The edit screen opens already filled with the group's current leader.
        assertEquals("张立群", edit.findViewById<TextView>(R.id.tv_aag_leader_name).text.toString())
        edit.findViewById<EditText>(R.id.et_aag_group_name).setText("江北渝中片区")
        edit.findViewById<View>(R.id.tv_aag_btn_enter).performClick()
        idleUntil("edited") { edit.isFinishing }
        assertEquals("修改成功", toast())
        restart(info)
        idleUntil("new name") { texts(info).contains("江北渝中片区") }
        // Renaming keeps ST003 as the leader of G01.
        assertEquals("ST003", backend.state.group("G01").s("leader"))
    }

    @Test
    fun deleteLeavesItsStoresAndLeaderUnassigned() {
        val info = info(groups(), "江北片区")
        idleUntil("info") { texts(info).contains("张立群") }
        shadowOf(info).clickMenuItem(R.id.menu_group_info_delete)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        idleUntil("deleted") { info.isFinishing }
        assertEquals("删除成功", toast())
        // Deleting removes G01 and clears group_num on both of its stores and on its leader.
        assertNull(backend.state.group("G01"))
        assertEquals(listOf("", "", ""), listOf(backend.state.store("S001").s("group_num"),
            backend.state.store("S002").s("group_num"), backend.state.staff("ST003").s("group_num")))
    }

    @Test
    fun groupNameIsRequiredAndUniqueAndALeaderCanBeTakenAway() {
        signIn("13800000001", "admin123", 0)
        // Built without an intent, the screen starts empty, as for a new group.
        val add = Robolectric.buildActivity(AddGroupActivity::class.java).setup().get()
        add.findViewById<View>(R.id.tv_aag_btn_enter).performClick()
        assertEquals("请输入分组名称", toast())
        idleUntil { true } // the button takes the next tap after a frame
        add.findViewById<EditText>(R.id.et_aag_group_name).setText("南岸片区")
        add.findViewById<View>(R.id.tv_aag_btn_enter).performClick()
        // An empty name is refused locally. A name that already exists is refused by the server,
        // so that toast is polled and the screen stays open.
        idleUntil("refusal") { toast() == "分组名称已存在" }
        assertTrue(!add.isFinishing)

        // Opens G01's info page directly through its groupNum and groupName extras.
        val info = Robolectric.buildActivity(GroupInfoActivity::class.java,
            android.content.Intent().putExtra("groupNum", "G01").putExtra("groupName", "江北片区")).setup().get()
        idleUntil("info") { texts(info).contains("张立群") }
        shadowOf(info).clickMenuItem(R.id.menu_group_info_update)
        val edit = open<AddGroupActivity>(shadowOf(info).nextStartedActivity)
        edit.findViewById<View>(R.id.ll_aag_btn_leader).performClick()
        pick(edit, "暂未分配")
        edit.findViewById<View>(R.id.tv_aag_btn_enter).performClick()
        idleUntil("edited") { edit.isFinishing }
        // Choosing the unassigned option clears the group's leader and the former leader's
        // group_num.
        assertEquals(listOf("", ""), listOf(backend.state.group("G01").s("leader"), backend.state.staff("ST003").s("group_num")))
    }
}
