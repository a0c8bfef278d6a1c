package ru.tordalia.lanrano.checks

import android.widget.EditText
import ru.likemobile.checkauto.R

/** The monitoring screen's VIN rule: 17 Latin letters (no I, O, Q) and digits; a wrong one marks the field. */
object CheckPresenter {
    private val VIN = Regex("[A-HJ-NPR-Z0-9]{17}")

    @JvmStatic
    fun isVinValid(editText: EditText): Boolean {
        if (VIN.matches(editText.text.toString().trim().uppercase())) return true
        editText.error = editText.context.getString(R.string.hint_number_vin_not_correct)
        return false
    }
}
