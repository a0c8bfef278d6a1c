package ru.dorlabex.arch.domain.common

import android.text.InputFilter
import android.text.Spanned

/** Lets only letters and digits into a search field. */
class InputCharsFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() }
        return if (kept.length == end - start) null else kept
    }
}
