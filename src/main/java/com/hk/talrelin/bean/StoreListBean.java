package com.hk.talrelin.bean;

import java.util.List;

/**
 * One page of the store list (read by fastjson in APIFunction and by Gson in APIFunction.kt, so
 * the field names are the JSON names).
 */
public class StoreListBean {
    private int page;
    private int total;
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
        private String store_num;
        private String store_name;
        private String staff_name;
        private StoreAreaBean store_area;
        private StatusBean store_status;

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

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public StoreAreaBean getStore_area() {
            return store_area;
        }

        public void setStore_area(StoreAreaBean store_area) {
            this.store_area = store_area;
        }

        public StatusBean getStore_status() {
            return store_status;
        }

        public void setStore_status(StatusBean store_status) {
            this.store_status = store_status;
        }
    }

    /**
     * The store's area as province, city and district names.
     */
    public static class StoreAreaBean {
        private List<String> name;

        public List<String> getName() {
            return name;
        }

        public void setName(List<String> name) {
            this.name = name;
        }
    }
}
