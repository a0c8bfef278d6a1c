package com.example

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The current time in a pattern's format. */
object DateFormatter {
    @JvmStatic
    fun format(pattern: String): String = SimpleDateFormat(pattern, Locale("ru")).format(Date())

    fun formatNow(pattern: String): String = format(pattern)
}
