package ru.dorlabex.arch.domain.common.ext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/** The whole text becomes a link that runs the action. */
fun CharSequence.clickable(context: Context, action: () -> Unit): SpannableString =
    SpannableString(this).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

/** The part of the text (its first occurrence) becomes a link that runs the action, underlined or not. */
fun SpannableString.setClickableSpan(part: String, underline: Boolean, action: () -> Unit) {
    val start = indexOf(part).takeIf { it >= 0 } ?: return
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = action()

        override fun updateDrawState(ds: android.text.TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underline
        }
    }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
