package com.auto.update

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the app's page in the store (from any context: a new task). */
class MarketOpener {
    fun openMarket(ctx: Context) = ctx.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${ctx.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
