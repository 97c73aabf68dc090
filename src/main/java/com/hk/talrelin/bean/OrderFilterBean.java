package com.hk.talrelin.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the order filter grid: either a section header or one filter choice (t).
 */
public class OrderFilterBean extends SectionEntity<OrderFilterBean.FilterBean> {

    public OrderFilterBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public OrderFilterBean(FilterBean t) {
        super(t);
    }

    /**
     * A filter choice: its code, display name and kind (order_status, pay_type, pay_resources,
     * group, store or staff).
     */
    public static class FilterBean {
        private String code;
        private String name;
        private String type;
        private boolean selected;

        public FilterBean() {
        }

        public FilterBean(String code, String name, String type) {
            this.code = code;
            this.name = name;
            this.type = type;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
