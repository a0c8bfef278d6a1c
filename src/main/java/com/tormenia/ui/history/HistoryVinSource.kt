package com.tormenia.ui.history

import images.ImagesData
import osago.OsagoData
import historyitems.HistoryItem
import historyitems.VinHistoryItem
import vin.VinSource
import android.content.Context
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

/**
 * Builds the VIN history list, giving each saved VIN an image URL and an OSAGO number from cached
 * responses where one matches.
 */
internal class HistoryVinSource(
    private val context: Context,
    private val vinSource: VinSource,
    private val cacheInteractor: CacheInteractor,
    private val gson: Gson
) : HistorySource {

    override fun load(): Single<List<HistoryItem>> {
        val vins = vinSource.load()
        val remoteImages = cacheInteractor.loadAllResponses("data:remote:autoteka:data")
            .map { list ->
                list.mapNotNull { data ->
                    try {
                        CacheData(
                            images = gson.fromJson(data.json, ImagesData::class.java),
                            key = data.key
                        )
                    } catch (e: Throwable) {
                        // A cache entry that fails to parse is skipped, so one bad entry does not
                        // fail the whole list.
                        null
                    }
                }
            }
        val osagoImages = cacheInteractor.loadAllResponses("osago:nsis")
            .map { list ->
                list.mapNotNull { data ->
                    try {
                        OsagoCacheData(
                            data = gson.fromJson(data.json, OsagoData::class.java),
                            key = data.key,
                        )
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
        // Emits only once all three sources succeed, and an error from any of them fails the load.
        return Single.zip(vins, remoteImages, osagoImages) { v, i, o ->
            CombinedData(v, i, o)
        }.map { data ->
            data.vins.map { vin ->
                // Cached entries match a VIN either by their own VIN or by a cache key containing it
                val image = data.images.firstOrNull { it.images.vin == vin.value || it.key.contains(vin.value) }?.images?.url
                // The first matching entry wins, and with no match the item gets null.
                val osago = data.cynoRia.firstOrNull { it.data.vin == vin.value || it.key.contains(vin.value) }?.data?.nsis
                VinHistoryItem(vin = vin, imageUrl = image, osagoNumber = osago)
            }
        }
    }

    override fun getTitle(): String = context.getString(R.string.history_vin_title)

    override fun remove(item: HistoryItem): Completable {
        // Throws ClassCastException for any other HistoryItem type.
        item as VinHistoryItem
        return vinSource.remove(item.vin.id)
    }
}
