package navigation

import android.app.Activity
import android.content.Intent
import billing.DownloadRequest

/** The PRO offer: the paywall screen. */
class DialogRouter {
    fun createIntent(state: DownloadRequest, activity: Activity, fromHome: Boolean): Intent =
        Intent().setClassName(activity, "ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity")
}
