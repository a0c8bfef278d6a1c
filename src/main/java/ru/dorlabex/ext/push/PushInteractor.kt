package ru.dorlabex.ext.push

import Q5.b_2
import android.Manifest
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.onesignal.OneSignal
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.ext.subscribeWithCallbacks

class PushInteractor(
  private val sessionNumberProvider: Preferences,
) {

  fun initOneSignal(ctx: Context, debug: Boolean, appId: String) {
    OneSignal.initWithContext(ctx, appId)
  }

  fun displayPermission(ctx: FragmentActivity) {
    val rxPermissions = b_2(ctx)
    val sessionNumber = sessionNumberProvider.sessionNumber()
    // The notification permission is only asked for on the 2nd and 4th session
    if (sessionNumber in listOf(2, 4) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
      !rxPermissions.h(Manifest.permission.POST_NOTIFICATIONS)
    ) {
      rxPermissions.n(Manifest.permission.POST_NOTIFICATIONS).subscribeWithCallbacks({ }, { })
    }
  }

  fun noop() {}
}
