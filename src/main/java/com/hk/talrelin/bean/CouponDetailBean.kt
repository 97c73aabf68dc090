package com.hk.talrelin.bean

/**
 * Detail of one coupon loaded for editing; the screen reads no fields of it yet.
 */
class CouponDetailBean
