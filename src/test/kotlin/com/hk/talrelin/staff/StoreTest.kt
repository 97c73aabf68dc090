/*
 * Drives the store screens end to end against the fake backend. It covers the store list reached
 * from the Mine menu, adding a store with the area, map, manager and group pickers, and editing a
 * store with a cropped photo upload. It also covers the add form's checks, one field at a time.
 * Each screen is built from the intent the screen before it recorded, and screens that return a
 * result hand it back by hand with receiveResult. Assertions read both the visible text and the
 * records in backend.state. The list or info screen is then restarted to show that it reloads the
 * change.
 */
package com.hk.talrelin.staff

import android.app.Activity
import android.content.Intent
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.crop_view.CropImageView
import com.hk.talrelin.ui.activity.AddStoreActivity
import com.hk.talrelin.ui.activity.LocationActivity
import com.hk.talrelin.ui.activity.PhotoCutActivity
import com.hk.talrelin.ui.activity.StoreInfoActivity
import com.hk.talrelin.ui.activity.StoreManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class StoreTest : AppTest() {

    /**
     * Opens the store list from the admin's Mine menu and waits until one known row has loaded, so
     * callers can read rows without racing the load.
     */
    private fun stores(): StoreManagementActivity {
        val list = open<StoreManagementActivity>(mineEntry("13800000001", "admin123", 0, "门店管理"))
        idleUntil("stores") { texts(list).contains("聚鲜餐饮(大学城店)") }
        return list
    }

    /** Picks province, city and district in the area picker the tap opened. */
    private fun pickArea(vararg names: String) {
        // The latest dialog, or its pager, is missing until the popup the tap opened appears; the
        // safe calls turn that case into false, so the wait keeps going.
        idleUntil("area picker") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.viewpager)?.let { texts(it).contains(names[0]) } == true }
        val dialog = ShadowDialog.getLatestDialog()
        for ((level, name) in names.withIndex()) {
            // Each picked level adds a tab. Level 0 waits for 1 tab before the province is tapped,
            // and level 2 waits for 3 tabs before the district, so no tap lands on a page that has
            // not opened yet.
            idleUntil(name) { dialog.findViewById<TabLayout>(R.id.tablayout).tabCount == level + 1 }
            tap(dialog.findViewById(R.id.viewpager), name)
        }
        // Waits for the confirm button to be shown after the last level's pick before clicking it.
        idleUntil("confirm") { dialog.findViewById<View>(R.id.tv_btn).isShown }
        dialog.findViewById<View>(R.id.tv_btn).performClick()
    }

    @Test
    fun adminSeesStoresFromMine() {
        val list = stores()
        // Checks the labels of a row other than the one stores() waited for: its manager, area and
        // status lines.
        assertTrue(texts(list).containsAll(listOf("聚鲜餐饮(观音桥店)", "店长：陈晓峰", "门店区域：重庆市-重庆市-江北区", "状态：正常营业")))
    }

    @Test
    fun adminAddsStoreWithAreaMapManagerAndGroup() {
        val list = stores()
        // The enter button starts AddStoreActivity; open asserts that the intent names that class
        // before building it.
        list.findViewById<View>(R.id.tv_asm_btn_enter).performClick()
        val add = open<AddStoreActivity>(shadowOf(list).nextStartedActivity)
        add.findViewById<EditText>(R.id.et_add_store_name).setText("聚鲜餐饮(洪崖洞店)")
        add.findViewById<EditText>(R.id.et_add_store_phone).setText("023-6700 1005")
        add.findViewById<View>(R.id.fl_add_store_btn_area).performClick()
        pickArea("重庆市", "重庆市", "渝中区")
        // The area text joins the three picked names with hyphens, from province to district.
        assertEquals("重庆市-重庆市-渝中区", add.findViewById<TextView>(R.id.tv_add_store_area).text.toString())

        add.findViewById<View>(R.id.tv_aas_btn_address).performClick()
        // The map is started for a result, so its request is taken from
        // nextStartedActivityForResult and its intent is reused later in receiveResult.
        val asked = shadowOf(add).nextStartedActivityForResult
        val map = open<LocationActivity>(asked.intent)
        idleUntil("here") { texts(map).contains("【重庆市渝中区民权路28号】") }
        // The search field is reached by position as the first child of svLocation, not by its own
        // id.
        val search = map.findViewById<ViewGroup>(R.id.svLocation).getChildAt(0) as EditText
        search.setText("洪崖洞")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil("found") { texts(map).contains("洪崖洞") }
        tap(map.findViewById(R.id.poi_list), "洪崖洞")
        // Choosing the menu item sets the map's result. Robolectric does not route results between
        // activities built by hand, so the result is passed to the form explicitly.
        shadowOf(map).clickMenuItem(R.id.menu_choose_enter)
        shadowOf(add).receiveResult(asked.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        // The address field is filled from the chosen place's result, not from the search text.
        assertEquals("重庆市渝中区嘉陵江滨江路88号", add.findViewById<EditText>(R.id.et_add_store_address).text.toString())

        add.findViewById<View>(R.id.fl_add_store_btn_manager).performClick()
        // pick reads the next for-result start, so each picker button must be clicked just before
        // its pick call.
        pick(add, "赵一鸣")
        add.findViewById<View>(R.id.fl_add_store_btn_group).performClick()
        pick(add, "南岸片区")
        add.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        // Submitting is asynchronous; the form finishing shows that the backend accepted the
        // store.
        idleUntil("added") { add.isFinishing }
        assertEquals("添加成功", toast())
        // The new store is expected as S005, after the four seeded stores. Choosing a manager also
        // moves that staff record's store_num to S005.
        val store = backend.state.store("S005")
        assertEquals(listOf("聚鲜餐饮(洪崖洞店)", "G02", "29.5625", "106.5786", "1"),
            listOf("store_name", "group_num", "lat", "lng", "status").map { store.s(it) })
        // The area is kept as a map whose code list holds one code per picked level, from province
        // to district.
        assertEquals(listOf("500000", "500100", "500103"), (store["area"] as Map<*, *>)["code"])
        assertEquals("S005", backend.state.staff("ST006").s("store_num"))
        // Running the list's onRestart, as when the form above it closes, makes it reload so the
        // new row can appear.
        restart(list)
        idleUntil("new store") { texts(list).containsAll(listOf("聚鲜餐饮(洪崖洞店)", "店长：赵一鸣", "门店区域：重庆市-重庆市-渝中区")) }
    }

    // Legacy graphics: the native BitmapFactory.decodeFile needs --add-opens java.base/java.io on the test JVM.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun infoShowsStoreAndEditAddsACutUploadedPhoto() {
        // Finds the row of the store that has no photo yet and taps its next button to open the
        // detail screen.
        val list = stores()
        val rv = list.findViewById<ViewGroup>(R.id.rv_asm)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains("聚鲜餐饮(南坪店)") }
            .findViewById<View>(R.id.tv_ism_btn_next).performClick()
        val info = open<StoreInfoActivity>(shadowOf(list).nextStartedActivity)
        idleUntil("info") { texts(info).contains("赵一鸣") }
        // Before the edit, the photo label shows the not-uploaded text.
        assertTrue(texts(info).containsAll(listOf("重庆市-重庆市-南岸区", "重庆市南岸区南坪正街66号", "南岸片区", "门店照片：暂未上传")))
        info.findViewById<View>(R.id.iv_toolbar_right_btn).performClick()
        val edit = open<AddStoreActivity>(shadowOf(info).nextStartedActivity)
        assertEquals("聚鲜餐饮(南坪店)", edit.findViewById<EditText>(R.id.et_add_store_name).text.toString())

        (edit.findViewById<ViewGroup>(R.id.rv_aas_photo)).getChildAt(0).performClick()
        val pickPhoto = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pickPhoto.intent.action)
        // Writes a real 1200x900 JPEG to the cache directory, so the path handed back can be
        // decoded as a bitmap.
        val photo = File(edit.cacheDir, "front.jpg")
        ImageIO.write(BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // The picker's result carries the path in the extra_result_selection_path list; the form
        // reacts by starting the crop screen.
        shadowOf(edit).receiveResult(pickPhoto.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(photo.path)))
        val asked = shadowOf(edit).nextStartedActivityForResult
        val cut = open<PhotoCutActivity>(asked.intent)
        // A pinch that also carries the first finger, then a 1px drag with it alone, moves the picture 1px.
        val crop = cut.findViewById<CropImageView>(R.id.civApc)
        // Builds a touch event with one finger per coordinate pair, pointer ids 0, 1 and so on in
        // order, and sends it straight to the crop view.
        fun touch(action: Int, vararg at: Pair<Float, Float>) = crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.size,
            Array(at.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(at.size) { MotionEvent.PointerCoords().apply { x = at[it].first; y = at[it].second; pressure = 1f } },
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
        touch(MotionEvent.ACTION_DOWN, 100f to 300f)
        // Puts pointer index 1 down, shifted into the action's index bits, while pointer 0 stays
        // at 100,300.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f to 300f, 300f to 300f)
        // The fingers spread from 200px apart to 280, then to 360 while moving 80px down, which
        // zooms and shifts the picture.
        touch(MotionEvent.ACTION_MOVE, 60f to 300f, 340f to 300f)
        touch(MotionEvent.ACTION_MOVE, 20f to 380f, 380f to 380f)
        // Lifting pointer 1 leaves pointer 0 at 20,380 as the only finger down.
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20f to 380f, 380f to 380f)
        val pinched = crop.currentRect
        // Pointer 0 moves from 20,380 to 19,381, which is 1px left and 1px down. The rect's left
        // should drop by 1 and its top should rise by 1.
        touch(MotionEvent.ACTION_MOVE, 19f to 381f)
        assertEquals(listOf(pinched.left - 1, pinched.top + 1), crop.currentRect.let { listOf(it.left, it.top) })
        // Saving finishes the crop screen with the cut image as its result.
        shadowOf(cut).clickMenuItem(R.id.menu_build_member_card_save)
        idleUntil("cut") { cut.isFinishing }
        shadowOf(edit).receiveResult(asked.intent, shadowOf(cut).resultCode, shadowOf(cut).resultIntent)
        // After the cut photo comes back, the grid holds two cells.
        assertEquals(2, edit.findViewById<ViewGroup>(R.id.rv_aas_photo).childCount)

        // This switch marks the store as not open, which the backend stores as status "0".
        edit.findViewById<View>(R.id.stv_add_store_not_open).performClick()
        edit.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
        idleUntil("edited") { edit.isFinishing }
        assertEquals("修改成功", toast())
        val store = backend.state.store("S003")
        assertEquals("0", store.s("status"))
        // The store's pic list holds exactly one URL under the backend's /uploads/ path; its last
        // segment is the key of the stored bytes.
        val url = (store["pic"] as List<*>).single().toString()
        assertTrue(url.startsWith(backend.url() + "/uploads/"))
        assertTrue(backend.state.uploads[url.substringAfterLast('/')]!!["bytes"] is ByteArray)
        // Restarting the info screen reloads it, so the photo label and the not-open status
        // appear.
        restart(info)
        idleUntil("photo") { texts(info).containsAll(listOf("门店照片：", "暂未营业")) }
    }

    @Test
    fun addStoreChecksItsFieldsTheMapPermissionAndATakenName() {
        // Signs in only to get a session; the form is built with no intent, not through the store
        // list.
        signIn("13800000001", "admin123", 0)
        val add = Robolectric.buildActivity(AddStoreActivity::class.java).setup().get()
        // Clicks submit, lets pending work run, then returns the latest toast text. Each call
        // therefore reports the first field that is still missing.
        fun submit(): String? {
            add.findViewById<View>(R.id.tv_aas_btn_enter).performClick()
            idleUntil { true }
            return toast()
        }
        assertEquals("请输入门店名称", submit())
        add.findViewById<EditText>(R.id.et_add_store_name).setText("聚鲜餐饮(观音桥店)")
        assertEquals("请输入门店电话", submit())
        add.findViewById<EditText>(R.id.et_add_store_phone).setText("023-6700 1009")
        assertEquals("请选择门店区域", submit())
        add.findViewById<View>(R.id.fl_add_store_btn_area).performClick()
        pickArea("重庆市", "重庆市", "江北区")
        assertEquals("请从地图选择位置", submit())

        // With fine location denied, the address button only shows a toast. generateSequence
        // drains every recorded start until it returns null, and the check is that none of them
        // was the map.
        shadowOf(add.application).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        add.findViewById<View>(R.id.tv_aas_btn_address).performClick()
        idleUntil { true }
        assertEquals("权限不足，无法获取定位信息", toast())
        assertTrue(generateSequence { shadowOf(add).nextStartedActivity }.none { it.component!!.className == LocationActivity::class.java.name })
        shadowOf(add.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        add.findViewById<View>(R.id.tv_aas_btn_address).performClick()
        val asked = shadowOf(add).nextStartedActivityForResult
        val map = open<LocationActivity>(asked.intent)
        idleUntil("here") { texts(map).contains("【重庆市渝中区民权路28号】") }
        shadowOf(map).clickMenuItem(R.id.menu_choose_enter)
        shadowOf(add).receiveResult(asked.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        // A street address of only spaces counts as empty.
        add.findViewById<EditText>(R.id.et_add_store_address).setText(" ")
        assertEquals("请输入街道地址", submit())
        add.findViewById<EditText>(R.id.et_add_store_address).setText("重庆市江北区建新北路1号")
        // The name is already taken, so the backend refuses the store and the count stays at the
        // four seeded stores.
        submit()
        idleUntil("refusal") { toast() == "门店名称已存在" }
        assertEquals(4, backend.state.stores.size)
    }
}
