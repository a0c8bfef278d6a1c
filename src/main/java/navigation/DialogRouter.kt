package navigation

import android.app.Activity
import android.content.Intent
import billing.DownloadRequest
import com.tormenia.repo.config.PromoConfig
import config.RemoteConfigInteractor
import ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity
import ru.tordalia.lanrano.ui.buy.FreeBuyProLightActivity

/** The PRO offer: the paywall screen of the design the remote config names (design B is the light one). */
class DialogRouter(private val remoteConfig: RemoteConfigInteractor, private val promoConfig: PromoConfig) {
    fun createIntent(state: DownloadRequest, activity: Activity, fromHome: Boolean): Intent =
        if (remoteConfig.text(promoConfig.subPromoType).equals("b", ignoreCase = true)) Intent(activity, FreeBuyProLightActivity::class.java)
        else Intent(activity, FreeBuyProDarkActivity::class.java)
}
