package com.hk.talrelin.util

import java.security.SecureRandom

/**
 * Random letters and digits, e.g. request ids (req_id) of payments.
 */
object RandomStringUtils {

    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    fun GetRandomString(length: Int): String =
        (1..length).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
}
