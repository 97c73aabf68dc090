package com.hk.talrelin.util

import android.os.Binder

/**
 * Carries a large string (a QR image as data) through an Intent as a binder, which is not
 * copied into the parcel, so it escapes the transaction size limit.
 */
class BigBinder(val str: String) : Binder()
