package com.hk.talrelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A terminal model of one category, passed on as a Parcelable to the final add-terminal screen.
 */
public class TerminalNameBean implements Parcelable {
    private String id;
    private String name;
    private String icon_min;
    private String icon_max;

    public TerminalNameBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_min() {
        return icon_min;
    }

    public void setIcon_min(String icon_min) {
        this.icon_min = icon_min;
    }

    public String getIcon_max() {
        return icon_max;
    }

    public void setIcon_max(String icon_max) {
        this.icon_max = icon_max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon_min);
        dest.writeString(this.icon_max);
    }

    protected TerminalNameBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon_min = in.readString();
        this.icon_max = in.readString();
    }

    public static final Creator<TerminalNameBean> CREATOR = new Creator<TerminalNameBean>() {
        @Override
        public TerminalNameBean createFromParcel(Parcel source) {
            return new TerminalNameBean(source);
        }

        @Override
        public TerminalNameBean[] newArray(int size) {
            return new TerminalNameBean[size];
        }
    };
}
