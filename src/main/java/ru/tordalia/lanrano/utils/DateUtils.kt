package ru.tordalia.lanrano.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** The fines' dates: the service writes yyyy-MM-dd (maybe with a time) or dd.MM.yyyy. */
object DateUtils {
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    /** The date's time in ms; 0 when it can't be read. */
    @JvmStatic
    fun parseDate(date: String): Long {
        for (format in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd.MM.yyyy")) {
            try {
                return SimpleDateFormat(format, Locale.US).apply { isLenient = false }.parse(date)!!.time
            } catch (e: ParseException) {
            }
        }
        return 0
    }

    /** The date written in another format; the text as it came when it can't be read. */
    @JvmStatic
    fun formatDate(date: String?, inFormat: String, outFormat: String): String? = try {
        SimpleDateFormat(outFormat, Locale("ru")).format(SimpleDateFormat(inFormat, Locale.US).parse(date!!)!!)
    } catch (e: Exception) {
        date
    }
}
