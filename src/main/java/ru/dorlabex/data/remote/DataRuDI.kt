/*
 * Builds the Koin dependency definitions for the remote Russian data sources and returns them as
 * two modules. The first registers repositories and the captcha bank loader as singletons keyed
 * only by class type. The second registers many ApiDataLoader implementations as singletons, each
 * under its own string qualifier so callers pick a loader by name. Each get() resolves from the
 * definitions loaded in the same Koin context, with the type taken from the constructor parameter
 * it fills.
 */
package ru.dorlabex.data.remote

import android.content.Context
import com.tormenia.api.ru.RuApiService
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import config.RemoteConfigInteractor
import ru.dorlabex.api.webyandex.YandexPhotoDataLoader
import ru.dorlabex.api.webyandex.YandexPhotoDataSource
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.repo.remote.CaptchaBankDataLoader
import ru.dorlabex.data.remote.ru.ApiRuLanmenoDataLoader
import ru.dorlabex.data.remote.ru.AutoZalvevoDataLoader
import ru.dorlabex.data.remote.ru.AutoZalvevoRepository
import ru.dorlabex.data.remote.ru.CarCommentsLoader
import ru.dorlabex.data.remote.ru.ApiOsagoDataLoader
import ru.dorlabex.data.remote.ru.ChatGptDataLoader
import ru.dorlabex.data.remote.ru.Calreria2DataLoader
import ru.dorlabex.data.remote.ru.Calreria2CynoriaDataLoader
import ru.dorlabex.data.remote.ru.CalreriaV2Repository
import ru.dorlabex.data.remote.ru.CustomsDataLoader
import ru.dorlabex.data.remote.ru.FitAutoLoader
import ru.dorlabex.data.remote.ru.LizingApiDataLoader
import ru.dorlabex.data.remote.ru.ValdeniaDataLoader
import ru.dorlabex.data.remote.ru.OsagoDataLoader
import ru.dorlabex.data.remote.ru.OsagoDbDataLoader
import ru.dorlabex.data.remote.ru.RecallDataLoader
import ru.dorlabex.data.remote.ru.RuApiBankDataLoader
import ru.dorlabex.data.remote.ru.TaxiDataLoader
import ru.dorlabex.data.remote.ru.TechDataLoader
import ru.dorlabex.data.remote.ru.UnofficialDataLoader
import ru.dorlabex.data.remote.ru.UnofficialDataRepository
import ru.dorlabex.data.remote.ru.VinZalvevoDataLoader
import ru.dorlabex.data.remote.ru.VinFormerRepository

/**
 * Each call builds new module objects for Koin to load at startup. The order of the two modules
 * does not matter for get(), because Koin looks up definitions across all loaded modules.
 */
fun dataRemoteRuApiDataModules(): List<Module> = listOf(
    module {
        // The number of get() calls must match the constructor's parameter count, and each is
        // typed by its position, so a constructor change needs the same change here.
        single<UnofficialDataRepository> { UnofficialDataRepository(get(), get(), get()) }
        // Bound to its own type without a qualifier, so it is injected by type rather than chosen
        // by name like the loaders below.
        single<CaptchaBankDataLoader> { CaptchaBankDataLoader(get(), get()) }
        single<VinFormerRepository> { VinFormerRepository(get(), get(), get()) }
        single<AutoZalvevoRepository> { AutoZalvevoRepository(get(), get(), get()) }
        single<CalreriaV2Repository> { CalreriaV2Repository(get(), get(), get(), get()) }
    },
    module {

        // RU
        single<ApiDataLoader>(named("remote:ru:bank")) { RuApiBankDataLoader(get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:gpt:chat")) {
            // Dependencies are resolved in this order before the loader is built
            val interactor: CacheInteractor = get()
            val extAnalyticsInteractor: ExtAnalyticsInteractor = get()
            val client: OkHttpClient = get()
            val remoteConfigInteractor: RemoteConfigInteractor = get()
            val gson: Gson = get()
            val context: Context = get()
            val service: RuApiService = get()
            // The explicit types on the locals above fix which definition each get() fetches. The
            // arguments are then reordered to match the constructor, which takes the cache
            // interactor last.
            ChatGptDataLoader(context, extAnalyticsInteractor, client, remoteConfigInteractor, gson, service, interactor)
        }
        // These loaders all share the ApiDataLoader type, so the qualifier string alone tells them
        // apart, and a consumer must request exactly the same string.
        single<ApiDataLoader>(named("remote:ru:zalvevo:merge")) { AutoZalvevoDataLoader(get(), get()) }
        single<ApiDataLoader>(named("remote:ru:comments")) { CarCommentsLoader(get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:osago")) { OsagoDataLoader(get(), get(), get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:lanmeno")) { ApiRuLanmenoDataLoader(get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:customs")) { CustomsDataLoader(get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:fit")) { FitAutoLoader(get(), get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:lizing")) { LizingApiDataLoader(get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:valdenia")) { ValdeniaDataLoader(get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:recall")) { RecallDataLoader(get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:taxi")) { TaxiDataLoader(get(), get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:tech")) { TechDataLoader(get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:unoff")) { UnofficialDataLoader(get(), get()) }
        single<ApiDataLoader>(named("remote:ru:vinformer")) { VinZalvevoDataLoader(get(), get()) }

        single<ApiDataLoader>(named("remote:ru:calreria:diag")) { Calreria2DataLoader(get(), get()) }
        single<ApiDataLoader>(named("remote:ru:calreria:gn")) { Calreria2CynoriaDataLoader(get(), get()) }

        // These sit beside "remote:ru:osago" as three separate singletons, and the caller's
        // qualifier decides which one it gets.
        single<ApiDataLoader>(named("remote:ru:osago:db")) { OsagoDbDataLoader(get(), get(), get(), get()) }
        single<ApiDataLoader>(named("remote:ru:osago:api")) { ApiOsagoDataLoader(get(), get(), get(), get()) }
        // The car's photos from Yandex Images, searched by the car's name and year in the report's WebView.
        single<ApiDataLoader>(named("web:yandex:photo")) { YandexPhotoDataLoader(get(), YandexPhotoDataSource(get())) }
    }
)
