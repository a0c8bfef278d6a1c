package ru.tordalia.lanrano.ui.lanmeno.vm

import report.ReportData

/** The report as the screen shows it. */
class ReportDataHolder(val data: ReportData)
