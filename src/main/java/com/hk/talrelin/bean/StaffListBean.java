/*
 * Describes one page of staff: page and total as ints, and this page's rows as DataBean, each with
 * a nested PositionBean. page and total default to 0 when unset, and data and every row field stay
 * null until filled.
 */
package com.hk.talrelin.bean;

import java.util.List;

/**
 * One page of the staff list.
 */
public class StaffListBean {
    private int page;
    private int total;
    /**
     * Null until set; iterate only after a null check.
     */
    private List<DataBean> data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String staff_num;
        private String name;
        private String account_mobile;
        /**
         * Reuses the Parcelable PositionBean, so a row's position can be handed on to another
         * component as it is. It is null when the row has none set.
         */
        private PositionBean position;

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

        public String getAccount_mobile() {
            return account_mobile;
        }

        public void setAccount_mobile(String account_mobile) {
            this.account_mobile = account_mobile;
        }

        public PositionBean getPosition() {
            return position;
        }

        public void setPosition(PositionBean position) {
            this.position = position;
        }
    }
}
