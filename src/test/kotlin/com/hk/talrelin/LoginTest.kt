package com.hk.talrelin

import android.Manifest
import android.widget.EditText
import android.widget.TextView
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.ui.activity.MainActivity
import com.hk.talrelin.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    private fun login(user: String, pwd: String, tab: Int): LoginActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_login_tablayout).getTabAt(tab)!!.select()
        activity.findViewById<EditText>(R.id.et_login_phone).setText(user)
        activity.findViewById<EditText>(R.id.et_login_pwd).setText(pwd)
        activity.findViewById<TextView>(R.id.tv_btn_login_enter).performClick()
        return activity
    }

    @Test
    fun adminLogsInAndReachesMain() {
        val activity = login("13800000001", "admin123", 0)
        idleUntil("MainActivity") { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals("5", SPUtils.getInstance().getString("POSITION"))
    }
}
