/*
 * Holds a store group's facts and moves them through a Parcel. writeToParcel writes the store
 * count and creation time as strings, then the leader and group name as nested CodeNameBean
 * parcelables. The Parcel constructor reads the four fields back in exactly that order, so an
 * added field must go into both at the same position. CodeNameBean follows the same pattern for
 * its code and name.
 */
package com.hk.talrelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Basic facts of a store group: leader, group name, number of stores and creation time. Passed
 * as a Parcelable to AddGroupActivity for editing.
 */
public class StoreGroupInfoBean implements Parcelable {
    private String store_number;
    private String create_at;
    private CodeNameBean leader;
    private CodeNameBean group_name;

    public StoreGroupInfoBean() {
    }

    public String getStore_number() {
        return store_number;
    }

    public void setStore_number(String store_number) {
        this.store_number = store_number;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public CodeNameBean getLeader() {
        return leader;
    }

    public void setLeader(CodeNameBean leader) {
        this.leader = leader;
    }

    public CodeNameBean getGroup_name() {
        return group_name;
    }

    public void setGroup_name(CodeNameBean group_name) {
        this.group_name = group_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.store_number);
        dest.writeString(this.create_at);
        // writeParcelable records the class name before the fields, and a null leader or group
        // name is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.leader, flags);
        dest.writeParcelable(this.group_name, flags);
    }

    /**
     * Rebuilds a bean from a Parcel written by writeToParcel; CREATOR calls it.
     */
    protected StoreGroupInfoBean(Parcel in) {
        this.store_number = in.readString();
        this.create_at = in.readString();
        // CodeNameBean's class loader is passed so readParcelable can load that class and find its
        // CREATOR.
        this.leader = in.readParcelable(CodeNameBean.class.getClassLoader());
        this.group_name = in.readParcelable(CodeNameBean.class.getClassLoader());
    }

    public static final Creator<StoreGroupInfoBean> CREATOR = new Creator<StoreGroupInfoBean>() {
        @Override
        public StoreGroupInfoBean createFromParcel(Parcel source) {
            return new StoreGroupInfoBean(source);
        }

        @Override
        public StoreGroupInfoBean[] newArray(int size) {
            // newArray gives an array of nulls for Android to fill.
            return new StoreGroupInfoBean[size];
        }
    };

    /**
     * A code with its name: the leader's staff number and name, or the group number and name.
     */
    public static class CodeNameBean implements Parcelable {
        private String code;
        private String name;

        /**
         * The public no-arg constructor lets callers create the bean and fill it through setters,
         * since the Parcel constructor is protected.
         */
        public CodeNameBean() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        /**
         * Reads code then name, matching the order of writeToParcel.
         */
        protected CodeNameBean(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
        }

        public static final Creator<CodeNameBean> CREATOR = new Creator<CodeNameBean>() {
            @Override
            public CodeNameBean createFromParcel(Parcel source) {
                return new CodeNameBean(source);
            }

            @Override
            public CodeNameBean[] newArray(int size) {
                return new CodeNameBean[size];
            }
        };
    }
}
