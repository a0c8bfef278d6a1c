/*
 * View and Context helpers for inflating children, debounced clicks, an EditText clear button, and
 * pixel and colour lookups. The clear-icon setup reuses the throttled listener, and its text
 * watcher keeps icon visibility and end padding in step with whether the trimmed text is empty.
 */
package ru.dorlabex.arch.domain.common.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.LayoutRes
import kotlin.math.abs

fun ViewGroup.inflate2(@LayoutRes layoutRes: Int): View {
    // Passing false returns the inflated view unattached, with this group only supplying its
    // layout params.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun View.setOnThrottledClickListener(click: (View) -> Unit) {
    // Each listener keeps its own time; starting at 0 lets the first click through, e.g. now =
    // 1000 gives a gap of 1000 > 200.
    var time = 0L
    setOnClickListener {
        // Ignores clicks that come within 200 ms of the last handled one
        val now = System.currentTimeMillis()
        // Because of abs, a click also passes when the clock jumps back by more than 200 ms.
        if (abs(time - now) > 200L) {
            time = System.currentTimeMillis()
            click(it)
        }
    }
}

fun EditText.setupWithClearIcon(
    icon: View,
    paddingAll: Int? = null,
    paddingRight: Int? = null
) {
    icon.visibility = if (text.toString().trim().isEmpty()) View.INVISIBLE else View.VISIBLE
    // Padding changes only when both values are given: blank text gets paddingAll, otherwise
    // paddingRight.
    if (paddingAll != null && paddingRight != null) {
        setPadding(
            paddingLeft,
            paddingTop,
            if (text.toString().trim().isEmpty()) paddingAll else paddingRight,
            paddingBottom
        )
    }
    // Clearing the text fires afterTextChanged, which then hides the icon and restores paddingAll.
    icon.setOnThrottledClickListener { setText("") }
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (paddingAll != null && paddingRight != null) {
                setPadding(
                    paddingLeft,
                    paddingTop,
                    if (s.toString().trim().isEmpty()) paddingAll else paddingRight,
                    paddingBottom
                )
            }
            icon.visibility = if (s.toString().trim().isEmpty()) View.INVISIBLE else View.VISIBLE
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })
}

fun screenWidth(context: android.content.Context): Int = context.resources.displayMetrics.widthPixels

/** A dialog's width: nine tenths of the screen's. */
fun android.content.Context.dialogWidth(): Int = screenWidth(this) * 9 / 10

/** The colour the theme gives the attribute. */
fun android.content.Context.getColorFromAttr(attr: Int): Int =
    android.util.TypedValue().also { theme.resolveAttribute(attr, it, true) }.data

/** A dialog's width: nine tenths of the screen's. */
val android.content.Context.dialogWidth: Int get() = screenWidth(this) * 9 / 10

fun android.content.Context.getCompatColor(@androidx.annotation.ColorRes res: Int): Int = androidx.core.content.ContextCompat.getColor(this, res)

/** Density-independent pixels in screen pixels. */
fun Int.toPx(): Int = (this * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
