/*
 * Registers two Koin singletons: an AnalyticsInteractor built from Context, Preferences and the
 * "debug" flag, and an AnalyticsListener wrapping that same interactor.
 */
package com.tormenia.analytics

import android.content.Context
import core.AnalyticsListener
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.dorlabex.arch.domain.common.ActionListener
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

fun analyticsModules() = listOf(
    module {
        single<AnalyticsInteractor> {
            // Koin must hold a Boolean under the "debug" qualifier, or creating the interactor
            // fails.
            val debug = get<Boolean>(named("debug"))
            // Analytics is enabled only outside of debug builds
            AnalyticsInteractorImpl(
                get<Context>(),
                !debug,
                get<Preferences>(),
            )
        }
        single<AnalyticsListener> {
            ActionListener(analyticsInteractor = get())
        }
    },
)
