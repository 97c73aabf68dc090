/*
 * Builds the activity that the launcher intent names, as the package manager resolves it from the
 * manifest. It then lets the main looper run once and gathers the visible texts of that screen and
 * of the newest dialog, if one exists. The test passes when the expected text is among them. It
 * then prints those texts and draws the dialog's window, or the activity's when there is no
 * dialog, into a PNG under target.
 */
package com.hk.talrelin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start: the launcher intent as Android sends it, up to the first screen; prints its texts and writes a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {

    @Test
    fun startsAtTheLauncherActivity() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // Idling with a condition that always holds returns after one pass, which drains what the
        // first frame queued, such as a dialog.
        idleUntil { true }
        val dialog = ShadowDialog.getLatestDialog()
        val shown = texts(activity) + (dialog?.window?.decorView?.let { texts(it) } ?: emptyList())
        org.junit.Assert.assertTrue(shown.contains("同意"))
        println("Screen: ${screen.simpleName}")
        shown.forEach { println("  $it") }
        val root = (dialog?.window ?: activity.window).decorView
        // createBitmap throws on a zero width or height, so a window that has not been laid out
        // still gives a 1×1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
