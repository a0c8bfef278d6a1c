package ru.tordalia.lanrano.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a web address in the browser. */
object BrowserUtils {
    fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
