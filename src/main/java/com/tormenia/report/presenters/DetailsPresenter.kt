/*
 * Section presenters extend this base: a subclass appends its rows to the shared list in
 * fillDataList, using these helpers to add a waiting header, skip absent rows and pick a header
 * color from a response's HTTP status.
 */
package com.tormenia.report.presenters

import android.content.Context
import com.tormenia.adapters.details.HeaderColoring
import com.tormenia.adapters.details.HeaderItem
import com.tormenia.adapters.details.VehicleData
import report.ReportData
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

/** Turns a report's stored responses into the rows of one section. */
abstract class DetailsPresenter(val data: ReportData, val headerColoring: HeaderColoring?) {

    abstract fun fillDataList(context: Context, dataList: MutableList<VehicleData>, apiRequestInfo: RemoteRequest?)

    /** The section while its source has not answered. */
    protected fun addEmptyState(context: Context, dataList: MutableList<VehicleData>) {
        dataList.add(HeaderItem(context.getString(R.string.report_loading), R.integer.icon_ok, getStatusColor(null), null))
    }

    protected fun addItems(context: Context, dataList: MutableList<VehicleData>, items: List<VehicleData?>) {
        dataList.addAll(items.filterNotNull())
    }

    /**
     * No response yet gives the section's own header color, or a fixed fallback when none was
     * given; status 200 gives one fixed color, and any other status, such as 404, gives another.
     */
    protected fun getStatusColor(response: ResponseData?): Int = when (response?.statusCode) {
        null -> headerColoring?.color ?: 0xFF9E9E9E.toInt()
        200 -> 0xFF2E7D32.toInt()
        else -> 0xFFC62828.toInt()
    }
}
