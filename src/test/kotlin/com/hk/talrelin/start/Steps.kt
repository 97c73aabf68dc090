package com.hk.talrelin.start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.util.SPUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The message the app's own toast (util.ToastUtils) showed last. */
internal fun toastText(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

/** Taps the visible view in [root] whose text is [text]. */
internal fun tapText(root: View, text: String) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    (find(root) ?: throw AssertionError("no \"$text\" shown")).performClick()
}

internal fun View.textOf(id: Int) = findViewById<TextView>(id).text.toString()

/** Signs in (staff tab by default) and starts MainActivity as LoginActivity does. */
internal fun AppTest.openMain(user: String, pwd: String = "staff123", tab: Int = 1): MainActivity {
    val login = signIn(user, pwd, tab)
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
}

internal fun AppTest.selectTab(main: MainActivity, index: Int) {
    main.findViewById<TabLayout>(R.id.tl_main).getTabAt(index)!!.select()
    idleUntil { true }
}

/** The data of the backend stand-in's reply to GET [path], asked with the app's token. */
internal fun AppTest.ask(path: String): JSONObject {
    val connection = URL(backend.url() + path).openConnection()
    connection.setRequestProperty("Authorization", SPUtils.getInstance().getString("TOKEN"))
    return JSON.parseObject(connection.getInputStream().readBytes().decodeToString()).getJSONObject("data")
}

/** Taps the row of [list] (an adapter's item) that shows [label]. */
internal fun AppTest.tapRow(list: View, label: String) {
    val rows = list as? ViewGroup ?: throw AssertionError("not a list")
    fun find(v: View): View? = (0 until ((v as? ViewGroup)?.childCount ?: 0)).map { (v as ViewGroup).getChildAt(it) }
        .firstNotNullOfOrNull { if (it.hasOnClickListeners() && texts(it).contains(label)) it else find(it) }
    (find(rows) ?: throw AssertionError("no row \"$label\"")).performClick()
}
