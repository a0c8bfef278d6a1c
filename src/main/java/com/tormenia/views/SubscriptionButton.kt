/*
 * A vertical, clickable LinearLayout of three text views whose contents all come from the state
 * property.
 */
package com.tormenia.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import widgets.ButtonState

/** A plan's buy button: the plan, its price and, when given, a lead line above them. */
class SubscriptionButton(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val lead = TextView(context)
    private val header = TextView(context)
    private val price = TextView(context)

    /**
     * Setting null clears all three texts and hides the lead line; the lead shows only while
     * leadText is non-null.
     */
    var state: ButtonState? = null
        set(value) {
            field = value
            lead.text = value?.leadText
            lead.visibility = if (value?.leadText == null) View.GONE else View.VISIBLE
            header.text = value?.header
            price.text = value?.price
        }

    init {
        orientation = VERTICAL
        isClickable = true
        // Hidden until a state brings lead text.
        lead.visibility = View.GONE
        addView(lead)
        addView(header)
        addView(price)
    }
}
