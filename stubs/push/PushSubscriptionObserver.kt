/* Stand-in for the OneSignal push SDK's subscription types (com.onesignal:OneSignal, not served). */
package com.onesignal.user.subscriptions

fun interface IPushSubscriptionObserver {
    fun onPushSubscriptionChange(state: PushSubscriptionChangedState)
}

class PushSubscriptionState(val token: String)

class PushSubscriptionChangedState(val previous: PushSubscriptionState, val current: PushSubscriptionState)
