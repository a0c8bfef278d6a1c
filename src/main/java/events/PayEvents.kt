package events

import analytics.MetricaEvent
import analytics.MetricaEvents
import analytics.PaymentContext
import android.content.Context
import android.util.Log
import com.yandex.pay.core.YandexPayEnvironment

/** Events of the SDK's public calls. */
enum class PayEvent {
    ReadyToPayFailed,
}

/** The SDK's metrica: the sheet's events and the SDK's own. */
interface YPayMetrica : PaymentContext {
    fun report(event: PayEvent)
}

/** Holds the id of the SDK's session, which every event and request carries. */
class SessionHolder(private val sessionId: String) {
    fun sessionId(): String = sessionId
}

object MetricaFactory {
    /** Sends one event: its name and parameters. */
    fun interface Reporter {
        fun send(name: String, params: Map<String, Any>)
    }

    /** The SDK's reporter: its events go to the log, tagged with the environment. */
    fun create(context: Context, environment: YandexPayEnvironment): Reporter =
        Reporter { name, params -> Log.i("YandexPayMetrica", "[${environment.name}] $name $params") }
}

/** Sends every event with the session id; [verbose] also logs each event's parameters. */
class ReportUploader(
    private val context: Context,
    private val verbose: Boolean,
    private val sessionId: String,
    private val reporter: MetricaFactory.Reporter,
    private val sessionHolder: SessionHolder,
) : YPayMetrica {
    private fun send(name: String, params: Map<String, Any>) {
        if (verbose) Log.d("YandexPayMetrica", "${context.packageName}: $name $params (session $sessionId)")
        reporter.send(name, params + ("session_id" to sessionHolder.sessionId()))
    }

    override fun report(event: MetricaEvent) = send(event.name, event.params)
    override fun track(event: MetricaEvents) = send(event.name, event.params)
    override fun report(event: PayEvent) = send(event.name, emptyMap())
}
