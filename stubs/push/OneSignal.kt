/* Stand-in for the OneSignal push SDK (com.onesignal:OneSignal, not served): only the members the app calls.
 * No push service is reachable here: the SDK keeps the app id it was started with and the device's push
 * subscription, whose token stays empty until the service issues one (receiveToken: the service's side,
 * called by nobody in the app; a test calls it) and then reaches the subscription's observers. */
package com.onesignal

import android.content.Context
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import com.onesignal.user.subscriptions.PushSubscriptionState

object OneSignal {
    var appId: String? = null
        private set

    fun initWithContext(context: Context, appId: String) {
        this.appId = appId
    }

    val User = UserManager()

    class UserManager {
        val pushSubscription = PushSubscription()
    }

    class PushSubscription {
        private val observers = mutableListOf<IPushSubscriptionObserver>()

        var token: String = ""
            private set

        fun addObserver(observer: IPushSubscriptionObserver) {
            observers += observer
        }

        fun removeObserver(observer: IPushSubscriptionObserver) {
            observers -= observer
        }

        /** The push service issues (or changes) the device's token. */
        fun receiveToken(token: String) {
            val state = PushSubscriptionChangedState(PushSubscriptionState(this.token), PushSubscriptionState(token))
            this.token = token
            observers.toList().forEach { it.onPushSubscriptionChange(state) }
        }
    }
}
