/*
 * Koin modules that build FsspViewModel, taking its API service from the container.
 */
package ru.dorlabex.fssp

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun presFsspSearchModules() =
  listOf(
    module {
      viewModel {
        FsspViewModel(
          apiService = get(),
        )
      }
    }
  )
