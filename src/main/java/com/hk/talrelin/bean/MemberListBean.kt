package com.hk.talrelin.bean

/**
 * Result type of APIFunction.memberList; no screen reads it yet.
 */
class MemberListBean
