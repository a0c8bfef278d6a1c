package ru.dorlabex.arch.domain.common.ext

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.addTextChangedListener

/** A click that lets through at most one tap in 200 ms. */
fun View.onClick(action: (View) -> Unit) = setOnThrottledClickListener(action)

/** The colour a theme attribute points at. */
fun Context.getColorRes(attr: Int): Int =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }.data

/**
 * A form field with its label and holder: the label shows while the field has text or focus;
 * a field that is not editable takes no focus, so a tap reaches its click listener.
 */
fun EditText.updateState(label: TextView, container: View, isEditable: Boolean) {
    isFocusable = isEditable
    isFocusableInTouchMode = isEditable
    val refresh = { label.visibility = if (hasFocus() || text.isNotEmpty()) View.VISIBLE else View.INVISIBLE }
    setOnFocusChangeListener { _, _ -> refresh() }
    addTextChangedListener(afterTextChanged = { refresh() })
    if (isEditable) container.setOnClickListener { requestFocus() }
    refresh()
}

/** A form field's hint over its holder: shown while the field is empty; a tap on the holder focuses the field and runs onShow. */
fun EditText.setupHint(hint: View, holder: View, onShow: () -> Unit) {
    holder.setOnClickListener { requestFocus(); onShow() }
    val refresh = { hint.visibility = if (text.isEmpty()) View.VISIBLE else View.INVISIBLE }
    addTextChangedListener(afterTextChanged = { refresh() })
    refresh()
}
