/*
 * Starts real screens under Robolectric and checks App's static registry through findActivity,
 * finishActivity and finishAllActivity. Finishing by class touches only screens of that class,
 * finishing all reaches the rest, and a screen taken through destroy can no longer be found.
 */
package com.hk.talrelin.app

import com.hk.talrelin.AppTest
import com.hk.talrelin.ui.activity.ExchangeActivity
import com.hk.talrelin.ui.activity.PreAuthActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** App's registry of live screens, which "finish this screen" and the forced log-out rest on. */
class ActivityRegistryTest : AppTest() {

    @Test
    fun findsFinishesOneClassAndFinishesAll() {
        val first = Robolectric.buildActivity(PreAuthActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(ExchangeActivity::class.java).setup().get()
        // Only one ExchangeActivity is alive, so the lookup must return that exact instance.
        assertSame(second, App.findActivity(ExchangeActivity::class.java))

        App.finishActivity(ExchangeActivity::class.java)
        assertTrue(second.isFinishing)
        assertFalse(first.isFinishing)

        App.finishAllActivity()
        assertTrue(first.isFinishing)
    }

    @Test
    fun forgetsDestroyedScreens() {
        val controller = Robolectric.buildActivity(PreAuthActivity::class.java).setup()
        controller.pause().stop().destroy()
        assertNull(App.findActivity(PreAuthActivity::class.java))
    }
}
