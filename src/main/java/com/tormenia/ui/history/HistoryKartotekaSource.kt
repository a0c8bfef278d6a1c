package com.tormenia.ui.history

import historyitems.HistoryItem
import auth.AuthProvider
import com.tormenia.api.ru.RuApiService
import io.reactivex.Completable
import io.reactivex.Single

class HistoryKartotekaSource(
    private val api: RuApiService,
    private val authProvider: AuthProvider
) : HistorySource {
    override val title: String get() = ""

    override fun load(): Single<List<HistoryItem>> {
        // The session token is read when load() is called, not when the Single is subscribed.
        return  api.getKartotekaHistory(authProvider.session.token)
            .map {
                it.items.map { KartotekaHistoryItem(it) }
            }
    }

    override fun delete(item: HistoryItem): Completable {
        return Completable.complete()
    }
}
