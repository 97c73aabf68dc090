/*
 * A plain Serializable holder in which each field is a primitive or a String with its own getter
 * and setter, so serialization needs no extra code. Text values stay as strings; coupon_type_id is
 * the only int, and the four checks are booleans.
 */
package com.hk.talrelin.bean;

import java.io.Serializable;

/**
 * A franchisee coupon looked up by code, with the checks that decide whether it can be written
 * off now.
 */
public class FranchiseeCouponBean implements Serializable {
    /**
     * As a primitive, coupon_type_id starts at 0, so an unset type cannot be told apart from an
     * explicit 0.
     */
    private int coupon_type_id;
    private String type_name;
    private String name;
    private String term;
    private String usable_datetime;
    private String most_quantity;
    private String description;
    private String merchants;
    private String area_color;
    /**
     * least_cost is a String here, while leastCost in CouponWriteOffDetailBean.Coupon is a Double.
     */
    private String least_cost;
    /**
     * coupon_num and member_num are Strings, so any arithmetic on them needs parsing first.
     */
    private String coupon_num;
    private String member_num;
    /**
     * The four check flags default to false, so a bean whose flags were never set reports every
     * check as failed.
     */
    private boolean is_valid;
    private boolean is_apply_merchant;
    private boolean is_valid_time;
    private boolean is_used_limit;

    public int getCoupon_type_id() {
        return coupon_type_id;
    }

    public void setCoupon_type_id(int coupon_type_id) {
        this.coupon_type_id = coupon_type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getUsable_datetime() {
        return usable_datetime;
    }

    public void setUsable_datetime(String usable_datetime) {
        this.usable_datetime = usable_datetime;
    }

    public String getMost_quantity() {
        return most_quantity;
    }

    public void setMost_quantity(String most_quantity) {
        this.most_quantity = most_quantity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMerchants() {
        return merchants;
    }

    public void setMerchants(String merchants) {
        this.merchants = merchants;
    }

    public String getArea_color() {
        return area_color;
    }

    public void setArea_color(String area_color) {
        this.area_color = area_color;
    }

    public String getLeast_cost() {
        return least_cost;
    }

    public void setLeast_cost(String least_cost) {
        this.least_cost = least_cost;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    /**
     * Boolean getters keep the field's own name, is_valid() rather than isIs_valid(), while the
     * setters add the set prefix, as in setIs_valid.
     */
    public boolean is_valid() {
        return is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    /**
     * Nothing in this class combines the four flags into one answer, so each caller reads them
     * separately.
     */
    public boolean is_apply_merchant() {
        return is_apply_merchant;
    }

    public void setIs_apply_merchant(boolean is_apply_merchant) {
        this.is_apply_merchant = is_apply_merchant;
    }

    public boolean is_valid_time() {
        return is_valid_time;
    }

    public void setIs_valid_time(boolean is_valid_time) {
        this.is_valid_time = is_valid_time;
    }

    public boolean is_used_limit() {
        return is_used_limit;
    }

    public void setIs_used_limit(boolean is_used_limit) {
        this.is_used_limit = is_used_limit;
    }
}
