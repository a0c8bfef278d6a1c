package com.tormenia.ui.history

import shared.AccountRepository
import com.tormenia.api.ru.RuApiService
import io.reactivex.Completable
import io.reactivex.Single

class HistoryKartotekaSource(
    private val api: RuApiService,
    private val authProvider: AccountRepository
) : HistorySource {
    override val title: String get() = ""

    override fun load(): Single<List<HistoryItem>> {
        // The session token is read when load() is called, not when the Single is subscribed; with
        // nobody signed in there is none, and the request fails.
        return  api.getKartotekaHistory(authProvider.account().token())
            .map {
                it.records.map { KartotekaHistoryItem(it) }
            }
    }

    override fun delete(item: HistoryItem): Completable {
        return Completable.complete()
    }
}
