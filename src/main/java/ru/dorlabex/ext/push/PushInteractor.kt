/*
 * Wraps the push SDK: it starts the SDK with an app id, asks for the notification permission on
 * chosen sessions, and exposes the device's push token as a Single. Each pushToken subscriber gets
 * its own TokenObserver, which is registered with the push subscription and removed when the
 * Single ends.
 */
package ru.dorlabex.ext.push

import androidx.core.app.ActivityCompat
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.reactivex.Single
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.onesignal.OneSignal
import ru.dorlabex.arch.domain.common.Preferences

class PushInteractor(
  private val sessionNumberProvider: Preferences,
) {

  fun initOneSignal(ctx: Context, debug: Boolean, appId: String) {
    OneSignal.initWithContext(ctx, appId)
  }

  fun displayPermission(ctx: FragmentActivity) {
    val sessionNumber = sessionNumberProvider.sessionNumber()
    // The notification permission is only asked for on the 2nd and 4th session
    if (sessionNumber in listOf(2, 4) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
      ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) {
      // Request code 0 is passed, so the outcome arrives in the activity's permission result
      // callback with that code. Below API 33 the request is skipped entirely.
      ActivityCompat.requestPermissions(ctx, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
    }
  }

  /** The device's push token, once the push service issues (or changes) it. */
  fun pushToken(): Single<String> = Single.create { emitter ->
    val observer = TokenObserver().also { it.emitter = emitter }
    OneSignal.User.pushSubscription.addObserver(observer)
    // RxJava runs this cancellable on dispose and also right after the first success, so only the
    // first token change reaches the subscriber.
    emitter.setCancellable { OneSignal.User.pushSubscription.removeObserver(observer) }
  }

  fun noop() {}
}
