package com.yandex.pay.core

import android.content.Context
import android.content.Intent
import com.yandex.pay.core.di.CoreComponent
import model.MerchantDetails
import java.io.Serializable
import java.util.UUID

/** The SDK's settings, given once by the host app: its merchant, the environment and the sheet's language. */
class YPayConfig @JvmOverloads constructor(
    val merchantDetails: MerchantDetails,
    val environment: YandexPayEnvironment,
    private val locale: YandexPayLocale = YandexPayLocale.SYSTEM,
) {
    val sessionId: String = UUID.randomUUID().toString()

    class Settings(private val locale: YandexPayLocale) {
        fun locale(): YandexPayLocale = locale
    }

    fun settings() = Settings(locale)
}

/** The SDK: the host app starts it once with [init]. */
class YandexPaySdk private constructor(val component: CoreComponent) {
    fun configuration(): YPayConfig = component.config

    companion object {
        @Volatile private var sdk: YandexPaySdk? = null

        @get:JvmName("instance")
        val instance: YandexPaySdk get() = getInstance()

        @JvmStatic
        fun getInstance(): YandexPaySdk = checkNotNull(sdk) { "YandexPaySdk.init has not been called" }

        @JvmStatic
        fun init(context: Context, config: YPayConfig) {
            sdk = YandexPaySdk(CoreComponent(context.applicationContext, config))
        }
    }
}

/** What the pay sheet hands back to the host (in its result intent, see [fromIntent]). */
sealed class NavigationResult : Serializable {
    data object Dismiss : NavigationResult()

    sealed class Error : NavigationResult() {
        class Validation(val message: String) : Error()
    }

    class Checkout(val orderId: String, val status: String, val total: String, val currency: String) : NavigationResult()

    companion object {
        const val EXTRA = "yandexpay_result"

        fun fromIntent(data: Intent?): NavigationResult? = data?.getSerializableExtra(EXTRA) as? NavigationResult
    }
}

typealias ScreenResult = NavigationResult
