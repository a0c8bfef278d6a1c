/*
 * Builds the Koin module list for the platform layer and decides which PaymentRepository the app
 * receives. The local module binds a limiter storage and an unqualified PaymentRepository. Its
 * factory reads three qualified repositories, the feature settings, the billing flags and
 * analytics, then passes them to createBillingRepo. The other modules in the list supply those
 * qualified bindings.
 */
package ru.dorlabex.ext.platform

import com.tormenia.platform.cloudPaymentDI
import com.tormenia.platform.google.GoogleRequestLimiterStorage
import com.tormenia.platform.google.googlePaymentDI
import core.LimiterStorage
import repository.PaymentRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.AppSpecificFeatures
import ru.dorlabex.arch.domain.common.ext.customFlags
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.CustomBillingFlags

// Without app-specific features the custom repository is used and the chosen payment system is reported.
fun createBillingRepo(
    fakeRepo: PaymentRepository,
    fallbackRepo: PaymentRepository,
    customRepo: PaymentRepository,
    appSpecificFeatures: AppSpecificFeatures,
    custom: CustomBillingFlags,
    analyticsInteractor: AnalyticsInteractor
): PaymentRepository {
    if (!appSpecificFeatures.isEnabled) {
        if (custom.isCustom()) {
            analyticsInteractor.logEvent("p_system_cloud")
        } else {
            analyticsInteractor.logEvent(
                "p_system_google",
                if (!custom.isSimReady) mapOf("bad_sim" to custom.isSimReady) else emptyMap()
            )
        }
        return customRepo
    }
    return fakeRepo
}

fun platformModules() = listOf(
    module {
        single<LimiterStorage> {
            GoogleRequestLimiterStorage(
                deviceIdProvider = get()
            )
        }
        // Because this is a single, the factory runs once on first resolution, so the
        // payment-system event is logged once per Koin context.
        single<PaymentRepository> {
            createBillingRepo(
                get(named("billing:fake")), get(named("billing:google")),
                get(named("billing:cloud")),
                get(), customFlags(), get()
            )
        }
    },
    cloudPaymentDI(),
    googlePaymentDI(),
    genericPlatformModules()
)
