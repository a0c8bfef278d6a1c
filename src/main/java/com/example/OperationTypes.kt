package com.example

import android.content.Context
import ru.likemobile.checkauto.R

/** The names of the GIBDD registration actions by their codes. */
object OperationTypes {
    fun getName(context: Context, code: String?): String {
        val codes = context.resources.getStringArray(R.array.operation_type_codes)
        val names = context.resources.getStringArray(R.array.operation_type_names)
        return names.getOrNull(codes.indexOf(code)) ?: code.orEmpty()
    }
}
