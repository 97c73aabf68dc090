/*
 * Maps the store_name and store_num JSON keys onto camelCase fields through fastjson's @JSONField.
 * It keeps a boolean selected flag beside them that neither constructor sets, so it starts false.
 */
package com.hk.talrelin.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A store in the home screen's store picker; selected is only local UI state.
 */
public class HomeStoreListBean {
    @JSONField(name = "store_name")
    private String storeName;
    @JSONField(name = "store_num")
    private String storeNum;
    private boolean selected;

    public HomeStoreListBean() {
    }

    /**
     * Builds an entry directly from a name and a number; selected stays false until setSelected is
     * called.
     */
    public HomeStoreListBean(String storeName, String storeNum) {
        this.storeName = storeName;
        this.storeNum = storeNum;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
