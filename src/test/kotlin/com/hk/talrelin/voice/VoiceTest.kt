/*
 * Exercises the voice broadcast screens reached from the third tab, plus VoiceService, which plays
 * payment sounds. MediaPlayer runs as Robolectric's shadow: the @Before hook records the data
 * source each player is given into played, with the cache prefix cut so entries read like
 * common/lct.mp3. It also collects each created player, so playOut can drive the looper until
 * every player reaches END. Switch states are read from the drawable resource on each row's switch
 * image and compared with the listeners the backend stores. The tests cover role rules, search,
 * diy text checks, daily store broadcasts and what a push makes the app speak for each VOICE_TYPE.
 */
package com.hk.talrelin.voice

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import backend.Row
import backend.State
import cn.jpush.android.api.JPushInterface
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.push.VoiceService
import com.hk.talrelin.ui.activity.BroadDaySettingActivity
import com.hk.talrelin.ui.activity.BroadDayStoreActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.SystemSettingActivity
import com.hk.talrelin.ui.activity.VoiceBroadcastActivity
import com.hk.talrelin.ui.activity.VoiceChooseQrActivity
import com.hk.talrelin.ui.activity.VoiceChooseStaffAndQrActivity
import com.hk.talrelin.ui.activity.VoiceChooseStoreActivity
import com.hk.talrelin.ui.activity.VoiceDiyActivity
import com.hk.talrelin.ui.activity.VoiceLanguageActivity
import com.hk.talrelin.util.SPUtils
import java.io.File
import java.math.BigDecimal
import java.time.Duration
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Mine's 语音播报 and its screens, and the push that speaks a payment. */
class VoiceTest : AppTest() {

    /** Every clip the app's players were given, in order (paths within the cache folder). */
    private val played: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Every shadow player created, in creation order; playOut waits on their states.
     */
    private val players: MutableList<ShadowMediaPlayer> = Collections.synchronizedList(mutableListOf())

    @Before
    fun media() {
        // VoicePlay keeps the first context it is given for good; each test runs a fresh app.
        VoicePlay::class.java.getDeclaredField("mVoicePlay").apply { isAccessible = true }.set(null, null)
        // dataSource is a private field of DataSource, so reflection reads the path each player
        // was given.
        val source = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        val cache = RuntimeEnvironment.getApplication().cacheDir.path + "/"
        // Every clip reports 30 ms of media and no preparation delay, so it ends after a short run
        // of the looper; its path is logged when its media info is asked for.
        ShadowMediaPlayer.setMediaInfoProvider { played += (source.get(it) as String).removePrefix(cache); ShadowMediaPlayer.MediaInfo(30, 0) }
        // Collects each shadow as soon as a player is created, before it plays.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // A played asset shows as "asset@" and its offset in the app's package.
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
    }

    /** Runs the main looper, moving the clock, until [count] players have played their clips to the end. */
    private fun playOut(count: Int = 1) {
        // The limit is eight seconds of wall-clock time, not looper time; on failure the message
        // lists the clips played so far.
        val end = System.currentTimeMillis() + 8000
        // Loops until at least count players exist and every one has reached END, so a player
        // created during the wait is waited on too.
        while (players.size < count || players.any { it.state != ShadowMediaPlayer.State.END }) {
            // Each pass moves the looper clock 40 ms, longer than one 30 ms clip.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            if (System.currentTimeMillis() > end) throw AssertionError("not played out: $played")
            // The short real sleep lets work on other threads progress between looper passes.
            Thread.sleep(10)
        }
    }

    /**
     * Reads the message from the app's own toast layout, the tv_toast text.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    /**
     * Asserts that the intent targets T before building it, so a wrong screen fails here with both
     * class names shown.
     */
    private inline fun <reified T : Activity> open(intent: Intent?): T {
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** A person's tap: the view is pressed while its click runs. */
    private fun View.tap() {
        // Pressing around the click makes listeners that react only to a pressed view treat this
        // click as a user's.
        isPressed = true
        performClick()
        isPressed = false
    }

    /** The row of a list (an adapter's item) that shows [label]. */
    private fun row(list: View, label: String): View {
        // Searches direct children only, and the first child whose texts contain label wins.
        val rv = list as ViewGroup
        return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains(label) }
            ?: throw AssertionError("no row $label in ${texts(list)}")
    }

