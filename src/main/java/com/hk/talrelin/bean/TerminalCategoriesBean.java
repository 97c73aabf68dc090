package com.hk.talrelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A terminal category (id, name, description, icon), passed on as a Parcelable when adding a
 * terminal.
 */
public class TerminalCategoriesBean implements Parcelable {
    private String id;
    private String name;
    private String desc;
    private String icon;

    public TerminalCategoriesBean() {
    }

    /**
     * An entry with only a name and an empty id, as used for the "全部" filter.
     */
    public TerminalCategoriesBean(String name) {
        this.id = "";
        this.name = name;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.icon);
    }

    protected TerminalCategoriesBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.icon = in.readString();
    }

    public static final Creator<TerminalCategoriesBean> CREATOR = new Creator<TerminalCategoriesBean>() {
        @Override
        public TerminalCategoriesBean createFromParcel(Parcel source) {
            return new TerminalCategoriesBean(source);
        }

        @Override
        public TerminalCategoriesBean[] newArray(int size) {
            return new TerminalCategoriesBean[size];
        }
    };
}
