package com.hk.talrelin.event

/**
 * EventBus event posted when a payment has come in, with the amount as received.
 */
class IncomeMoneyEvent(val amount: String?)
