package com.hk.talrelin.http

/**
 * Reply envelope {code, message, data} of the suspend endpoints in APIFunction.kt, read by Gson;
 * result() in BaseResponse.kt unwraps it. data stays null when the reply has none.
 */
@Suppress("UNCHECKED_CAST")
class BaseResponse<T>(
    var code: String? = null,
    var message: String? = null,
    var data: T = null as T
)
