package com.hk.talrelin.eventbus

/**
 * EventBus event posted by WXPayEntryActivity after a successful WeChat payment.
 */
class ModelPayEvent
