/*
 * Maps a loaded vehicle data list to an upload by calling service.upload with the configured page
 * count and title; service and title must be assigned before invoke.
 */
package com.tormenia.share.report

import com.tormenia.adapters.details.VehicleData
import io.reactivex.SingleSource
import kotlin.jvm.internal.Lambda

internal class ShareTitleMapper protected constructor() : Lambda<SingleSource<out String>>(0), Function1<List<VehicleData>, SingleSource<out String>> {

    lateinit var service: ReportUploader
    @JvmField
    var pages: Int = 0
    lateinit var title: String

    override fun invoke(it: List<VehicleData>): SingleSource<out String> =
        service.upload(pages, title, it)
}
