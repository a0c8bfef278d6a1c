package com.example

import android.content.Context

/** Dialog sizes of the older dialogs: on a large screen (600dp and wider) a dialog takes a part of the width. */
object ScreenUtils {
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun getDialogWidth(context: Context): Int = context.resources.displayMetrics.widthPixels * 3 / 5

    @JvmStatic
    fun getMinDialogWidth(context: Context): Int = context.resources.displayMetrics.widthPixels * 4 / 5
}
