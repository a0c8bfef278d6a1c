/*
 * Answers app settings and feature flags from one of two sources: the Firebase Remote Config
 * singleton, or a JSON object kept in persistent storage under "fb:server". Every typed accessor
 * goes through getString or getLong, which pick the source by usingLocalCache, and boolean flags
 * go through isTruthy. update chooses the source. The Firebase path fetches with a five-second
 * timeout and switches to supplier JSON only on error, while the non-Firebase path switches at
 * once. Several key names come from the injected ActionListener, and some of them may be null.
 */
package com.tormenia.repo.config

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import domain.AppPrefs
import domain.CascadeGroup
import domain.CascadeItem
import domain.PersistentStorage
import domain.PreviewCascade
import domain.PromoItem
import domain.RemoteConfigInteractor
import domain.SourceType
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import java.util.Locale
import java.util.concurrent.TimeUnit
import logging.Logger
import ru.dorlabex.arch.domain.common.AppChecks

class RemoteConfigProvider(
    private val ctx: Context,
    private val remoteConfigOptions: ActionListener,
    private val debug: Boolean,
    private val version: Int,
    private val gson: Gson,
    private val persistentStorage: PersistentStorage,
    private val preferenceRepo: AppPrefs,
) : RemoteConfigInteractor {

    private val cachedJson = persistentStorage.stringValue("fb:server")

    // true: values come from Firebase Remote Config; false: from the server JSON kept in cachedJson
    private var usingLocalCache = true

    init {
        // Custom fetch settings are applied only in debug builds; release builds leave the
        // singleton's settings unchanged.
        if (AppChecks.isDebugBuild(ctx)) {
            val config = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .d(0L)
                .build()
            config.setConfigSettingsAsync(configSettings)
        }
    }

    override fun configuredText(): String {
        return getString(remoteConfigOptions.configuredTextKey())
    }

    override fun isPhoneNumberTabEnabled(): Boolean {
        return isTruthy(getString("PhoneNumber_Tab"))
    }

    override fun isConfiguredFeatureEnabled(): Boolean {
        // A null key from remoteConfigOptions means the feature is off.
        return remoteConfigOptions.configuredFeatureKey()?.let { isTruthy(getString(it)) } ?: false
    }

    override fun isRateAppRequestEnabled(): Boolean {
        // A null key falls back to "Request_to_rate_app", and when the debug flag is true the
        // result is true whatever the stored value.
        return isTruthy(getString(remoteConfigOptions.rateAppRequestKey() ?: "Request_to_rate_app")) || debug
    }

    override fun previewCascade(): PreviewCascade {
        return try {
            gson.fromJson(
                getString("kartoteka_preview_cascade"),
                PreviewCascade::class.java
            )
        } catch (_: Throwable) {
            // Empty or malformed JSON yields null here and falls through to the built-in default
            // cascade.
            null
        }
            ?: PreviewCascade(
                "", CascadeGroup(
                    2, listOf(
                        CascadeItem(
                            "autoteka",
                            true,
                            false
                        ),
                        CascadeItem(
                            "sravni",
                            true,
                            false
                        ),
                        CascadeItem(
                            "alfa",
                            true,
                            false,
                        ),
                        CascadeItem(
                            "nsis",
                            true,
                            false,
                        ),
                    )
                )
            )
    }

    override fun isCalreriaGnCheckEnabled(): Boolean {
        return isTruthy(getString("CALRERIA_gn_check"))
    }

    override fun update(
        useFirebase: Boolean,
        remoteSuplier: () -> Single<String>,
        fail: () -> Unit,
    ): Completable {
        return if (useFirebase) {
            // Errors from the fetch, such as the five-second timeout, reach the fallback. fail is
            // invoked first, then the supplier's string is stored and reads move to the cached
            // JSON. Unlike the other branch, an empty string is stored too.
            fetchWithTimeout()
                .onErrorResumeNext {
                    fail()
                    remoteSuplier()
                        .o {
                            usingLocalCache = false
                            cachedJson.set(it)
                        }
                        .v()
                }
                .t()
        } else {
            // Reads switch to the cached JSON as soon as update is called, before the supplier
            // emits, so they see the previously stored JSON until the new one arrives. An empty
            // string never overwrites it.
            usingLocalCache = false
            remoteSuplier()
                .o {
                    if (it.isNotEmpty()) {
                        cachedJson.set(it)
                    }
                }
                .v()
        }
    }

    override fun rateAppSession(): Long {
        return getLong("Request_to_rate_app_session")
    }

    override fun surveyViewPrice(): String {
        return getString("survey_view_price")
    }

    override fun isDebugFeatureEnabled(): Boolean {
        // A null key falls back to the debug constructor flag.
        return remoteConfigOptions.debugFeatureKey()?.let { isTruthy(getString(it)) } ?: debug
    }

    override fun finesPayLink(): String {
        return getString("fines_pay_link")
    }

    override fun defaultText(): String {
        return ""
    }

    override fun gptQuestion(idx: Int): String {
        return getString("GPT_question_$idx")
    }

    override fun primaryNumber(): Long {
        return getLong(remoteConfigOptions.primaryNumberKey())
    }

    override fun gptPrompt(): String {
        return getString("prompt_gpt")
    }

    override fun isKartotekaEnabled(): Boolean {
        return isTruthy(getString("Kartoteka_enable"))
    }

    override fun isFeatureFlagOn(): Boolean {
        // Read from local preferences, not from either config source.
        return preferenceRepo.featureFlag().get()
    }

    override fun sourceType(): SourceType {
        return SourceType.LIVE
    }

    override fun promos(): List<PromoItem> {
        return try {
            // Malformed or empty JSON gives an empty list.
            gson.fromJson<List<PromoItem>>(getString("promosData"), object : TypeToken<List<PromoItem>?>() {}.type)
        } catch (_: Throwable) {
            null
        } ?: emptyList()
    }

    override fun isTgSupportBotEnabled(): Boolean {
        return isEnabled("tg_support_bot")
    }

    override fun isOutdoorTabEnabled(): Boolean {
        return isTruthy(getString("Outdoor_Tab"))
    }

    override fun autoRuParserLink(): String {
        return getString("auto_ru_parser_link")
    }

    override fun kartotekaUrl(): String {
        return getString("KartotekaUrl")
    }

    override fun audatexUrl(): String {
        return getString("AudatexUrl")
    }

    override fun isNsisTrafficReportEnabled(): Boolean {
        return isTruthy(getString("nsis_traffic_report"))
    }

    override fun osagoUrl(): String {
        return getString("OsagoUrl")
    }

    override fun secondaryNumber(): Long {
        return getLong(remoteConfigOptions.secondaryNumberKey())
    }

    override fun surveySubsView(): String {
        return getString("survey_subs_view")
    }

    override fun isEnabled(key: String): Boolean {
        return isTruthy(getString(key))
    }

    /**
     * Always serializes the Firebase singleton's values, even while reads come from the cached
     * JSON.
     */
    override fun allValuesJson(): String {
        return gson.toJson(
            FirebaseRemoteConfig
                .getInstance()
                .all
                .map { it.key to it.value.a() }
                .toMap()
        )
    }

    override fun otsenkaAlertType(): Long {
        return getLong("Otsenka_alrt_type")
    }

    override fun extraNumber(): Long {
        return getLong(remoteConfigOptions.extraNumberKey())
    }

    override fun isExtraFeatureEnabled(): Boolean {
        return false
    }

    override fun additionalNumber(): Long {
        return getLong(remoteConfigOptions.additionalNumberKey())
    }

    /**
     * In cached mode a missing key gives an empty string, and a JSON boolean true becomes "true",
     * which isTruthy accepts.
     */
    private fun getString(key: String): String =
        if (usingLocalCache) FirebaseRemoteConfig.getInstance().getString(key)
        else readCachedJson()[key]?.toString() ?: ""

    /**
     * In cached mode a Number value is truncated with toLong, so 5.0 gives 5. A string "7" parses
     * to 7, while "abc", another non-numeric value or a missing key gives 0.
     */
    private fun getLong(key: String): Long =
        if (usingLocalCache) FirebaseRemoteConfig.getInstance().getLong(key)
        else readCachedJson()[key]?.let { (it as? Number)?.toLong() ?: it.toString().toLongOrNull() } ?: 0L

    private fun readCachedJson(): Map<String, Any> {
        // The stored JSON is re-read and re-parsed on every getString or getLong call; null or
        // unparsable content yields an empty map.
        val json = cachedJson.get()
        val type = object : TypeToken<Map<String, Any>>() {}.type
        return (try {
            gson.fromJson<Map<String, Any>>(json, type)
        } catch (_: Throwable) {
            null
        } ?: emptyMap())
    }

    private fun fetchWithTimeout(): Completable {
        return Completable
            .create { fetchRemoteConfig(it) }
            .timeout(5, TimeUnit.SECONDS)
    }

    private companion object {

        private fun fetchRemoteConfig(emitter: CompletableEmitter) {
            FirebaseRemoteConfig
                .getInstance()
                .i()
                .addOnCompleteListener {
                    Logger.log("Remote config fetched ${it.isSuccessful}")
                    // The emitter completes whether or not the fetch succeeded, so only the
                    // timeout or a thrown error makes update fall back.
                    if (!emitter.isDisposed) emitter.onComplete()
                }
        }

        private fun isTruthy(value: String): Boolean {
            // Example: " On " and "TRUE" are truthy, while "1", "yes" and "" are not.
            return value.trim().lowercase(Locale.ROOT) in setOf("on", "true")
        }
    }
}
