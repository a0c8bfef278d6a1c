package ru.dorlabex.arch.domain.common.ext

import billing.BillingTools
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

fun Scope.codeVersion(): Int = get(named("versionCode"))

fun Scope.appId(): String = androidContext().packageName

fun Scope.isReportByPayment(): Boolean = get<BillingTools>().isReportsByCheck
