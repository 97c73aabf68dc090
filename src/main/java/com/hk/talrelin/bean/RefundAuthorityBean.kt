/*
 * Passes a code/name pair between components as a Parcelable, writing and reading the two nullable
 * strings in the same fixed order.
 */
package com.hk.talrelin.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a staff member may refund (code "1" yes, "0" no), with its display name.
 */
class RefundAuthorityBean : Parcelable {
    /**
     * Stored as text, so callers compare it with "1" or "0" as strings, not numbers. A null code
     * matches neither.
     */
    var code: String? = null
    var name: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RefundAuthorityBean> = object : Parcelable.Creator<RefundAuthorityBean> {
            override fun createFromParcel(parcel: Parcel): RefundAuthorityBean = RefundAuthorityBean().apply {
                code = parcel.readString()
                name = parcel.readString()
            }

            override fun newArray(size: Int): Array<RefundAuthorityBean?> = arrayOfNulls(size)
        }
    }
}
