/*
 * Supplies a per-installation id: a random UUID created on the first request and stored under
 * device:id.
 */
package core

import android.content.Context
import java.util.UUID
import persistence.PersistentStorage
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.interactors.PrefsStorage

/** The id of this installation, made once and kept. */
class DeviceIdProvider(
    private val context: Context,
    private val preferences: Preferences,
    storage: PersistentStorage,
    private val prefsStorage: PrefsStorage,
) {
    private val id = storage.string("device:id", "")

    /**
     * An empty stored value means no id yet. The new UUID is saved before it is returned, so later
     * calls reuse it.
     */
    fun deviceId(): String = id.get().ifEmpty { UUID.randomUUID().toString().also { id.set(it) } }
}
