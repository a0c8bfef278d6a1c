package phonehistory

import com.example.PhoneCheckDatabase
import io.reactivex.Completable
import io.reactivex.Single

/** A phone number checked on the device, as the phone check saved it. */
data class PhoneHistoryEntry(val id: Long, val phone: String)

/** The phone checks kept on the device (PhoneCheckDatabase), newest first. */
class PhoneHistoryRepository(private val database: PhoneCheckDatabase) {

    fun getAll(): Single<List<PhoneHistoryEntry>> = Single.fromCallable {
        database.open()
        database.phones().also { database.close() }
    }

    fun delete(entry: PhoneHistoryEntry): Completable = Completable.fromAction {
        database.open()
        database.delete(entry.id)
        database.close()
    }
}
