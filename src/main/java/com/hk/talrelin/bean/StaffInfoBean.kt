/*
 * Carries a staff record whose JSON keys are mapped by fastjson annotations, and passes it between
 * Android components as a Parcelable. writeToParcel flattens the fields in a fixed sequence, and
 * Creator.createFromParcel reads them back in exactly that sequence, handing nested beans to their
 * own CREATOR objects. Any field that is added, removed or reordered must be changed in both
 * methods together, or every later read lands on the wrong value.
 */
package com.hk.talrelin.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField

data class StaffInfoBean(
    @JSONField(name = "staff_num")
    var staffNum: String? = null,
    var name: String? = null,
    var position: PositionBean,//员工等级
    @JSONField(name = "account_mobile")
    var accountMobile: String,
    @JSONField(name = "create_at")
    var createAt: String? = null,
    var group: GroupBean? = null,
    var store: StoreBean? = null,
    @JSONField(name = "refund_authority")
    var refundAuthority: RefundAuthorityBean? = null,
    var status: StatusBean? = null,
    var pwd: String? = null,
    @JSONField(name = "terminal_authority")
    var terminalAuthority: Int = 0,
    @JSONField(name = "timecard_authority")
    var timeCardAuthority: Int = 0,
    @JSONField(name = "pc_login_authority")
    var pcLoginAuthority: Int = 0
) : Parcelable {

    /**
     * Sequence: two strings, the position bean inline, two strings, four flagged nullable beans,
     * pwd, then the three authority ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(staffNum)
        parcel.writeString(name)
        // Written with no presence flag because position is non-null; the reader calls
        // PositionBean.CREATOR directly at this same point.
        position.writeToParcel(parcel, 0)
        parcel.writeString(accountMobile)
        parcel.writeString(createAt)
        // Each nullable child is preceded by a presence flag (1 = present, 0 = null)
        val group = this.group
        if (group != null) {
            parcel.writeInt(1)
            group.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val store = this.store
        if (store != null) {
            parcel.writeInt(1)
            store.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val refundAuthority = this.refundAuthority
        if (refundAuthority != null) {
            parcel.writeInt(1)
            refundAuthority.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val status = this.status
        if (status != null) {
            parcel.writeInt(1)
            status.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pwd)
        parcel.writeInt(terminalAuthority)
        parcel.writeInt(timeCardAuthority)
        parcel.writeInt(pcLoginAuthority)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StaffInfoBean> {
        override fun createFromParcel(parcel: Parcel): StaffInfoBean {
            // Arguments are read positionally in constructor order to mirror writeToParcel; for
            // example, a 0 flag for group yields null and moves straight on to the store flag.
            // accountMobile is read with !!, so a null string in that slot throws
            // NullPointerException.
            return StaffInfoBean(
                parcel.readString(),
                parcel.readString(),
                PositionBean.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) GroupBean.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) StoreBean.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) RefundAuthorityBean.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) StatusBean.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Entries start as null, hence the nullable element type.
         */
        override fun newArray(size: Int): Array<StaffInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaffInfoBean> = Creator()
    }
}
