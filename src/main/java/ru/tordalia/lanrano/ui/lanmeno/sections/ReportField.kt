package ru.tordalia.lanrano.ui.lanmeno.sections

import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import palette.ReportColors

/** A row of a report section: a key and its value. */
data class ReportField(
    val key: CharSequence,
    val value: CharSequence?,
    @ColorRes val valueTextColor: Int = ReportColors.valueText,
    @ColorRes val keyTextColor: Int = ReportColors.keyText,
    val showEmpty: Boolean = false,
    val withMovement: Boolean = false,
)

/** A titled group of rows in a report section. */
data class ReportSection(val title: CharSequence, val fields: List<ReportField>, @Dimension val padding: Int? = null)
