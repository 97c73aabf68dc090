package com.hk.talrelin.eventbus

/**
 * EventBus event asking the payment-code lists to reload after a code was bound, edited or unbound.
 */
class RefreshBusinCodeEvent
