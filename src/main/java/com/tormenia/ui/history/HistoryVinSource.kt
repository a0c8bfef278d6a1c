/*
 * Builds the VIN history list by joining stored VINs with cached photo and OSAGO responses, which
 * Gson parses from JSON. The three loads are Singles combined by zip, so a result appears only
 * once all three succeed. Each VIN becomes one VinHistoryItem that carries a matched photo URL and
 * registration plate, or null for either. Deletion removes a VIN through the DAO by its id.
 */
package com.tormenia.ui.history

import imagedata.ImagesData
import osago.OsagoData
import core.data.db.VinDao
import android.content.Context
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.tordalia.lanrano.R

internal class HistoryVinSource(
    private val context: Context,
    private val vinSource: VinDao,
    private val cacheInteractor: CacheInteractor,
    private val gson: Gson
) : HistorySource {

    override fun load(): Single<List<HistoryItem>> {
        val vins = vinSource.load()
        // A body Gson cannot parse turns into null in the catch, so mapNotNull drops it instead of
        // failing the whole load.
        val remoteImages = cacheInteractor.loadAllResponses("data:remote:autoteka:data")
            .map { list ->
                list.mapNotNull { data ->
                    try {
                        CacheData(
                            images = gson.fromJson(data.body, ImagesData::class.java),
                            key = data.key
                        )
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
        val osagoImages = cacheInteractor.loadAllResponses("osago:nsis")
            .map { list ->
                list.mapNotNull { data ->
                    try {
                        OsagoCacheData(
                            data = gson.fromJson(data.body, OsagoData::class.java),
                            key = data.key,
                        )
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
        // If any of the three sources errors, zip fails the whole load.
        return Single.zip(vins, remoteImages, osagoImages) { v, i, o ->
            CombinedData(v, i, o)
        }.map { data ->
            data.vins.map { vin ->
                // Cached entries match a VIN by a cache key containing it, the OSAGO answers by their VIN too
                val image = data.images.firstOrNull { it.key.contains(vin.value) }?.images?.photoUrl
                val osago = data.cynoRia.firstOrNull { it.data.vin == vin.value || it.key.contains(vin.value) }?.data?.regPlate
                VinHistoryItem(vin = vin, imageUrl = image, osagoNumber = osago)
            }
        }
    }

    /**
     * Read from resources on each access.
     */
    override val title: String get() = context.getString(R.string.history_vin_title)

    override fun delete(item: HistoryItem): Completable {
        // Only a VinHistoryItem is accepted here, and any other HistoryItem makes this cast throw
        // ClassCastException.
        item as VinHistoryItem
        return vinSource.remove(item.vin.id)
    }
}