    /**
     * A switch counts as on only when its image was made from R.mipmap.turn_on; any other drawable
     * counts as off.
     */
    private fun View.isOn() = shadowOf((this as ImageView).drawable).createdFromResId == R.mipmap.turn_on

    /** Whether each row's switch shows on. */
    private fun switches(list: View) = (0 until (list as ViewGroup).childCount).map { list.getChildAt(it).findViewById<View>(R.id.iv_ivcs_switch).isOn() }

    /** The listeners the stand-in keeps on a store, staff or code row. */
    private fun heard(row: Row?) = (row!!["voice_by"] as? Set<*>).orEmpty()

    /**
     * Throws NoSuchElementException when no code row matches.
     */
    private fun code(code: String) = backend.state.codes.first { it.s("code") == code }

    /**
     * Calls onRestart directly, so the screen reloads what it shows after a child screen closes.
     */
    private fun restart(a: Activity) = android.app.Instrumentation().callActivityOnRestart(a)

    /** Signs in and opens Mine's 语音播报. */
    private fun broadcastScreen(user: String, pwd: String = "staff123", tab: Int = 1): VoiceBroadcastActivity {
        val login = signIn(user, pwd, tab)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // Index 2 is the tab that holds manageMenu.
        main.findViewById<TabLayout>(R.id.tl_main).getTabAt(2)!!.select()
        idleUntil { true }
        val menu = main.findViewById<ViewGroup>(R.id.manageMenu)
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { texts(it).contains("语音播报") }.performClick()
        // open asserts that the menu tap started VoiceBroadcastActivity.
        return open(shadowOf(main).nextStartedActivity)
    }

    /**
     * Builds expected played entries; for example, clips("yuan", lang = "sichuan") gives
     * sichuan/yuan.mp3.
     */
    private fun clips(vararg names: String, lang: String = "common") = names.map { "$lang/$it.mp3" }

    @Test
    fun adminTurnsCancelSoundOnAndChoosesSuccessBroadcast() {
        val screen = broadcastScreen("13800000001", "admin123", 0)
        assertTrue(texts(screen).containsAll(listOf("选择门店", "选择本手机播报的门店", "每日营业额播报", "女声普通话")))
        // Sign-in leaves 播报收款金额 chosen.
        assertTrue(screen.findViewById<RadioButton>(R.id.voiceMoney).isChecked)
        val cancel = screen.findViewById<CompoundButton>(R.id.switch_avb_cancel)
        // Waits for the cancel-status request, so the unchecked state comes from the reply and not
        // only from the layout.
        idleUntil("cancel status") { backend.requests.any { it.contains("get-broad-cancel") } }
        assertTrue(!cancel.isChecked)

        // Turning cancel on stores 2 in ST001's broad_cancel; turning it off later stores 1.
        cancel.tap()
        idleUntil("cancel saved") { backend.state.staff("ST001").l("broad_cancel") == 2L }
        playOut(1)
        // The cancel sound is the only clip so far: opening the screen read out no sample.
        assertEquals(1, played.size)
        // Assets are played from a file descriptor, so media()'s transform names them asset@ plus
        // an offset instead of a cache path.
        assertTrue(played[0].startsWith("asset@"))

        // Choosing success plays a sample and saves VOICE_TYPE "1".
        screen.findViewById<View>(R.id.voiceSuccess).performClick()
        playOut(2)
        assertEquals("1", SPUtils.getInstance().getString("VOICE_TYPE"))
        // drop(1) skips the cancel sound played earlier.
        assertEquals(clips("lct_success"), played.drop(1))

        // A fresh screen built without an intent must read both choices back.
        val again = Robolectric.buildActivity(VoiceBroadcastActivity::class.java).setup().get()
        idleUntil("cancel shown on") { again.findViewById<CompoundButton>(R.id.switch_avb_cancel).isChecked }
        assertTrue(again.findViewById<RadioButton>(R.id.voiceSuccess).isChecked)
        again.findViewById<CompoundButton>(R.id.switch_avb_cancel).tap()
        idleUntil("cancel off") { backend.state.staff("ST001").l("broad_cancel") == 1L }
        // Still two players: turning cancel off played nothing.
        assertEquals(2, players.size)
    }

