package com.tormenia.ui.history

import historyitems.GosNumHistoryItem
import historyitems.HistoryItem
import imagedata.ImagesData
import historydb.HistoryDatabase
import android.content.Context
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.entities.KartotekaInfo
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

class HistoryCynoriaSource(
    private val ctx: Context,
    private val historyDatabase: HistoryDatabase,
    private val gson: Gson,
    private val cacheInteractor: CacheInteractor
) : HistorySource {
    override val title: String get() = ctx.getString(R.string.history_cynoria_title)

    override fun load(): Single<List<HistoryItem>> {
        val vins = historyDatabase.getAll()
        // Cache entries that fail to parse as ImagesData are dropped instead of failing the whole
        // load.
        val images = cacheInteractor.loadAllResponses("data:remote:autoteka:data")
            .map { images ->
                images.mapNotNull {
                    runCatching {
                        CacheData(gson.fromJson(it.json, ImagesData::class.java), it.key)
                    }.getOrNull()
                }
            }

        // zip emits once both sources succeed. An error from either one fails the load.
        return Single.zip(vins, images) { v, i -> Combined(v, i) }
            .map { ci ->
                ci.vins.map {
                    // A malformed kartotekaJson throws here and fails the whole list.
                    val k = gson.fromJson(it.kartotekaJson, KartotekaInfo::class.java)
                    // Cached images match by number, or by a cache key containing the number or VIN
                    val i = ci.images.firstOrNull { i -> i.images.cynoria == it.cynoria ||
                            i.key.contains(it.cynoria) ||
                            i.key.contains(it.vin) }
                    // The first matching cache entry wins. With no match, the item has a null
                    // image.
                    GosNumHistoryItem(it, k, i?.images?.image)
                }
            }
    }

    override fun delete(item: HistoryItem): Completable {
        // Any other HistoryItem type throws ClassCastException.
        item as GosNumHistoryItem
        return historyDatabase.delete(item.vin.cynoria ,item.vin.vin)
    }
}
