/*
 * Holds one terminal device record tied to a store and merchant as seventeen nullable strings, and
 * moves it between Android components through Parcel. The Parcel constructor reads the fields back
 * in exactly the order writeToParcel writes them, and CREATOR is how the framework reaches that
 * constructor. showButtons makes a display choice from the current role and a stored flag, and it
 * does not read any field of the record.
 */
package com.hk.talrelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hk.talrelin.config.Roles;
import com.hk.talrelin.util.SPUtils;

public class TerminalStoreBean implements Parcelable {

    /**
     * Every field is a String, including the identifiers and create_at, so this class does no
     * conversion or validation of any value.
     */
    private String id;
    private String store_num;
    private String device_id;
    private String merchant_num;
    private String store_name;
    private String device_name;
    private String device_category;
    private String device_sn;
    private String create_at;
    private String user_num;
    private String remarks;
    private String d_use;
    private String device_category_name;
    private String user_name;
    private String icon;
    private String sys_code;
    private String channel_terminal_sn;

    /**
     * Leaves all fields null until the setters fill them in one by one.
     */
    public TerminalStoreBean() {

    }

    /**
     * Parameter order matches the field order, which is also the parcel order, and because all
     * seventeen are Strings the compiler cannot catch two swapped arguments.
     */
    public TerminalStoreBean(String id, String store_num, String device_id, String merchant_num, String store_name, String device_name, String device_category, String device_sn, String create_at, String user_num, String remarks, String d_use, String device_category_name, String user_name, String icon, String sys_code, String channel_terminal_sn) {
        this.id = id;
        this.store_num = store_num;
        this.device_id = device_id;
        this.merchant_num = merchant_num;
        this.store_name = store_name;
        this.device_name = device_name;
        this.device_category = device_category;
        this.device_sn = device_sn;
        this.create_at = create_at;
        this.user_num = user_num;
        this.remarks = remarks;
        this.d_use = d_use;
        this.device_category_name = device_category_name;
        this.user_name = user_name;
        this.icon = icon;
        this.sys_code = sys_code;
        this.channel_terminal_sn = channel_terminal_sn;
    }

    /**
     * Reads the seventeen strings in the same sequence that writeToParcel writes them. A parcel
     * carries no field names, so adding, removing or reordering one field on either side shifts
     * every later value into the wrong field. readString gives back null wherever a null was
     * written, so null fields survive the round trip.
     */
    protected TerminalStoreBean(Parcel in) {
        id = in.readString();
        store_num = in.readString();
        device_id = in.readString();
        merchant_num = in.readString();
        store_name = in.readString();
        device_name = in.readString();
        device_category = in.readString();
        device_sn = in.readString();
        create_at = in.readString();
        user_num = in.readString();
        remarks = in.readString();
        d_use = in.readString();
        device_category_name = in.readString();
        user_name = in.readString();
        icon = in.readString();
        sys_code = in.readString();
        channel_terminal_sn = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStore_num() {
        return store_num;
    }

    public void setStore_num(String store_num) {
        this.store_num = store_num;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_category() {
        return device_category;
    }

    public void setDevice_category(String device_category) {
        this.device_category = device_category;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getD_use() {
        return d_use;
    }

    public void setD_use(String d_use) {
        this.d_use = d_use;
    }

    public String getDevice_category_name() {
        return device_category_name;
    }

    public void setDevice_category_name(String device_category_name) {
        this.device_category_name = device_category_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSys_code() {
        return sys_code;
    }

    public void setSys_code(String sys_code) {
        this.sys_code = sys_code;
    }

    public String getChannel_terminal_sn() {
        return channel_terminal_sn;
    }

    public void setChannel_terminal_sn(String channel_terminal_sn) {
        this.channel_terminal_sn = channel_terminal_sn;
    }

    /**
     * Answers from global state rather than from this record. Role "5" always gets true, and role
     * "3" gets true only when the stored TERMINAL_AUTHORITY int is exactly 1. Roles "1" and "2"
     * and any other value get false. For example, role "3" with a stored 0 returns false.
     */
    public boolean showButtons() {
        switch (Roles.getRole()) {
            case "5":
                return true;
            case "3":
                // Any stored value other than 1, such as 0 or 2, falls to the false branch.
                if (SPUtils.getInstance().getInt("TERMINAL_AUTHORITY") == 1) {
                    return true;
                } else {
                    return false;
                }
            case "1":
                return false;
            case "2":
                return false;
            default:
                return false;
        }
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public static final and keep that name.
     */
    public static final Creator<TerminalStoreBean> CREATOR = new Creator<TerminalStoreBean>() {
        @Override
        public TerminalStoreBean createFromParcel(Parcel in) {
            return new TerminalStoreBean(in);
        }

        @Override
        public TerminalStoreBean[] newArray(int size) {
            // Called when a parcel holds a typed array; it only allocates the array, and every
            // slot stays null until it is filled.
            return new TerminalStoreBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the record holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the read order of the Parcel constructor. The flags argument is
        // ignored because every string is written the same way in every case.
        parcel.writeString(id);
        parcel.writeString(store_num);
        parcel.writeString(device_id);
        parcel.writeString(merchant_num);
        parcel.writeString(store_name);
        parcel.writeString(device_name);
        parcel.writeString(device_category);
        parcel.writeString(device_sn);
        parcel.writeString(create_at);
        parcel.writeString(user_num);
        parcel.writeString(remarks);
        parcel.writeString(d_use);
        parcel.writeString(device_category_name);
        parcel.writeString(user_name);
        parcel.writeString(icon);
        parcel.writeString(sys_code);
        parcel.writeString(channel_terminal_sn);
    }
}
