/*
 * Builds one Koin module of singletons for the network layer: a Gson with a custom TOItem adapter,
 * a base URL string, an OkHttp client, and a Retrofit that combines all three. It then adds the
 * API interfaces that Retrofit creates and the services wired from them by type. Each single is
 * made on its first lookup and then reused. The URL comes from the api.base.url system property
 * when it is set, else from a string resource, which needs the Koin application started with an
 * Android context.
 */
package M9

import com.google.gson.Gson
import com.tormenia.api.CustomDns
import com.tormenia.api.SecureTaskRefresher
import com.tormenia.api.ValdeniaClient
import com.tormenia.api.queue.ApiQueue
import com.tormenia.api.ru.AutoRuApiService
import com.tormenia.api.ru.RuApiService
import com.tormenia.api.ru.RuSecureTaskRefresher
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.google.gson.GsonBuilder
import com.tormenia.api.TOItemSerializer
import ru.tordalia.lanrano.model.TO.TOItem
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.dorlabex.arch.domain.common.interactors.FilePathInteractor
import ru.tordalia.lanrano.R
import securetask.SecureTaskDataRepository
import service.ReportUploader

object NetworkModules {
    fun modules(): List<Module> = listOf(
        module {
            // the TO (diagnostic card) answers' items pass through their serializer: a missing plate reads ""
            single { GsonBuilder().registerTypeAdapter(TOItem::class.java, TOItemSerializer()).create() }
            // The back end's address: the system property api.base.url, else the app's setting.
            single(named("api:url")) { System.getProperty("api.base.url") ?: androidContext().getString(R.string.api_base_url) }
            // Retrofit takes this client through get(), so every request's host lookup goes
            // through CustomDns.
            single { OkHttpClient.Builder().dns(CustomDns()).build() }
            single {
                // Retrofit requires the base URL to end in a slash; otherwise this single throws
                // when it is first resolved.
                Retrofit.Builder()
                    .baseUrl(get<String>(named("api:url")))
                    .client(get())
                    // callbacks (Call.enqueue) come on the main thread, where the screens handle them
                    .callbackExecutor(android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(get()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
            // Both interfaces share the one Retrofit, so they use the same URL, client and
            // converters.
            single { get<Retrofit>().create(AutoRuApiService::class.java) }
            single { get<Retrofit>().create(ValdeniaClient::class.java) }
            single { ReportUploader() }
            single { SecureTaskDataRepository(get()) }
            single<SecureTaskRefresher> { RuSecureTaskRefresher(get(), get(), get()) }
            single { ApiQueue(get(), get(), get()) }
            single { FilePathInteractor() }
            single { RuApiService(androidContext(), get(), get(), get(), get(), get(), get()) }
        }
    )
}
