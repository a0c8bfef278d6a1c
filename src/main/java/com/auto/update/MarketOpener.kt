package com.auto.update

import android.content.Context
import web.WebLinkOpener

/** Opens the app's page in the store. */
class MarketOpener(private val webLinkOpener: WebLinkOpener) {
    fun openMarket(ctx: Context) = webLinkOpener.openUrl(ctx, "market://details?id=${ctx.packageName}")
}
