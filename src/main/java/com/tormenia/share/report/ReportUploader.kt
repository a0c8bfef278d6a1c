package com.tormenia.share.report

import com.tormenia.adapters.details.VehicleData
import io.reactivex.SingleSource

/** Uploads a shared report's rows (its page count and title) and answers the report's address. */
interface ReportUploader {
    fun upload(pages: Int, title: String, items: List<VehicleData>): SingleSource<out String>
}
