/*
 * Carries one withdrawal entry as three strings (the time, the amount and the bank) and parcels
 * them so it can pass between Android components.
 */
package com.hk.talrelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithDrawBean implements Parcelable {
    private String draw_at;
    private String draw_money;
    private String bank;

    public String getDraw_at() {
        return draw_at;
    }

    public void setDraw_at(String draw_at) {
        this.draw_at = draw_at;
    }

    public String getDraw_money() {
        return draw_money;
    }

    public void setDraw_money(String draw_money) {
        this.draw_money = draw_money;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order draw_at, draw_money, bank must match the read order in the Parcel
        // constructor, because values are matched by position only.
        dest.writeString(this.draw_at);
        dest.writeString(this.draw_money);
        dest.writeString(this.bank);
    }

    public WithDrawBean() {
    }

    /**
     * Reads the three strings back in the same positions that writeToParcel used, and a null
     * written by writeString comes back as null.
     */
    protected WithDrawBean(Parcel in) {
        this.draw_at = in.readString();
        this.draw_money = in.readString();
        this.bank = in.readString();
    }

    public static final Creator<WithDrawBean> CREATOR = new Creator<WithDrawBean>() {
        @Override
        public WithDrawBean createFromParcel(Parcel source) {
            return new WithDrawBean(source);
        }

        @Override
        public WithDrawBean[] newArray(int size) {
            return new WithDrawBean[size];
        }
    };
}
