/*
 * Shows a paywall notification from a background WorkManager job, but only to users without an
 * active pro state. createWork first reads the pro state. For users without pro, it optionally
 * logs an analytics event, then builds the notification from the worker's input data. Taps open an
 * activity whose intent carries the action and analytics extras. Services are resolved from Koin
 * lazily, so nothing is looked up until createWork runs.
 */
package ru.dorlabex.arch.domain.common.notifications

import org.koin.core.component.KoinComponent
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.Keep
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import logging.Logger
import com.example.AppPreferences
import ru.dorlabex.arch.domain.common.NotificationService
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import kotlin.LazyThreadSafetyMode

@Keep
class PaywallNotificationJob(appContext: Context, params: WorkerParameters) : RxWorker(appContext, params), KoinComponent {

    /**
     * Each dependency is fetched from Koin on first access, and SYNCHRONIZED lets only one thread
     * run that lookup.
     */
    val notificationService: NotificationService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<NotificationService>() }
    val extAnalyticsInteractor: ExtAnalyticsInteractor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<ExtAnalyticsInteractor>() }
    val proButtonStateLogic: ProButtonStateLogic by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<ProButtonStateLogic>() }
    val intentBuilder: IntentBuilder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<IntentBuilder>() }
    private val prefs: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AppPreferences>() }

    /**
     * The whole result depends on the pro-state Single. Any error there, or an exception thrown
     * inside flatMap, reaches WorkManager as an error of the returned Single instead of a Result.
     */
    override fun createWork(): Single<ListenableWorker.Result> = proButtonStateLogic.getProState().flatMap { pro ->
        Logger.log(
            """
                run notification 
                    pro: ${pro.isActive} 
                    tags: ${tags.joinToString(",")},
                    inputData: ${inputData.keyValueMap.keys.joinToString { "$it=${inputData.keyValueMap[it]}" }}
            """.trimIndent()
        )
        // Pro users get no paywall notification
        if (pro.isActive) {
            Logger.log("Will skip")
            Single.just(ListenableWorker.Result.success())
        } else {
            // The push "send" event is logged only when the job was given an "analytics" value,
            // which becomes the key inside "state".
            inputData.getString("analytics")?.let { extAnalyticsInteractor.logEvent("push", mapOf("state" to mapOf(it to "send"))) }
            Logger.log("Will show notification")
            // A missing "title" or "message" makes the !! throw inside flatMap. The id falls back
            // to 256, so jobs without an id replace each other's notification.
            notificationService.showNotification(
                id = inputData.getInt("id", 256),
                title = inputData.getString("title")!!,
                message = inputData.getString("message")!!,
                action = intentBuilder.build()?.apply {
                    this.putExtra("extra:notification:action", inputData.getString("action"))
                    this.putExtra("extra:notification:analytics", inputData.getString("analytics"))
                }?.let {
                    // The request code is the notification id, so each notification keeps its own
                    // pending intent. With FLAG_UPDATE_CURRENT, a matching pending intent takes the
                    // newest action and analytics extras.
                    PendingIntent.getActivity(
                        applicationContext,
                        inputData.getInt("id", 256),
                        it,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
            ).toSingle { ListenableWorker.Result.success() }
        }
    }
}
