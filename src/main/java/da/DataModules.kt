package da

import com.tormenia.api.ru.RuStartInfoInteractor
import config.RemoteConfigInteractor
import core.BillingStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.CacheRepository
import repository.DataRepository
import repository.GibddModeLoader
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.StartInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.CombinedApiDataLoaderInteractor
import ru.dorlabex.arch.domain.common.interactors.PhotoVH
import ru.dorlabex.data.remote.RemoteOptions
import ru.dorlabex.data.remote.dataRemoteRuApiDataModules
import ru.tordalia.lanrano.di.CombinedApiLoaderFactory
import settings.AppSettings
import startinfo.CloudPriceConfig

object DataModules {
    fun modules(): List<Module> = dataRemoteRuApiDataModules() + module {
        single { CacheRepository() }
        single { GibddModeLoader() }
        single { CacheInteractor(get(), get(), get()) }
        single { AnalyticsInteractor() }
        // AppPrefs needs it; AppComponent's full AppSettings is not in the build yet
        single { AppSettings() }
        single { Preferences(get()) }
        single { BillingStorage(get()) }
        single { PhotoVH(androidContext()) }
        single { CloudPriceConfig("299", "1299", "199") }
        single { RemoteConfigInteractor(get(), get()) }
        single<StartInfoInteractor> {
            RuStartInfoInteractor(get(), get(), get(), get(), get(), get(), get(), get(), get(named("debug")), get(), "ru")
        }
        // Which sources need pro (keys as in AppComponent's RemoteOptions).
        single {
            RemoteOptions(
                mapOf(
                    "remote:ru:bank" to true,
                    "remote:ru:osago" to false,
                    "remote:ru:tech" to false,
                    "remote:ru:recall" to false,
                    "remote:ru:taxi" to true,
                    "remote:ru:customs" to true,
                    "remote:ru:unoff" to false,
                    "remote:ru:vinformer" to false,
                    "remote:ru:lizing" to false,
                    "remote:ru:valdenia" to false,
                    "remote:ru:fit" to false,
                    "remote:ru:calreria:diag" to false,
                )
            )
        }
        // The report's sources (AppComponent's factory, with the loaders in the build).
        single<CombinedApiLoaderFactory> {
            object : CombinedApiLoaderFactory {
                override fun create(repository: DataRepository) = CombinedApiDataLoaderInteractor(
                    listOf(
                        "remote:ru:lanmeno", "remote:ru:comments", "remote:ru:tech", "remote:ru:recall", "remote:ru:unoff",
                        "remote:ru:osago:db", "remote:ru:bank", "remote:ru:taxi", "remote:ru:customs", "remote:ru:lizing",
                        "remote:ru:vinformer", "remote:ru:valdenia", "remote:ru:fit", "remote:ru:calreria:diag",
                    ).map { get(named(it)) },
                    repository,
                )
            }
        }
    }
}
