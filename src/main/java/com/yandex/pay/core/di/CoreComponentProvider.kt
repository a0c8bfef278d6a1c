package com.yandex.pay.core.di

import analytics.PaymentContext
import com.yandex.pay.core.XPlatApi
import com.yandex.pay.core.YandexPayEnvironment
import com.yandex.pay.core.YandexPaySdk
import com.yandex.pay.core.data.repository.UserInfoRepository
import com.yandex.pay.core.utils.AuthorizationException
import com.yandex.xplat.yandex.pay.diehard.DiehardApi
import common.MainThreadRunner

object CoreComponentProvider {
    fun get(): CoreComponent = YandexPaySdk.getInstance().component
}

internal fun CoreComponent.paymentContext(): PaymentContext = metrica

internal fun CoreComponent.userInfoRepository() = UserInfoRepository(this)

/** The pay back end for the signed-in user; nobody signed in: [AuthorizationException]. */
internal fun CoreComponent.xplatApi(): XPlatApi {
    val session = sessionStore.get() ?: throw AuthorizationException("Not signed in")
    return XPlatApi(session.token, networkConfig, config.environment, config.merchantDetails, MainThreadRunner())
}

/** The card processor for the signed-in user; the sandbox uses the testing addresses and keys. */
internal fun CoreComponent.diehardApi(): DiehardApi {
    val session = sessionStore.get() ?: throw AuthorizationException("Not signed in")
    return DiehardApi(session.token, session.uid, applicationContext.resources, networkConfig, config.environment == YandexPayEnvironment.SANDBOX)
}
