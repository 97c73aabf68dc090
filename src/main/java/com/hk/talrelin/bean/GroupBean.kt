/*
 * Flattens the group's code and name into a Parcel and rebuilds a fresh instance from one, field
 * by field.
 */
package com.hk.talrelin.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The group a staff member belongs to, carried inside StaffInfoBean.
 */
class GroupBean : Parcelable {
    var code: String? = null
    var name: String? = null

    /**
     * Writes code, then name. createFromParcel reads in the same order, so any new field must go
     * at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupBean> = object : Parcelable.Creator<GroupBean> {
            override fun createFromParcel(parcel: Parcel): GroupBean = GroupBean().apply {
                code = parcel.readString()
                name = parcel.readString()
            }

            override fun newArray(size: Int): Array<GroupBean?> = arrayOfNulls(size)
        }
    }
}
