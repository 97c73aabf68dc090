/*
 * Holds five string fields with plain getters and setters, and does no checking or conversion.
 */
package com.hk.talrelin.bean;

public class BusinCodeBean {

    private String busin_code;
    private String create_at;
    private String pay_url;
    private String remark;
    private String qr;

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    /**
     * Takes every field in declaration order, with qr last.
     */
    public BusinCodeBean(String busin_code, String create_at, String pay_url, String remark, String qr) {
        this.busin_code = busin_code;
        this.create_at = create_at;
        this.pay_url = pay_url;
        this.remark = remark;
        this.qr = qr;
    }

    /**
     * Leaves all five fields null, for code that fills the bean through setters.
     */
    public BusinCodeBean() {
    }

    /**
     * Leaves qr null; the five-argument constructor or setQr fills it.
     */
    public BusinCodeBean(String busin_code, String create_at, String pay_url, String remark) {
        this.busin_code = busin_code;
        this.create_at = create_at;
        this.pay_url = pay_url;
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBusin_code() {
        return busin_code;
    }

    public void setBusin_code(String busin_code) {
        this.busin_code = busin_code;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}
