package rating

import android.content.Context
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import web.WebLinkOpener

/** The app-rating prompt of the report: a tap opens the app's store page and is remembered. */
class RatingTracker(private val context: Context, private val analytics: AnalyticsInteractor, private val webLinkOpener: WebLinkOpener) {
    fun onRateTap() {
        context.getSharedPreferences("rating", Context.MODE_PRIVATE).edit().putLong("rating_open", System.currentTimeMillis()).apply()
        analytics.logEvent("rating", mapOf("state" to "store_open"))
        webLinkOpener.openUrl(context, "market://details?id=${context.packageName}")
    }
}
