package com.hk.talrelin.misc

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.hk.talrelin.AppTest
import com.hk.talrelin.R
import com.hk.talrelin.start.tapText
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.ui.activity.ScanCodeCollectionActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Signs in (13800000001 on the admin tab, others on the staff tab) and starts MainActivity as login does. */
internal fun AppTest.home(user: String): ActivityController<MainActivity> {
    val login = if (user == "13800000001") signIn(user, "admin123", 0) else signIn(user, "staff123", 1)
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup()
}

/** Builds the activity [intent] names, checking it is a [T]. */
internal inline fun <reified T : Activity> open(intent: Intent?): T {
    assertEquals(T::class.java.name, intent?.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** The intent the activity started last (and forgets it). */
internal fun Activity.started(): Intent? = shadowOf(this).nextStartedActivity

/** Clocks in on Home and taps "collect"; returns the amount keypad. */
internal fun AppTest.keypad(main: MainActivity): ScanCodeCollectionActivity {
    // Waits until Home has its work status, as a person waits for the screen to load.
    idleUntil("work status") { backend.requests.any { it.startsWith("GET /app/shift-record/work-status") } }
    val settle = System.currentTimeMillis() + 500
    idleUntil { System.currentTimeMillis() > settle }
    tapText(main.window.decorView, "未上班")
    idleUntil("on duty") { texts(main).contains("上班中") }
    main.findViewById<View>(R.id.collect).performClick()
    return open(main.started())
}

/** Types an amount on the number keyboard. */
internal fun keys(activity: Activity, amount: String) {
    val ids = listOf(R.id.tv_btn_number_keyboard_zero, R.id.tv_btn_number_keyboard_one, R.id.tv_btn_number_keyboard_two,
        R.id.tv_btn_number_keyboard_three, R.id.tv_btn_number_keyboard_four, R.id.tv_btn_number_keyboard_five,
        R.id.tv_btn_number_keyboard_six, R.id.tv_btn_number_keyboard_seven, R.id.tv_btn_number_keyboard_eight,
        R.id.tv_btn_number_keyboard_nine)
    amount.forEach { activity.findViewById<View>(if (it == '.') R.id.tv_btn_number_keyboard_point else ids[it - '0']).performClick() }
}

/** The newest dialog still showing. */
internal fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

/** The text a QR image view shows. */
internal fun qrText(image: ImageView): String {
    val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
}

/** The view [id] nearest to the text [text] in [root] (the text view itself for View.NO_ID). */
internal fun near(root: View, text: String, id: Int): View {
    fun find(v: View): View? = when {
        v is android.widget.TextView && v.text.toString() == text && v.isShown -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    val label = find(root) ?: throw AssertionError("no \"$text\" shown")
    return if (id == View.NO_ID) label else generateSequence(label) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(id) }
}
