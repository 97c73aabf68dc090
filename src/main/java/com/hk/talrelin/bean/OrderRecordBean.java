/*
 * Models a paged order-record response in three levels: the page, each day in it (ResultBean), and
 * each order of that day (DataBean), with an optional refund per order. Counts and money come as
 * strings at every level. The page and day totals are separate fields, not sums the bean computes
 * from its orders. select is kept as a raw fastjson JSONObject, so its contents are looked up by
 * key rather than bound to typed fields. Every object getter can return null until deserialisation
 * or a setter fills it.
 */
package com.hk.talrelin.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One page of order records grouped by day, with the active filter (select) and the totals over
 * the whole filtered range (select_total).
 */
public class OrderRecordBean {
    /**
     * An int, so it stays 0 when never set; 0 cannot tell an empty result from an absent value.
     */
    private int total;
    /**
     * An untyped fastjson JSONObject: no class fixes which filter keys exist, so each one is
     * looked up by name at run time.
     */
    private JSONObject select;
    private SelectTotalBean select_total;
    /**
     * The days of this page in the order received; null until set.
     */
    private List<ResultBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public JSONObject getSelect() {
        return select;
    }

    public void setSelect(JSONObject select) {
        this.select = select;
    }

    public SelectTotalBean getSelect_total() {
        return select_total;
    }

    public void setSelect_total(SelectTotalBean select_total) {
        this.select_total = select_total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Three totals kept as strings: order count, money and refunds. Parse them before any
     * arithmetic, because adding strings joins them, for example "1" and "2" give "12".
     */
    public static class SelectTotalBean {
        private String total_number;
        private String total_money;
        private String total_refund;

        public String getTotal_number() {
            return total_number;
        }

        public void setTotal_number(String total_number) {
            this.total_number = total_number;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getTotal_refund() {
            return total_refund;
        }

        public void setTotal_refund(String total_refund) {
            this.total_refund = total_refund;
        }
    }

    /**
     * The orders of one day (time) with that day's totals.
     */
    public static class ResultBean {
        private String time;
        /**
         * The same three totals as SelectTotalBean, but covering only this day's orders.
         */
        private String total_number;
        private String total_money;
        private String total_refund;
        /**
         * Orders belonging to this day; null until set.
         */
        private List<DataBean> data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTotal_number() {
            return total_number;
        }

        public void setTotal_number(String total_number) {
            this.total_number = total_number;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getTotal_refund() {
            return total_refund;
        }

        public void setTotal_refund(String total_refund) {
            this.total_refund = total_refund;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One order. The title_* fields are not sent by the server: the screens fill them for the
         * sticky group headers.
         */
        public static class DataBean {
            private String order_no;
            private String type;
            private String ico_url;
            private String pay_at;
            private String pay_type;
            private String pay_status;
            /**
             * A string like the other money fields; parse it before comparing or adding.
             */
            private String deal_amount;
            private String storeName;
            /**
             * Null when the order carries no refund, so check it before reading refund_status or
             * refund_amount.
             */
            private RefundOrdersBean refund_orders;
            /**
             * The three title_* fields stay null unless a screen sets them, so header code must
             * tolerate null.
             */
            private String title_store_name;
            private String title_time;
            private String title_money;

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIco_url() {
                return ico_url;
            }

            public void setIco_url(String ico_url) {
                this.ico_url = ico_url;
            }

            public String getPay_at() {
                return pay_at;
            }

            public void setPay_at(String pay_at) {
                this.pay_at = pay_at;
            }

            public String getPay_type() {
                return pay_type;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
            }

            public String getPay_status() {
                return pay_status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public String getDeal_amount() {
                return deal_amount;
            }

            public void setDeal_amount(String deal_amount) {
                this.deal_amount = deal_amount;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public RefundOrdersBean getRefund_orders() {
                return refund_orders;
            }

            public void setRefund_orders(RefundOrdersBean refund_orders) {
                this.refund_orders = refund_orders;
            }

            public String getTitle_store_name() {
                return title_store_name;
            }

            public void setTitle_store_name(String title_store_name) {
                this.title_store_name = title_store_name;
            }

            public String getTitle_time() {
                return title_time;
            }

            public void setTitle_time(String title_time) {
                this.title_time = title_time;
            }

            public String getTitle_money() {
                return title_money;
            }

            public void setTitle_money(String title_money) {
                this.title_money = title_money;
            }

            /**
             * The refund attached to the order; refund_status 0 is in progress and 2 failed.
             */
            public static class RefundOrdersBean {
                /**
                 * An int, so a missing value reads as 0, the same as in progress; absence and
                 * in-progress cannot be told apart.
                 */
                private int refund_status;
                /**
                 * Kept as a string like every other money field here.
                 */
                private String refund_amount;

                public int getRefund_status() {
                    return refund_status;
                }

                public void setRefund_status(int refund_status) {
                    this.refund_status = refund_status;
                }

                public String getRefund_amount() {
                    return refund_amount;
                }

                public void setRefund_amount(String refund_amount) {
                    this.refund_amount = refund_amount;
                }
            }
        }
    }
}
