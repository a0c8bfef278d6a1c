package repository

import io.reactivex.Completable
import io.reactivex.Single
import model.GosNumHistoryItem

/** The plate history: the plates whose VIN a search found. */
interface GosNumHistoryRepository {
    fun remove(vin: String, cynoRia: String): Completable
    fun save(data: GosNumHistoryItem): Completable
    fun getHistory(): Single<List<GosNumHistoryItem>>
}
