package config

import com.google.gson.Gson
import core.SearchSource
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Locale
import persistence.PersistentStorage

/**
 * The remote switches, read from the config JSON the back end serves (kept on the device).
 * There is no Firebase here: update() always takes its fallback, the server JSON.
 */
class RemoteConfigInteractor(persistentStorage: PersistentStorage, private val gson: Gson) {
    private val cachedJson = persistentStorage.string("fb:server", "")

    fun update(useFirebase: Boolean, remoteSuplier: () -> Single<String>, fail: () -> Unit): Completable {
        if (useFirebase) fail()
        return remoteSuplier()
            .doOnSuccess { if (it.isNotEmpty()) cachedJson.set(it) }
            .ignoreElement()
    }

    fun isSubscriptionEnabled() = isEnabled("Subscription_enabled")

    fun isTrialEnabled() = isEnabled("Trial_enabled")

    fun isPaidEnabled() = isEnabled("Paid_enabled")

    /** The GPT prompt, {MARK_MODEL} standing for the car. */
    fun promptTemplate(): String = readCachedJson()["prompt_gpt"]?.toString().orEmpty()

    /**
     * The plate search's sources in the order they are tried (key cynoria_sources, a JSON list of
     * SearchSource); by default the back end's plate lookup first, then the partner pages, then the paid
     * card index (autoteka), which runs only once confirmed and bought.
     */
    fun cynoriaSources(): List<SearchSource> = try {
        gson.fromJson<List<SearchSource>>(readCachedJson()["cynoria_sources"]?.let { gson.toJson(it) }, object : TypeToken<List<SearchSource>>() {}.type)
    } catch (_: Throwable) {
        null
    } ?: listOf(SearchSource("nsis", true, true), SearchSource("sravni", true, true), SearchSource("alfa", true, true), SearchSource("autoteka", true, true))

    fun isOsagoEnabled() = isEnabled("osago_enabled")

    /** Whether support talks through its chat bot (chat_enabled), and the bot's address (chat_bot_url). */
    val isChatEnabled: Boolean get() = isEnabled("chat_enabled")

    fun chatBotUrl(): String = readCachedJson()["chat_bot_url"]?.toString().orEmpty()

    /** Whether the report offers the notifications settings (its menu's item). */
    fun isNotificationsEnabled() = isEnabled("notifications_enabled")

    /** Whether the app posts its local notifications (activations, reminders): the same switch. */
    fun isEnabled() = isNotificationsEnabled()

    /** The card-index (kartoteka) page's address. */
    fun kartotekaUrl(): String = readCachedJson()["KartotekaUrl"]?.toString().orEmpty()

    /** The GPT expert's topic [idx] (one-based), JSON with "Title" and "Message". */
    fun gptTopic(idx: Int): String = readCachedJson()["gpt_topic_$idx"]?.let { gson.toJson(it) }.orEmpty()

    /** The auto.ru-style report page's base address. */
    fun webUrl(): String = readCachedJson()["web_url"]?.toString().orEmpty()

    /** The text under the key ("" when none). */
    fun text(key: String): String = readCachedJson()[key]?.toString().orEmpty()

    /** The rating prompt: whether it is on, after how many sessions, and its dialog type. */
    fun isRatingEnabled() = isEnabled("Request_to_rate_app")

    fun ratingSessionThreshold(): Long = number("Request_to_rate_app_session")

    fun ratingType(): Long = number("Otsenka_alrt_type")

    private fun number(key: String): Long = readCachedJson()[key]?.toString()?.toDoubleOrNull()?.toLong() ?: 0L

    /** " TRUE " and "On" count, "1" or "yes" do not. */
    fun isEnabled(key: String): Boolean =
        readCachedJson()[key]?.toString()?.trim()?.lowercase(Locale.ROOT) in setOf("on", "true")

    private fun readCachedJson(): Map<String, Any> = try {
        gson.fromJson<Map<String, Any>>(cachedJson.get(), object : TypeToken<Map<String, Any>>() {}.type)
    } catch (_: Throwable) {
        null
    } ?: emptyMap()
}
