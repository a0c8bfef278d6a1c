/*
 * Wires the plate search into Koin: its partner-page and back-end loaders under string qualifiers,
 * the history database with its migration chain, the history repository and the found use case.
 * The search interactor is assembled from those named sources and other resolved dependencies.
 */
package ru.dorlabex.data.storage.cynoria

import androidx.room.Room
import com.tormenia.database.HistoryDatabase
import com.tormenia.gn.search.CynoRiaFoundUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.data.ru.cynoria.ApiCynoriaDataLoader
import ru.dorlabex.data.ru.cynoria.CynoRiaApi
import ru.dorlabex.data.ru.cynoria.CynoRiaSearchInteractor
import ru.dorlabex.data.ru.cynoria.ValdeniaCynoriaSearchRepository
import ru.dorlabex.data.ru.webbankiru.AlphaDataLoader
import ru.dorlabex.data.ru.websravni.SravniRuDataLoader
import repository.GosNumHistoryRepository
import shared.AccountRepository
import validation.GosNumValidationUseCase

object CynoriaModules {
    fun modules(): List<Module> = listOf(
        module {
            single { CynoRiaApi() }
            // the plate search's partner pages, read in a WebView
            single<ApiDataLoader>(named("web:sravni-ru")) { SravniRuDataLoader(androidContext(), get(), get(), get()) }
            single<ApiDataLoader>(named("web:alpha")) { AlphaDataLoader(get(), get(), get(), get()) }
            // The base address is the String bound under api:url, and Koin fails on first creation
            // if that binding cannot be resolved.
            single<ApiDataLoader>(named("api:gosnum")) { ApiCynoriaDataLoader(get(), get(named("api:url"))) }
            single { GosNumValidationUseCase() }
            single { AccountRepository() }
            // Plate searches are counted against the request limiter resolved here.
            single { ValdeniaCynoriaSearchRepository(get()) }
            single {
                // Room chains the listed migrations from the on-disk version. No destructive
                // fallback is set, so an upgrade step the list does not cover makes opening fail.
                Room.databaseBuilder(androidContext(), HistoryDatabase::class.java, "history")
                    .addMigrations(HistoryDatabase.MIGRATION_1_2, HistoryDatabase.MIGRATION_2_3, HistoryDatabase.MIGRATION_3_4,
                        HistoryDatabase.MIGRATION_4_5, HistoryDatabase.MIGRATION_5_6, HistoryDatabase.MIGRATION_6_7, HistoryDatabase.MIGRATION_7_8)
                    .build()
            }
            // Consumers ask for the GosNumHistoryRepository interface and receive
            // CynoRiaHistoryRepositoryImpl.
            single<GosNumHistoryRepository> { CynoRiaHistoryRepositoryImpl(get()) }
            single { CynoRiaFoundUseCase(get(), get()) }
            single {
                // Named arguments pin each source to its qualifier. web:autoteka:data is bound in
                // WebsravniModules, so both module lists must be loaded together, and
                // remote:ru:osago:db and debug must also resolve.
                CynoRiaSearchInteractor(
                    preferenceRepo = get(),
                    requestLimiter = get(),
                    remoteConfigProvider = get(),
                    analyticsHandler = get(),
                    gson = get(),
                    cynoRiaValidationUseCase = get(),
                    sravniRuDataSource = get(named("web:sravni-ru")),
                    alphaDataSource = get(named("web:alpha")),
                    nsisDataSource = get(named("api:gosnum")),
                    autotekaDataSource = get(named("web:autoteka:data")),
                    osagoDbDataSource = get(named("remote:ru:osago:db")),
                    persistentStorage = get(),
                    cacheInteractor = get(),
                    extAnalyticsInteractor = get(),
                    debug = get(named("debug")),
                    versionCode = 0,
                    valdeniaCynoriaSearchRepository = get(),
                    sessionNumberProvider = get(),
                )
            }
        }
    )
}
