package com.hk.talrelin

import com.hk.talrelin.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginTest : AppTest() {

    @Test
    fun adminLogsInAndReachesMain() {
        signIn("13800000001", "admin123", 0)
        assertEquals("5", SPUtils.getInstance().getString("POSITION"))
    }
}
