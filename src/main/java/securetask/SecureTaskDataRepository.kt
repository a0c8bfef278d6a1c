package securetask

import io.reactivex.Observable
import persistence.PersistentStorage

/** The session task the back end gave at start. */
class SecureTaskDataRepository(persistentStorage: PersistentStorage) {
    private val task = persistentStorage.int("api:secure:task", 0)

    fun save(value: Int) = task.set(value)

    fun observeTask(): Observable<Int> = task.observe()
}
