/*
 * Builds the data-layer Koin graph: the remote API modules from dataRemoteRuApiDataModules plus
 * one module of singletons. Most constructor arguments come from get(), so each one needs a
 * matching definition in the started graph, or resolution fails when the singleton is first
 * created.
 */
package da

import com.tormenia.api.ru.RuStartInfoInteractor
import config.RemoteConfigInteractor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import androidx.room.Room
import com.tormenia.cache.CacheDatabase
import com.tormenia.cache.RoomCacheStorage
import repository.CacheRepository
import repository.GibddModeLoader
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.StartInfoInteractor
import ru.dorlabex.arch.domain.common.repo.remote.CarCorrectDataRepository
import ru.dorlabex.arch.domain.common.repo.remote.LocalRequestDataLoader
import ru.dorlabex.arch.domain.common.interactors.PhotoVH
import ru.dorlabex.data.remote.dataRemoteRuApiDataModules
import startinfo.CloudPriceConfig

object DataModules {
    fun modules(): List<Module> = dataRemoteRuApiDataModules() + module {
        // The cache database file is named report_cache. As a single, it is built once per Koin
        // application, on first request.
        single {
            // the loaders store and drop answers on the thread they run on, the main one among them
            CacheRepository(RoomCacheStorage(Room.databaseBuilder(androidContext(), CacheDatabase::class.java, "report_cache").allowMainThreadQueries().build()))
        }
        single { GibddModeLoader() }
        single { CarCorrectDataRepository(get()) }
        single { LocalRequestDataLoader(get()) }
        single { Preferences(get()) }
        single { PhotoVH(androidContext()) }
        single { CloudPriceConfig("299", "1299", "199") }
        single { RemoteConfigInteractor(get(), get()) }
        single<StartInfoInteractor> {
            // named("debug") resolves the Boolean registered under that qualifier, which is false
            // in configModules. The trailing "ru" is passed as a plain string, and the other
            // arguments are matched by type.
            RuStartInfoInteractor(get(), get(), get(), get(), get(), get(), get(), get(), get(named("debug")), get(), "ru")
        }
    }
}
