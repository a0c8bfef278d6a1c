/*
 * Registers platform-neutral Koin bindings for billing, including a fake repository under the
 * billing:fake qualifier, feature settings, purchase helpers, a view model, billing flags and a
 * home-menu item. Several singles read values from other bindings (BillingTools, SaleRouter,
 * CustomBillingFlagsProvider and two named strings) when first resolved, then cache the result.
 */
package ru.dorlabex.ext.platform

import billing.BillingTools
import billing.SaleRouter
import billing.SubscriptionManager
import lanrano.vm.BillingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import sales.SalePresenter
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.AppSpecificFeatures
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.HomeMenuItem
import ru.dorlabex.arch.domain.common.interactors.CustomBillingFlags
import ru.dorlabex.arch.domain.common.interactors.CustomBillingFlagsProvider

fun genericPlatformModules() = module {
    single<PaymentRepository>(named("billing:fake")) {
        DefaultPaymentRepository(true, get(), get())
    }
    // With isEnabled set to false here, createBillingRepo returns its custom repository rather
    // than the fake one.
    single { AppSpecificFeatures(false) }
    single(named("freebuyCount")) { get<BillingTools>().freebuyCount }
    single { SubscriptionManager(get()) }
    single { SalePresenter(get(), get<SaleRouter>().surveySku()) }
    viewModel { BillingViewModel(get(), get()) }
    single { CustomBillingFlagsProvider(get(), get()) }
    single<CustomBillingFlags>(named("customBilling")) {
        get<CustomBillingFlagsProvider>().flags()
    }
    single<HomeMenuItem> {
        // Both strings are resolved once, when the item is built, and the anonymous object only
        // returns these captured values.
        val deviceType = get<String>(named("headerDeviceType"))
        val version = get<String>(named("versionName"))
        object : HomeMenuItem {

            override fun headerDeviceType(): String {
                return deviceType
            }

            override fun versionName(): String {
                return version
            }
        }
    }
}
