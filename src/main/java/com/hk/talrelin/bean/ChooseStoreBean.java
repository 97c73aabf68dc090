/*
 * Carries one store's number, name and selection flag in two ways: Java serialization of the
 * fields, and a Parcel written by writeToParcel and read back through CREATOR and the Parcel
 * constructor.
 */
package com.hk.talrelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A store offered in the store pickers. Parcelable for intent results and Serializable because it
 * travels inside BuildCouponBean.
 */
public class ChooseStoreBean implements Parcelable, Serializable {
    /**
     * The field holds "" only after the no-argument constructor; the two-argument and Parcel
     * constructors can leave it null.
     */
    private String store_num = "";
    private String store_name;
    private boolean selected;

    public ChooseStoreBean() {
    }

    public ChooseStoreBean(String store_num, String store_name) {
        this.store_num = store_num;
        this.store_name = store_name;
    }

    public String getStore_num() {
        return store_num;
    }

    public void setStore_num(String store_num) {
        this.store_num = store_num;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, since a Parcel stores no
     * field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.store_num);
        dest.writeString(this.store_name);
        // selected is written as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ChooseStoreBean(Parcel in) {
        this.store_num = in.readString();
        this.store_name = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances.
     */
    public static final Creator<ChooseStoreBean> CREATOR = new Creator<ChooseStoreBean>() {
        @Override
        public ChooseStoreBean createFromParcel(Parcel source) {
            return new ChooseStoreBean(source);
        }

        @Override
        public ChooseStoreBean[] newArray(int size) {
            return new ChooseStoreBean[size];
        }
    };
}
