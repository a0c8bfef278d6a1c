package com.shared.subscription

/** Whether the PRO subscription was active when the state was taken. */
class SubscriptionState(val active: Boolean)
