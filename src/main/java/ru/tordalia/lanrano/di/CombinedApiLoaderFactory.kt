package ru.tordalia.lanrano.di

import repository.DataRepository
import ru.dorlabex.arch.domain.common.interactors.CombinedApiDataLoaderInteractor

/** Builds the report's combined loader around the report's data repository. */
interface CombinedApiLoaderFactory {
    fun create(repository: DataRepository): CombinedApiDataLoaderInteractor
}
