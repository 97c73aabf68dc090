package com.hk.talrelin.bean

/**
 * Result type of APIFunction.memberIntegralList; no screen reads it yet.
 */
class MemberConsumptionIntegralBean
