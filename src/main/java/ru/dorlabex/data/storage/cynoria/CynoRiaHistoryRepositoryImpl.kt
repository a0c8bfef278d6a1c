/*
 * Reads and writes vehicle history records keyed by vin and cynoRia through the DAO that
 * HistoryDatabase exposes, converting between the domain GosNumHistoryItem and
 * CynoRiaHistoryEntity. Each operation returns an Rx Completable or Single with the project's
 * scheduler extensions already applied, so callers subscribe without choosing threads.
 */
package ru.dorlabex.data.storage.cynoria

import com.tormenia.database.HistoryDatabase
import model.GosNumHistoryItem
import repository.GosNumHistoryRepository
import io.reactivex.Completable
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle

/**
 * Stores cynoria history rows through the DAO and maps them to and from GosNumHistoryItem.
 */
class CynoRiaHistoryRepositoryImpl(
    historyDatabase: HistoryDatabase,
) : GosNumHistoryRepository {

    private val historyDao = historyDatabase.cynoRiaDao

    /**
     * Both keys go to the DAO delete, so the row to remove is picked by the vin and cynoRia pair
     * together.
     */
    override fun remove(vin: String, cynoRia: String): Completable =
        historyDao.delete(vin, cynoRia).applySchedulers()

    /**
     * A null comment is stored as an empty string, so an item saved with comment = null comes back
     * from getHistory with comment "" and not null.
     */
    override fun save(data: GosNumHistoryItem): Completable =
        data.run {
            historyDao.insert(
                // a Java class (Room's processor reads it): its arguments go by position
                CynoRiaHistoryEntity(
                    vin,
                    cynoRia,
                    date,
                    brand,
                    region,
                    model,
                    comment.orEmpty()
                )
            ).applySchedulers()
        }

    /**
     * Each entity is copied field by field into a GosNumHistoryItem inside the Single, so the list
     * keeps the DAO's order and size.
     */
    override fun getHistory(): Single<List<GosNumHistoryItem>> =
        historyDao.getAll()
            .map { list ->
                list.map {
                    GosNumHistoryItem(
                        vin = it.vin,
                        cynoRia = it.cynoRia,
                        date = it.date,
                        brand = it.brand,
                        region = it.region,
                        model = it.model,
                        comment = it.comment
                    )
                }
            }.applySchedulersSingle()
}
