/*
 * Three card-form fields (card number, expiry date and CVN) share one base class that wraps an
 * EditText inflated from each field's own layout. The base exposes the text, focus, enabling and
 * listener hooks. This lets the form drive every field the same way without touching its EditText.
 */
package com.yandex.pay.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.yandex.pay.core.databinding.YandexpayCardNumberInputBinding
import com.yandex.pay.core.databinding.YandexpayCvnInputBinding
import com.yandex.pay.core.databinding.YandexpayExpirationDateInputBinding

/** A labelled field of the card form. */
internal abstract class CardInput(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Set by a subclass's property initializer, which runs after this class's init block, so the
     * init block must not use it.
     */
    protected abstract val edit: EditText

    val value: String get() = edit.text.toString()
    val hasFocus: Boolean get() = edit.hasFocus()

    init {
        orientation = VERTICAL
    }

    fun focus() {
        edit.requestFocus()
    }

    /** Drops focus and any error mark; the text stays. */
    fun reset() {
        edit.clearFocus()
        edit.error = null
    }

    fun setDisabled(disabled: Boolean) {
        edit.isEnabled = !disabled
    }

    fun applySuggestion(suggestion: String) {
        edit.setText(suggestion)
        // Moves the cursor to the end, so typing continues after the suggested text.
        edit.setSelection(suggestion.length)
    }

    /**
     * Replaces any focus listener already set on the field. The action runs only when focus is
     * gained, never when it is lost.
     */
    fun setOnFocusGained(action: () -> Unit) = edit.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) action() }

    /**
     * Any editor action runs the action, not only one particular IME action. Returning true
     * consumes the event.
     */
    fun setOnKeyboardAction(action: () -> Unit) = edit.setOnEditorActionListener { _, _, _ -> action(); true }

    fun setOnValueChanged(action: () -> Unit) {
        // Adds a new watcher on each call instead of replacing one, so calling this twice runs
        // both actions. Text set by applySuggestion also triggers it.
        edit.doAfterTextChanged { action() }
    }
}

internal class CardNumberInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardInput(context, attrs) {
    override val edit: EditText = YandexpayCardNumberInputBinding.inflate(LayoutInflater.from(context), this).cardNumberEdit
}

internal class ExpirationDateInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardInput(context, attrs) {
    override val edit: EditText = YandexpayExpirationDateInputBinding.inflate(LayoutInflater.from(context), this).input
}

internal class CvnInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardInput(context, attrs) {
    override val edit: EditText = YandexpayCvnInputBinding.inflate(LayoutInflater.from(context), this).cvnEdit
}
