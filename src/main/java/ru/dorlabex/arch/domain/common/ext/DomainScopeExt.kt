/*
 * Shortcuts that fetch objects from the Koin scope by type, or by the name "freebuyCount" for the
 * limit; each throws at runtime if nothing is bound.
 */
package ru.dorlabex.arch.domain.common.ext

import core.BillingStorage
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import persistence.PersistentStorage
import ru.dorlabex.arch.domain.common.Preferences
import web.WebLinkOpener

fun Scope.getPreferences(): Preferences = get()

fun Scope.getSettingsStorage(): PersistentStorage = get()

fun Scope.getAllowedSource(): BillingStorage = get()

fun Scope.getLimit(): Int = get(named("freebuyCount"))

fun Scope.getBillingHelpRouter(): WebLinkOpener = get()
