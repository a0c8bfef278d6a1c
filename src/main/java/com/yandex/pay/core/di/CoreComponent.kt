/*
 * Builds and holds the core dependencies from the application context and YPayConfig, creating
 * most of them lazily on first access. One SessionHolder, seeded with the config's session id, is
 * handed both to the ReportUploader and to the SessionInterceptor in the network config, so both
 * share the same instance. The shared preferences back the session store.
 */
package com.yandex.pay.core.di

import android.content.Context
import android.content.SharedPreferences

import com.yandex.pay.core.YPayConfig
import com.yandex.xplat.common.NetworkConfig

import storage.SessionStore
import storage.SessionStoreImpl

import model.Session

import events.MetricaFactory
import events.YPayMetrica
import events.ReportUploader
import events.SessionHolder

import network.SessionInterceptor

import okhttp3.Interceptor

class CoreComponent(
    val applicationContext: Context,
    val config: YPayConfig,
) {

    val prefs: SharedPreferences by lazy {
        openPreferences(applicationContext)
    }

    val sessionHolder: SessionHolder by lazy {
        SessionHolder(config.sessionId)
    }

    val metrica: YPayMetrica by lazy {
        createYPayMetrica()
    }

    val networkConfig: NetworkConfig by lazy {
        createNetworkConfig()
    }

    /**
     * Unlike the lazy members, this is created during construction, so reading prefs here opens
     * the shared preferences as soon as the component is built.
     */
    val sessionStore: SessionStore<Session> = SessionStoreImpl(prefs)

    private fun createNetworkConfig(): NetworkConfig {
        val platformInterceptors = createInterceptors(sessionHolder)
        return NetworkConfig(
            config.environment,
            false,
            platformInterceptors,
            null,
            null
        )
    }

    private fun createYPayMetrica(): YPayMetrica =
        ReportUploader(
            applicationContext,
            false,
            config.sessionId,
            MetricaFactory.create(applicationContext, config.environment),
            sessionHolder,
        )

    private fun openPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to the calling application.
        return context.getSharedPreferences("ypay_preferences", Context.MODE_PRIVATE)
    }

    private fun createInterceptors(sessionHolder: SessionHolder): List<Interceptor> {
        return listOf(SessionInterceptor(sessionHolder))
    }
}
