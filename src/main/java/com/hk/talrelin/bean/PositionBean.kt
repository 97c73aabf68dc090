/*
 * Parcelable code/name pair. writeToParcel writes code, then name, and CREATOR reads them back in
 * that order into a new instance; either value may be null.
 */
package com.hk.talrelin.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A staff position: its code ("1" to "4", see AddStaffActivity) and display name.
 */
class PositionBean : Parcelable {
    var code: String? = null
    var name: String? = null

    /**
     * Keep this order matched with createFromParcel; swapping it would put the name into code.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PositionBean> = object : Parcelable.Creator<PositionBean> {
            override fun createFromParcel(parcel: Parcel): PositionBean = PositionBean().apply {
                code = parcel.readString()
                name = parcel.readString()
            }

            override fun newArray(size: Int): Array<PositionBean?> = arrayOfNulls(size)
        }
    }
}
