/*
 * Carries a status code and name through a Parcel; writeToParcel writes code then name, and
 * CREATOR reads them back in that order, so both must change together.
 */
package com.hk.talrelin.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A status code with its display name, used for staff and for stores.
 */
class StatusBean : Parcelable {
    var code: String? = null
    var name: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField makes CREATOR a static Java field, where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StatusBean> = object : Parcelable.Creator<StatusBean> {
            override fun createFromParcel(parcel: Parcel): StatusBean = StatusBean().apply {
                code = parcel.readString()
                name = parcel.readString()
            }

            override fun newArray(size: Int): Array<StatusBean?> = arrayOfNulls(size)
        }
    }
}
