package com.hk.talrelin.staff

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/* Steps the staff, group, store and terminal tests share. */

/** Signs in and opens the Mine tab. */
fun AppTest.mine(user: String, pwd: String, tab: Int): MainActivity {
    val login = signIn(user, pwd, tab)
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    main.findViewById<TabLayout>(R.id.tl_main).getTabAt(2)!!.select()
    idleUntil { true }
    return main
}

/** Signs in, opens Mine and taps the menu entry with [label]; returns the intent it started. */
fun AppTest.mineEntry(user: String, pwd: String, tab: Int, label: String): Intent {
    val main = mine(user, pwd, tab)
    val menu = main.findViewById<ViewGroup>(R.id.manageMenu)
    (0 until menu.childCount).map { menu.getChildAt(it) }.first { texts(it).contains(label) }.performClick()
    return shadowOf(main).nextStartedActivity
}

/** Opens the picker [from] started, taps the cell named [name], confirms, and hands the result back. */
fun AppTest.pick(from: Activity, name: String): Activity {
    val started = shadowOf(from).nextStartedActivityForResult
    val picker = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
    idleUntil(name) { texts(picker).contains(name) }
    tap(picker.window.decorView, name)
    tap(picker.window.decorView, "确定")
    assertTrue(picker.isFinishing)
    shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    return picker
}

/** Runs [a]'s onRestart, as when the screen above it closes. */
fun restart(a: Activity) = android.app.Instrumentation().callActivityOnRestart(a)

/** Starts the screen [intent] names as Android would. */
inline fun <reified T : Activity> open(intent: Intent): T {
    assertEquals(T::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Taps the view in [root] whose text is [text]. */
fun AppTest.tap(root: View, text: String) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    var v = find(root)!!
    while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
}

/** The text of the last toast (the app's ToastUtils shows its own view). */
fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()