    @Test
    fun chosenLanguageIsUnpackedAndSpeaks() {
        val screen = broadcastScreen("13800000004")
        screen.findViewById<View>(R.id.voiceLanguage).performClick()
        val language = open<VoiceLanguageActivity>(shadowOf(screen).nextStartedActivity)
        val rv = language.findViewById<View>(R.id.recyclerView)
        // Each language row shows its name, then its status; 使用中 marks the one in use.
        assertEquals(listOf("女声普通话", "使用中", "动感广东话", "使用", "麻辣四川话", "使用"), texts(rv))
        // Tapping a row's status moves 使用中 to that row and takes it off the previous one.
        row(rv, "麻辣四川话").findViewById<View>(R.id.status).performClick()
        assertEquals(listOf("女声普通话", "使用", "动感广东话", "使用", "麻辣四川话", "使用中"), texts(rv))
        playOut(1)
        // The sample comes from the unpacked sichuan folder: lct, then 0, dot, 0, 1 and yuan.
        assertEquals(clips("lct", "0", "dot", "0", "1", "yuan", lang = "sichuan"), played)
        // The clips are unpacked under cacheDir, which is why played entries are paths relative to
        // it.
        assertTrue(File(language.cacheDir, "sichuan/yuan.mp3").isFile)
        language.finish()
        // After the restart, the broadcast screen shows the newly chosen language name.
        restart(screen)
        assertEquals("麻辣四川话", screen.findViewById<TextView>(R.id.voiceLanguage).text.toString())
    }

