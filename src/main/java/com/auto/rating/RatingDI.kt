/*
 * Builds one Koin module holding singletons of the rating helper, the review service and the
 * market opener; the helper's condition comes from getCustomCondition().
 */
package com.auto.rating

import com.auto.update.MarketOpener
import ru.dorlabex.arch.domain.common.ext.getCustomCondition
import org.koin.core.module.Module
import org.koin.dsl.module

fun createRatingModules(): List<Module> = listOf(
    module {
        single { RatingHelper(get(), get(), get(), get(), get(), get(), get(), get(), getCustomCondition()) }
        single { RatingService(get()) }
        single { MarketOpener() }
    }
)
