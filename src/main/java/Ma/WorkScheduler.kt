/*
 * Declares a class that only keeps a WorkManager and a persistent storage.
 */
package Ma

import androidx.work.WorkManager
import persistence.PersistentStorage

class WorkScheduler(private val workManager: WorkManager, private val persistentStorage: PersistentStorage)
