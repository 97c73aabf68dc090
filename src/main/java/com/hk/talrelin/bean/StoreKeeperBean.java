package com.hk.talrelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A staff member who can manage a store, offered by ChooseManageActivity and handed back as a
 * Parcelable result.
 */
public class StoreKeeperBean implements Parcelable {
    private String staff_num;
    private String name;

    public StoreKeeperBean() {
    }

    public StoreKeeperBean(String staff_num, String name) {
        this.staff_num = staff_num;
        this.name = name;
    }

    public String getStaff_num() {
        return staff_num;
    }

    public void setStaff_num(String staff_num) {
        this.staff_num = staff_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.staff_num);
        dest.writeString(this.name);
    }

    protected StoreKeeperBean(Parcel in) {
        this.staff_num = in.readString();
        this.name = in.readString();
    }

    public static final Creator<StoreKeeperBean> CREATOR = new Creator<StoreKeeperBean>() {
        @Override
        public StoreKeeperBean createFromParcel(Parcel source) {
            return new StoreKeeperBean(source);
        }

        @Override
        public StoreKeeperBean[] newArray(int size) {
            return new StoreKeeperBean[size];
        }
    };
}
