/*
 * Formats an int by handing it to Utils.int2String, exposed as a static for Java callers.
 */
package ru.tordalia.lanrano.utils

object TwoDigitFormatter {
    /** 7 gives "07", 12 stays "12". */
    @JvmStatic
    fun format(value: Int): String = Utils.int2String(value)
}
