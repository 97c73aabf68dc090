/*
 * Group number and name as a Parcelable. writeToParcel writes group_num, then group_name, and
 * CREATOR calls the protected Parcel constructor, which reads them back in the same order.
 */
package com.hk.talrelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A staff/store group offered by ChooseGroupActivity and handed back as a Parcelable result.
 */
public class StaffGroupBean implements Parcelable {
    private String group_num;
    private String group_name;

    /**
     * Leaves both fields null; the setters fill them afterwards.
     */
    public StaffGroupBean() {
    }

    public StaffGroupBean(String group_num, String group_name) {
        this.group_num = group_num;
        this.group_name = group_name;
    }

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group_num);
        dest.writeString(this.group_name);
    }

    /**
     * Reads must follow writeToParcel's order exactly; a field added on one side only would shift
     * every later read.
     */
    protected StaffGroupBean(Parcel in) {
        this.group_num = in.readString();
        this.group_name = in.readString();
    }

    public static final Creator<StaffGroupBean> CREATOR = new Creator<StaffGroupBean>() {
        @Override
        public StaffGroupBean createFromParcel(Parcel source) {
            return new StaffGroupBean(source);
        }

        @Override
        public StaffGroupBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new StaffGroupBean[size];
        }
    };
}
