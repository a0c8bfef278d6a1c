package lanrano.vm

/** What a VIN search is doing, as the view model posts it and the main screen shows it. */
sealed class VinSearchState {
    object Loading : VinSearchState()
    object Done : VinSearchState()
    object InvalidInput : VinSearchState()
    object LimitReached : VinSearchState()
    data class Error(val error: Throwable) : VinSearchState()
}
