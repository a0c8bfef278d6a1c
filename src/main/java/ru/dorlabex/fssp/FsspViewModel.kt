/*
 * Runs the debtor search and publishes the outcome as LiveData states: Loading, then Empty, Result
 * or Error. Each load stores its arguments for retry. The reply code and payload shape decide
 * which final state is published.
 */
package ru.dorlabex.fssp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormenia.api.ru.RuApiService
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.pres.base.BaseViewModel

class FsspViewModel(
  private val apiService: RuApiService,
) : BaseViewModel() {

  private val mutableState = MutableLiveData<FsspState>()

  val state: LiveData<FsspState> = mutableState

  /**
   * Null until the first load, so a retry before that does nothing.
   */
  private var lastLoad: (() -> Unit)? = null

  fun retry() {
    lastLoad?.invoke()
  }

  fun load(
    second: String,
    first: String,
    pat: String,
    date: String,
    region: String
  ) {

    lastLoad = { load(second, first, pat, date, region) }

    // Loading is set before the request starts, so the UI shows progress at once.
    mutableState.value = FsspState.Loading

    // Counts the non-empty blocks and joins their items, each after two newlines. For example,
    // [["a","b"],[],["c"]] gives count 2 and text "\n\na\n\nb\n\nc". An outer list of only empty
    // blocks gives Result(0, "").
    fun resolveResultModel(response: List<List<String>>): FsspState {
      if (response.isNotEmpty()) {
        var count = 0
        var text = ""
        response.forEach { block ->
          if (block.isNotEmpty()) {
            count += 1
            block.forEach { item ->
              text += "\n\n$item"
            }
          }
        }
        return FsspState.Result(count, text)
      }
      return FsspState.Empty
    }

    disposables().add(
      apiService.searchFssp(second, first, pat, date, region)
        .applySchedulersSingle()
        .subscribe(
          { response ->
            when {
              // Code 201 means nothing was found. A missing body matches neither code and falls
              // through to Error.
              response.body()?.code == 201 -> {
                mutableState.value = FsspState.Empty
              }
              response.body()?.code == 200 -> {
                // Results that are not a list end in Error
                if (response.body()?.result is List<*>) {
                  @Suppress("UNCHECKED_CAST")
                  val items = response.body()?.result as List<List<String>>
                  mutableState.value = resolveResultModel(items)
                } else {
                  mutableState.value = FsspState.Error
                }
              }
              else -> {
                mutableState.value = FsspState.Error
              }
            }
          },
          {
            // Network or parsing failures also end in Error.
            mutableState.value = FsspState.Error
          }
        )
    )
  }
}
