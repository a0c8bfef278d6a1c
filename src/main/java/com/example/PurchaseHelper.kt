package com.example

import android.app.Activity
import android.content.Context
import android.widget.TextView

/** The purchase that a buy dialog offers: its button's text, buying and restoring. */
interface PurchaseHelper {
    fun bindBuyButton(context: Context, button: TextView, withPrice: Boolean)
    fun buy(activity: Activity)
    fun restore(activity: Activity)
}
