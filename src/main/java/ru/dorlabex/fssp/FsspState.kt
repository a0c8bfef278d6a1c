package ru.dorlabex.fssp

/** What the FSSP search shows: progress, nothing found, a failure, or the found proceedings. */
sealed class FsspState {
  object Loading : FsspState()
  object Empty : FsspState()
  object Error : FsspState()
  data class Result(val count: Int, val text: String) : FsspState()
}

/** A region of the picker: its name and the code sent to the search. */
data class RegionInfo(val name: String, val code: Int)
