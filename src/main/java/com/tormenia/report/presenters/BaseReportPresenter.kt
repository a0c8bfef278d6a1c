package com.tormenia.report.presenters

import android.content.Context
import com.tormenia.adapters.details.TextDataItem
import com.tormenia.adapters.details.VehicleData
import report.ReportData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

/** A presenter that builds a whole report section at once (buildReport). */
abstract class BaseReportPresenter(data: ReportData) : DetailsPresenter(data, null) {

    open fun buildReport(context: Context, dataList: MutableList<VehicleData>, apiRequestInfo: RemoteRequest?) {}

    override fun fillDataList(context: Context, dataList: MutableList<VehicleData>, apiRequestInfo: RemoteRequest?) =
        buildReport(context, dataList, apiRequestInfo)

    /** The note that some sources have not given their part of the summary. */
    protected fun addSummary(context: Context, dataList: MutableList<VehicleData>) {
        dataList.add(TextDataItem(context.getString(R.string.summary_sources_missing)))
    }
}
