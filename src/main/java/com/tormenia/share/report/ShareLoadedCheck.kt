/*
 * Serves the loaded vehicle data only when checkLoaded accepts the request's isPro flag, and
 * otherwise fails with ErrorDataNotLoaded.
 */
package com.tormenia.share.report

import billing.DownloadRequest
import com.tormenia.adapters.details.VehicleData
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.jvm.internal.Lambda

internal class ShareLoadedCheck protected constructor() : Lambda<SingleSource<out List<VehicleData>>>(0), Function1<DownloadRequest, SingleSource<out List<VehicleData>>> {

    /**
     * Both properties must be assigned before invoke, since reading an unset lateinit property
     * throws.
     */
    lateinit var checkLoaded: (Boolean) -> Boolean
    lateinit var loadedData: Single<List<VehicleData>>

    override fun invoke(pro: DownloadRequest): SingleSource<out List<VehicleData>> =
        if (!checkLoaded(pro.isPro))
            Single.error(ErrorDataNotLoaded())
        else
            loadedData
}
