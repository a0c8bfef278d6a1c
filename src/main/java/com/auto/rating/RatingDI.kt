package com.auto.rating

import A8.module
import ru.dorlabex.arch.domain.common.ext.getCustomCondition
import v8.ModuleDefinition

fun createRatingModules(): List<ModuleDefinition> = listOf(
    module {
        // Eight injected values in constructor order, then the custom condition last.
        single { RatingHelper(get(), get(), get(), get(), get(), get(), get(), get(), getCustomCondition()) }
        single { RatingService(get()) }
    }
)
