/*
 * Holds one form row for BuildCouponAdapter. The constructors fix the layout, title, preset value,
 * hint and input kind, and the adapter and pickers then write the chosen values back through the
 * setters. Nested types carry the picked coupon type, card colour and time ranges. Every field
 * type is Serializable, so a row can be serialized whole.
 */
package com.hk.talrelin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the build-coupon form. itemType picks the row layout; the value the user entered or
 * picked is kept in content or in one of the typed fields.
 */
public class BuildCouponBean implements MultiItemEntity, Serializable {
    private int itemType;
    private String title;
    /**
     * For itemType 3 the adapter's TextWatcher overwrites this on each edit; for itemType 2 it is
     * shown only when couponTypeBean has no name.
     */
    private String content;
    private String hint;
    /**
     * Read only for itemType 3: 0 is plain text, 1 is decimal numbers and any other value is whole
     * numbers; the shorter constructors leave it 0.
     */
    private int type;
    private CouponTypeBean couponTypeBean;
    private CouponColorBean couponColorBean;
    private ArrayList<ChooseTimeBean> usableDate;
    /**
     * Starts empty and has no setter, so callers fill the returned list; the adapter joins an
     * empty list to "" and shows its hint instead.
     */
    private ArrayList<CouponTimeAreaBean> couponTimeArea = new ArrayList<>();
    private ArrayList<ChooseStoreBean> applyStore;

    public BuildCouponBean() {
    }

    public BuildCouponBean(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public BuildCouponBean(int itemType, String title, String content, String hint) {
        this(itemType, title);
        this.content = content;
        this.hint = hint;
    }

    /**
     * Each longer constructor delegates to the next shorter one, so itemType and title are set
     * only in the two-argument constructor.
     */
    public BuildCouponBean(int itemType, String title, String content, String hint, int type) {
        this(itemType, title, content, hint);
        this.type = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHint() {
        return hint;
    }

    public int getType() {
        return type;
    }

    public CouponTypeBean getCouponTypeBean() {
        return couponTypeBean;
    }

    public void setCouponTypeBean(CouponTypeBean couponTypeBean) {
        this.couponTypeBean = couponTypeBean;
    }

    public CouponColorBean getCouponColorBean() {
        return couponColorBean;
    }

    public void setCouponColorBean(CouponColorBean couponColorBean) {
        this.couponColorBean = couponColorBean;
    }

    public ArrayList<ChooseTimeBean> getUsableDate() {
        return usableDate;
    }

    public void setUsableDate(ArrayList<ChooseTimeBean> usableDate) {
        this.usableDate = usableDate;
    }

    public ArrayList<CouponTimeAreaBean> getCouponTimeArea() {
        return couponTimeArea;
    }

    public ArrayList<ChooseStoreBean> getApplyStore() {
        return applyStore;
    }

    public void setApplyStore(ArrayList<ChooseStoreBean> applyStore) {
        this.applyStore = applyStore;
    }

    public static class CouponTypeBean implements Serializable {
        private String id;
        private String name;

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
    }

    public static class CouponColorBean implements Serializable {
        private String colorStr;
        private String name;

        public CouponColorBean() {
        }

        /**
         * The adapter passes colorStr to Color.parseColor; a missing or unparsable string leaves
         * the swatch transparent, and a missing name shows the adapter's fixed hint.
         */
        public CouponColorBean(String colorStr, String name) {
            this.colorStr = colorStr;
            this.name = name;
        }

        public String getColorStr() {
            return colorStr;
        }

        public void setColorStr(String colorStr) {
            this.colorStr = colorStr;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class CouponTimeAreaBean implements Serializable {
        private String start_time;
        private String end_time;

        public CouponTimeAreaBean() {
        }

        /**
         * The adapter renders each range as start_time-end_time on its own line; for example,
         * "09:00" and "12:00" give 09:00-12:00.
         */
        public CouponTimeAreaBean(String start_time, String end_time) {
            this.start_time = start_time;
            this.end_time = end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
