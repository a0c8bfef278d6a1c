/*
 * Replaces the system keyboard for a set of text fields: registerEditText hooks each field's focus
 * and clicks so the keyboard follows the field being typed in, setKeyboardRes builds rows of
 * equal-width buttons from a JSON resource, and a press either edits that field or runs the action
 * listener.
 */
package com.tormenia.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import org.json.JSONArray

/**
 * An on-screen keyboard whose keys come from a JSON raw resource: an array of rows, each an array
 * of key labels; "del" erases, "action" runs the action listener. It types into the registered
 * field that has focus and shows while one of them has focus.
 */
class FloatingJsonKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val fields = mutableListOf<EditText>()
    private var target: EditText? = null
    private var actionListener: () -> Unit = {}

    init {
        orientation = VERTICAL
    }

    fun registerEditText(editText: EditText) {
        fields += editText
        // Turning off soft input on focus keeps the system keyboard from opening over this one.
        editText.showSoftInputOnFocus = false
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                target = v as EditText
                visibility = View.VISIBLE
            } else if (target === v) {
                target = null
                visibility = View.GONE
            }
        }
        editText.setOnClickListener {
            target = editText
            visibility = View.VISIBLE
        }
    }

    fun setKeyboardRes(res: Int) {
        removeAllViews()
        // Malformed JSON throws a JSONException after the old keys are already removed.
        val rows = JSONArray(resources.openRawResource(res).bufferedReader().use { it.readText() })
        for (r in 0 until rows.length()) {
            val keys = rows.getJSONArray(r)
            val row = LinearLayout(context)
            for (k in 0 until keys.length()) {
                val label = keys.getString(k)
                row.addView(Button(context).apply {
                    // The del and action keys show their own captions, but press still receives
                    // the raw label.
                    text = if (label == "del") "⌫" else if (label == "action") "Найти" else label
                    setOnClickListener { press(label) }
                }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setActionListener(listener: () -> Unit) {
        actionListener = listener
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    private fun press(label: String) {
        // Without a target the first visible registered field takes the key, and with none the
        // press is dropped. For text A12, del deletes from 2 to 3, leaving A1; a multi-letter
        // label is appended whole.
        val field = target ?: fields.firstOrNull { it.visibility == View.VISIBLE } ?: return
        val text = field.text
        when (label) {
            "action" -> actionListener()
            "del" -> if (text.isNotEmpty()) text.delete(text.length - 1, text.length)
            else -> text.append(label)
        }
    }
}