    @Test
    fun diyTextIsSavedAndShownAgain() {
        val screen = broadcastScreen("13800000001", "admin123", 0)
        screen.findViewById<View>(R.id.thirdDiy).performClick()
        val diy = open<VoiceDiyActivity>(shadowOf(screen).nextStartedActivity)
        // Waits for the stored definition, so the form reflects the server's value before any
        // edit.
        idleUntil("definition") { backend.requests.any { it.contains("get-broad-definition") } }
        // With no stored text, _default is chosen and the input group is hidden.
        assertTrue(diy.findViewById<RadioButton>(R.id._default).isChecked)
        assertEquals(View.GONE, diy.findViewById<View>(R.id.inputGroup).visibility)
        diy.findViewById<View>(R.id.diy).performClick()
        diy.findViewById<EditText>(R.id.etInput).setText("欢迎光临聚鲜餐饮")
        diy.findViewById<View>(R.id.save).performClick()
        // Success shows as a toast; after that, the merchant row holds the text.
        idleUntil("saved") { toast() == "操作成功" }
        assertEquals("欢迎光临聚鲜餐饮", backend.state.merchant.s("broad_definition"))

        // Reopened, the screen chooses diy and fills the input, because the stored text is not
        // empty.
        val again = Robolectric.buildActivity(VoiceDiyActivity::class.java).setup().get()
        idleUntil("text shown") { again.findViewById<EditText>(R.id.etInput).text.toString() == "欢迎光临聚鲜餐饮" }
        assertTrue(again.findViewById<RadioButton>(R.id.diy).isChecked)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.inputGroup).visibility)
    }

    @Test
    fun adminTurnsStoresOnOneByOneThenAll() {
        val screen = broadcastScreen("13800000001", "admin123", 0)
        // For this account the count label starts at one store.
        idleUntil("chosen count") { texts(screen).contains("已选择1家") }
        screen.findViewById<View>(R.id.ll_avb_btn_choose).performClick()
        val stores = open<VoiceChooseStoreActivity>(shadowOf(screen).nextStartedActivity)
        val rv = stores.findViewById<View>(R.id.rvAvcs)
        // Eight texts: a name and a > arrow for each of the four stores.
        idleUntil("stores") { texts(rv).size == 8 }
        assertEquals(backend.state.stores.flatMap { listOf(it.s("store_name"), ">") }, texts(rv))
        // Only the first store starts switched on.
        assertEquals(listOf(true, false, false, false), switches(rv))
        row(rv, "聚鲜餐饮(南坪店)").findViewById<View>(R.id.iv_ivcs_switch).performClick()
        idleUntil("one on") { switches(rv) == listOf(true, false, true, false) }
        // The backend adds ST001 to S003's listeners.
        assertTrue(heard(backend.state.store("S003")).contains("ST001"))
        // Restart and start are called by hand so the broadcast screen refreshes its count, here
        // to two.
        android.app.Instrumentation().run { callActivityOnRestart(screen); callActivityOnStart(screen) }
        idleUntil("count after the choice") { texts(screen).contains("已选择2家") }

        // The all switch turns every store on, and its own image then shows on.
        stores.findViewById<View>(R.id.switchAvcs).performClick()
        idleUntil("all on") { switches(rv).all { it } && stores.findViewById<View>(R.id.switchAvcs).isOn() }
        assertTrue(backend.state.stores.all { heard(it).contains("ST001") })
        // A new list loaded from the backend shows all four on, which proves the choice was saved,
        // not only drawn.
        val again = Robolectric.buildActivity(VoiceChooseStoreActivity::class.java).setup().get()
        val rv2 = again.findViewById<View>(R.id.rvAvcs)
        idleUntil("fresh list") { texts(rv2).size == 8 }
        assertEquals(listOf(true, true, true, true), switches(rv2))

        // Tapping the row itself, not its switch, opens the staff-and-code chooser for S002 with
        // type "1".
        row(rv, "聚鲜餐饮(解放碑店)").performClick()
        val next = shadowOf(stores).nextStartedActivity
        assertEquals(VoiceChooseStaffAndQrActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("S002", "设置员工和收款码", "1"), listOf("storeNum", "title", "type").map { next.getStringExtra(it) })
    }

    @Test
    fun managerChoosesStaffAndCodesOfHisStore() {
        val screen = broadcastScreen("13800000004")
        assertTrue(texts(screen).containsAll(listOf("选择员工", "选择本手机播报的员工")))
        screen.findViewById<View>(R.id.ll_avb_btn_choose).performClick()
        val choose = open<VoiceChooseStaffAndQrActivity>(shadowOf(screen).nextStartedActivity)
        // For this role the chooser's title is 选择员工.
        assertEquals("选择员工", choose.findViewById<Toolbar>(R.id.tb_toolbar).title)
        assertEquals("聚鲜餐饮(观音桥店)", choose.findViewById<TextView>(R.id.tvAvcsqStoreName).text.toString())
        val pages = choose.findViewById<ViewPager>(R.id.vpAvcsq).adapter as FragmentPagerAdapter
        // The staff page is reached through item 0 of the pager's adapter and that fragment's
        // view; item 1 is the codes page.
        val staff = pages.getItem(0).view!!.findViewById<View>(R.id.rvFvcs)
        // Six texts: a role:name line and a login-account line for each of three staff.
        idleUntil("staff") { texts(staff).size == 6 }
        assertEquals(listOf("老板:李富贵", "登录账号：13800000002", "店长:陈晓峰", "登录账号：13800000004",
            "店员:刘小美", "登录账号：13800000005"), texts(staff))
        // Only the third staff row starts on.
        assertEquals(listOf(false, false, true), switches(staff))
        row(staff, "店长:陈晓峰").findViewById<View>(R.id.iv_ivcs_switch).performClick()
        idleUntil("staff on") { switches(staff) == listOf(false, true, true) }
        // Switching ST004's row on records ST004, the signed-in manager, as its listener.
        assertTrue(heard(backend.state.staff("ST004")).contains("ST004"))

        choose.findViewById<TabLayout>(R.id.tlAvcsq).getTabAt(1)!!.select()
        val qr = pages.getItem(1).view!!
        val codes = qr.findViewById<View>(R.id.rvFvcs)
        idleUntil("codes") { texts(codes).size == 4 }
        assertEquals(listOf("聚鲜餐饮(观音桥店)收款码", "ID：QR880001", "刘小美专属码", "ID：QR880101"), texts(codes))
        // The codes page's all switch turns both codes on and records ST004 on each.
        qr.findViewById<View>(R.id.switchFvcs).performClick()
        idleUntil("codes on") { switches(codes) == listOf(true, true) }
        assertTrue(heard(code("QR880001")).contains("ST004") && heard(code("QR880101")).contains("ST004"))
    }

    @Test
    fun clerkChoosesCodes() {
        val screen = broadcastScreen("13800000005")
        screen.findViewById<View>(R.id.ll_avb_btn_choose).performClick()
        // A clerk gets VoiceChooseQrActivity, which lists codes only.
        val choose = open<VoiceChooseQrActivity>(shadowOf(screen).nextStartedActivity)
        assertEquals("聚鲜餐饮(观音桥店)", choose.findViewById<TextView>(R.id.tvAvcqStoreName).text.toString())
        val codes = choose.findViewById<View>(R.id.rvFvcs)
        idleUntil("codes") { texts(codes).size == 4 }
        // Only the second code starts on.
        assertEquals(listOf(false, true), switches(codes))
        row(codes, "聚鲜餐饮(观音桥店)收款码").findViewById<View>(R.id.iv_ivcs_switch).performClick()
        idleUntil("first on") { switches(codes) == listOf(true, true) }
        row(codes, "刘小美专属码").findViewById<View>(R.id.iv_ivcs_switch).performClick()
        idleUntil("second off") { switches(codes) == listOf(true, false) }
        // Each switch tap saves at once: after the two taps, QR880001 lists ST005 and QR880101 no
        // longer does.
        assertEquals(listOf(true, false), listOf("QR880001", "QR880101").map { heard(code(it)).contains("ST005") })
    }

    @Test
    fun adminTurnsOnAStoreDailyBroadcast() {
        val screen = broadcastScreen("13800000001", "admin123", 0)
        screen.findViewById<View>(R.id.ll_voice_day).performClick()
        val list = open<BroadDayStoreActivity>(shadowOf(screen).nextStartedActivity)
        val rv = list.findViewById<View>(R.id.recyclerView)
        idleUntil("stores") { texts(rv).size == 8 }
        // Every store starts at 关闭.
        assertEquals(backend.state.stores.flatMap { listOf(it.s("store_name"), "关闭") }, texts(rv))
        row(rv, "聚鲜餐饮(观音桥店)").performClick()
        val set = open<BroadDaySettingActivity>(shadowOf(list).nextStartedActivity)
        // Waits until the store's setting loads, with close chosen and the detail group hidden.
        idleUntil("setting") { set.findViewById<RadioButton>(R.id.close).isChecked }
        assertEquals("已选择门店：聚鲜餐饮(观音桥店)", set.findViewById<TextView>(R.id.store_name).text.toString())
        assertEquals(View.GONE, set.findViewById<View>(R.id.need_hide).visibility)
        // Choosing open shows the time and the device list.
        set.findViewById<View>(R.id.open).performClick()
        val devices = set.findViewById<View>(R.id.recyclerView_devices)
        assertEquals(listOf("播报时间", "9:30", "播报设备", "云喇叭 HK20240002"), texts(set.findViewById<View>(R.id.need_hide)))
        // Tapping the device row selects it; save then stores status 2, the time and a one-element
        // device list.
        row(devices, "云喇叭 HK20240002").performClick()
        set.findViewById<View>(R.id.save).performClick()
        val store = backend.state.store("S001")
        idleUntil("saved") { store.l("broad_day_status") == 2L }
        assertEquals(listOf("9:30", listOf("HK20240002")), listOf(store.s("broad_time"), store["broad_devices"]))
        // Index 1 is the status text of the first store, S001, which now reads 已开启.
        idleUntil("list shows it") { texts(rv)[1] == "已开启" }
    }

    @Test
    fun pushedPaymentReloadsHomeAndIsSpoken() {
        val app = RuntimeEnvironment.getApplication()
        val login = signIn("13800000001", "admin123", 0)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val dealCount = main.findViewById<TextView>(R.id.exchangeCount)
        val income = main.findViewById<TextView>(R.id.todayIncome)
        // Counts today's paid orders straight from backend.state, as the expected Home deal count.
        val deals = backend.state.orders.count { State.today(it.l("pay_at")) && State.paid(it) }
        idleUntil("home figures") { dealCount.text.toString() == "$deals" }
        // Commas are removed so the income can be added exactly with BigDecimal.
        val money = BigDecimal(income.text.toString().replace(",", ""))
        // The order is added under the lock so the server thread sees the whole row; its amount
        // 100550 must show on Home as 1005.50, the same figure the push carries.
        synchronized(backend.state) {
            backend.state.orders.add(Row.of("order_no", "P99990001", "store_num", "S001", "staff_num", "ST005", "type", "2",
                "pay_way", "wx", "amount", 100550L, "discount", 0L, "pay_at", System.currentTimeMillis(), "payer", "c99",
                "status", "paid", "refund", null))
        }
        // A JPush custom-message broadcast, limited to the app's package, carrying the amount in
        // its extra JSON.
        app.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_EXTRA, """{"amount":"1005.50"}"""))
        idleUntil("home reloaded") { dealCount.text.toString() == "${deals + 1}" }
        // Income must grow by exactly 1005.50; for example, 2000.00 becomes 3005.50.
        idleUntil("income") { BigDecimal(income.text.toString().replace(",", "")) == money + BigDecimal("1005.50") }

        // Pops started services until one carries jsonObject, skipping others started along the
        // way.
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.hasExtra("jsonObject") }
        assertEquals(VoiceService::class.java.name, service.component!!.className)
        // Robolectric does not run the service by itself, so it is created and sent one command by
        // hand.
        Robolectric.buildService(VoiceService::class.java, service).create().startCommand(0, 1)
        playOut(1)
        // 1005.50 is spoken as lct, 1, thousand, 0, 5, dot, 5, yuan; the trailing zero after the
        // dot is not spoken.
        assertEquals(clips("lct", "1", "thousand", "0", "5", "dot", "5", "yuan"), played)
    }

    @Test
    fun systemSettingAsksToRunInBackgroundThenOpensAppSettings() {
        val screen = broadcastScreen("13800000004")
        screen.findViewById<View>(R.id.tv_avb_btn_voice_setting).performClick()
        val setting = open<SystemSettingActivity>(shadowOf(screen).nextStartedActivity)
        assertTrue(texts(setting).containsAll(listOf("去设置")))
        setting.findViewById<View>(R.id.ll_ass_btn_setting2).performClick()
        // The tap starts the battery-optimization request for a result.
        val ask = shadowOf(setting).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.intent.action)
        // The shadow PowerManager reports the exemption before the result returns, so the screen
        // reads the new state on return.
        shadowOf(setting.getSystemService(android.os.PowerManager::class.java)).setIgnoringBatteryOptimizations(setting.packageName, true)
        shadowOf(setting).receiveResult(ask.intent, Activity.RESULT_OK, null)
        // After the result, the status reads 已允许 and the screen goes on to start the app details
        // settings.
        assertEquals("已允许", setting.findViewById<TextView>(R.id.tvAssHouTaiStatus).text.toString())
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(setting).nextStartedActivity.action)
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun leaderChoosesAmongHisGroupsStoresAndSearches() {
        val screen = broadcastScreen("13800000003")
        // A leader chooses stores but gets no daily broadcast entry.
        assertTrue(texts(screen).contains("选择本手机播报的门店") && !texts(screen).contains("每日营业额播报"))
        screen.findViewById<View>(R.id.ll_avb_btn_choose).performClick()
        val stores = open<VoiceChooseStoreActivity>(shadowOf(screen).nextStartedActivity)
        val rv = stores.findViewById<View>(R.id.rvAvcs)
        idleUntil("stores") { texts(rv).contains(">") }
        assertEquals(listOf("聚鲜餐饮(观音桥店)", ">", "聚鲜餐饮(解放碑店)", ">"), texts(rv))
        // The search view's first child is its EditText; the query runs on the IME search action.
        val search = stores.findViewById<ViewGroup>(R.id.svAvcs).getChildAt(0) as EditText
        search.setText("解放碑")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil("found") { texts(rv) == listOf("聚鲜餐饮(解放碑店)", ">") }
        // While a search filter is active, the all-switch area flAvcsAll is hidden.
        assertEquals(View.GONE, stores.findViewById<View>(R.id.flAvcsAll).visibility)

        row(rv, "聚鲜餐饮(解放碑店)").performClick()
        val choose = open<VoiceChooseStaffAndQrActivity>(shadowOf(stores).nextStartedActivity)
        val staff = (choose.findViewById<ViewPager>(R.id.vpAvcsq).adapter as FragmentPagerAdapter).getItem(0).view!!
        idleUntil("staff") { texts(staff.findViewById<View>(R.id.rvFvcs)) == listOf("店员:周婷婷", "登录账号：13800000007") }
        val find = staff.findViewById<ViewGroup>(R.id.svFvcs).getChildAt(0) as EditText
        find.setText("刘")
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A query that matches no staff row leaves 周婷婷 out of the list.
        idleUntil("none found") { texts(staff.findViewById<View>(R.id.rvFvcs)).none { it.contains("周婷婷") } }
        assertEquals(View.GONE, staff.findViewById<View>(R.id.flAvcsAll).visibility)
    }

    @Test
    fun diyTextIsCheckedHereAndByTheServer() {
        signIn("13800000001", "admin123", 0)
        // Each call builds a fresh VoiceDiyActivity; the wait passes once any definition request
        // has been made, so later calls do not wait again.
        fun save(diy: Boolean, text: String) = Robolectric.buildActivity(VoiceDiyActivity::class.java).setup().get().apply {
            idleUntil("definition") { backend.requests.count { it.contains("get-broad-definition") } > 0 }
            findViewById<View>(if (diy) R.id.diy else R.id._default).performClick()
            findViewById<EditText>(R.id.etInput).setText(text)
            findViewById<View>(R.id.save).performClick()
        }
        // Blank text is refused in the app: a toast shows and no save request is sent.
        save(true, "   ")
        assertEquals("操作异常", toast())
        assertTrue(backend.requests.none { it.contains("/broad-definition?") })

        // Over-long text reaches the server, which refuses it with code 600005 and leaves the
        // definition empty.
        save(true, "欢迎光临聚鲜餐饮今天全场满一百减二十元优惠多多")
        idleUntil("refused") { toast() == "播报内容不能超过20个字(600005)" }
        assertEquals("", backend.state.merchant.s("broad_definition"))

        // Saving with default chosen clears a stored definition, even though text was typed.
        backend.state.merchant.put("broad_definition", "欢迎光临")
        save(false, "欢迎光临")
        idleUntil("default") { toast() == "操作成功" }
        assertEquals("", backend.state.merchant.s("broad_definition"))
    }

    @Test
    fun dailyBroadcastNeedsADeviceAndCanBeTurnedOff() {
        signIn("13800000001", "admin123", 0)
        // The store starts open at 21:30 with one device, before the screen loads.
        backend.state.store("S001").with("broad_day_status", 2).with("broad_time", "21:30").with("broad_devices", listOf("HK20240002"))
        val intent = Intent(RuntimeEnvironment.getApplication(), BroadDaySettingActivity::class.java)
            .putExtra("storeName", "聚鲜餐饮(观音桥店)").putExtra("storeNum", "S001").putExtra("position", 0)
        // Each call builds a new screen from the same intent and waits until it shows the stored
        // open state.
        fun screen() = Robolectric.buildActivity(BroadDaySettingActivity::class.java, intent).setup().get().also {
            idleUntil("setting") { it.findViewById<RadioButton>(R.id.open).isChecked }
        }
        val set = screen()
        assertEquals("21:30", set.findViewById<TextView>(R.id.time).text.toString())
        val devices = set.findViewById<View>(R.id.recyclerView_devices)
        assertEquals(listOf("云喇叭 HK20240002"), texts(devices))
        // Tapping the only chosen device deselects it; save is then refused in the app and no edit
        // request is sent.
        row(devices, "云喇叭 HK20240002").performClick()
        set.findViewById<View>(R.id.save).performClick()
        // This message is read with ShadowToast's text getter, not through the app's toast layout.
        assertEquals("播报设备至少选择一项", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests.none { it.contains("edit-broad-day") })

        val off = screen()
        // Closing hides the details; save then sets status 1 and leaves the stored time unchanged.
        off.findViewById<View>(R.id.close).performClick()
        assertEquals(View.GONE, off.findViewById<View>(R.id.need_hide).visibility)
        off.findViewById<View>(R.id.save).performClick()
        val store = backend.state.store("S001")
        idleUntil("off") { store.l("broad_day_status") == 1L }
        assertEquals("21:30", store.s("broad_time"))
    }

    @Test
    fun whatIsSpokenFollowsTheBroadcastType() {
        // Each push creates VoiceService straight from an intent carrying the JSON, with no
        // sign-in.
        fun push(json: String) = Robolectric.buildService(VoiceService::class.java,
            Intent().putExtra("jsonObject", json)).create().startCommand(0, 1)
        // With VOICE_TYPE "1", only the success clip plays, whatever the amount.
        SPUtils.getInstance().putString("VOICE_TYPE", "1")
        push("""{"amount":"12.00"}""")
        playOut(1)
        assertEquals(clips("lct_success"), played)
        SPUtils.getInstance().putString("VOICE_TYPE", "0")
        // Neither "0" with an amount nor "2" with only an order number creates another player, so
        // the count stays at one.
        push("""{"amount":"12.00"}""")
        SPUtils.getInstance().putString("VOICE_TYPE", "2")
        push("""{"order_no":"P1"}""")
        assertEquals(1, players.size)
    }
}
