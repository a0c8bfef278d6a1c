package com.example

import android.widget.EditText
import ru.likemobile.checkauto.R

/** Checks a typed registration plate: letter, three digits, two letters, a region of two or three digits. */
object TextValidator {

    private val PLATE = Regex("[АВЕКМНОРСТУХABEKMHOPCTYX]\\d{3}[АВЕКМНОРСТУХABEKMHOPCTYX]{2}\\d{2,3}")

    /** Marks the field with an error when the plate does not match. */
    @JvmStatic
    fun isValid(editText: EditText): Boolean {
        val plate = editText.text.toString().replace(" ", "").uppercase()
        if (!PLATE.matches(plate)) {
            editText.error = editText.context.getString(R.string.hint_number_car)
            return false
        }
        return true
    }
}
