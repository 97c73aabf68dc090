/*
 * Holds an upload response: a nullable result code and a nullable url string.
 */
package com.hk.talrelin.bean

data class UploadImgBean (
    val code: String?,
    val url: String?
)
