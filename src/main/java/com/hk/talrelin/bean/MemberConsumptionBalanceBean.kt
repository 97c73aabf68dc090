package com.hk.talrelin.bean

/**
 * Result type of APIFunction.memberBalanceList; no screen reads it yet.
 */
class MemberConsumptionBalanceBean
