package com.hk.talrelin.bean

/**
 * Reply of the finance order list endpoint; no caller reads its fields.
 */
class FinanceOrderListBean
