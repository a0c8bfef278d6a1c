package storage

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import persistence.PersistentStorage
import ru.dorlabex.ext.persistent.RxPersistentStorage

object PersistentStorageFactory {
    /** The app's values live in the shared preferences file named after the app. */
    fun create(context: Context, name: String): PersistentStorage =
        RxPersistentStorage(RxSharedPreferences.create(context.getSharedPreferences(name, Context.MODE_PRIVATE)))
}
