/*
 * Builds history items from locally stored number lookups. load zips the DAO rows with all
 * responses cached under one key. It turns each row into a GosNumHistoryItem with its parsed
 * kartoteka info and, when a cache entry's key mentions the row's number or VIN, that entry's
 * photo URL. delete removes a row by its VIN and number.
 */
package com.tormenia.ui.history

import imagedata.ImagesData
import core.data.db.GosNumDao
import android.content.Context
import com.google.gson.Gson
import com.tormenia.models.KartotekaInfo
import io.reactivex.Completable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.tordalia.lanrano.R

class HistoryCynoriaSource(
    private val ctx: Context,
    private val historyDatabase: GosNumDao,
    private val gson: Gson,
    private val cacheInteractor: CacheInteractor
) : HistorySource {
    override val title: String get() = ctx.getString(R.string.history_cynoria_title)

    override fun load(): Single<List<HistoryItem>> {
        val vins = historyDatabase.getAll()
        val images = cacheInteractor.loadAllResponses("data:remote:autoteka:data")
            .map { images ->
                images.mapNotNull {
                    // Bodies that fail to parse are dropped rather than failing the load.
                    runCatching {
                        CacheData(gson.fromJson(it.body, ImagesData::class.java), it.key)
                    }.getOrNull()
                }
            }

        return Single.zip(vins, images) { vinItems, cachedImages -> Combined(vinItems, cachedImages) }
            .map { ci ->
                ci.vins.map {
                    // A malformed kartoteka JSON throws here and fails the whole list.
                    val kartotekaInfo = gson.fromJson(it.kartoteka, KartotekaInfo::class.java)
                    // Cached images match by a cache key containing the number or VIN
                    val cacheEntry = ci.images.firstOrNull { entry -> entry.key.contains(it.cynoRia) ||
                            entry.key.contains(it.vin) }
                    // With no matching entry, or no images in it, the item gets a null photo URL.
                    GosNumHistoryItem(it, kartotekaInfo, cacheEntry?.images?.photoUrl)
                }
            }
    }

    override fun delete(item: HistoryItem): Completable {
        // Any other HistoryItem type throws ClassCastException here.
        item as GosNumHistoryItem
        return historyDatabase.delete(item.vin.vin, item.vin.cynoRia)
    }
}
