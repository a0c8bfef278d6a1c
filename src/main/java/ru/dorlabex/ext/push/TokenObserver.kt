/*
 * Turns push subscription change callbacks into the one-shot result of a Single, passing on the
 * new token.
 */
package ru.dorlabex.ext.push

import io.reactivex.SingleEmitter
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState

class TokenObserver : IPushSubscriptionObserver {

  lateinit var emitter: SingleEmitter<String>

  override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) {
    val token = state.current.token
    // A Single accepts one value, so changes that arrive after it has succeeded or been disposed
    // are dropped.
    if (emitter.isDisposed.not()) {
      emitter.onSuccess(token)
    }
  }
}
