package ru.dorlabex.arch.domain.common.ext

import billing.BillingTools
import ru.dorlabex.arch.domain.common.interactors.CustomBillingFlags
import ru.dorlabex.arch.domain.common.interactors.CustomCondition
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

fun Scope.codeVersion(): Int = get(named("versionCode"))

fun Scope.appId(): String = androidContext().packageName

fun Scope.isReportByPayment(): Boolean = get<BillingTools>().isReportsByCheck

/** The flavour's own condition for the rating prompt: the free app adds none. */
fun Scope.getCustomCondition(): CustomCondition = CustomCondition { true }

fun Scope.isDebugMode(): Boolean = get(named("debug"))

/** The payment-system choice, worked out once at start. */
fun Scope.customFlags(): CustomBillingFlags = get(named("customBilling"))
