package lanrano.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/*
 * What DashboardFragment uses of the VIN and plate searches, so the main screen builds and runs.
 * The searches themselves are SearchVinViewModel.kt and SearchCynoRiaViewModel.kt of the VIN-search
 * and plate-search issues: when those join, they take these classes' place.
 */

/** Outcome of a VIN search, as the dashboard reports it. */
sealed class VinSearchResult {
    data class Failure(val error: Throwable) : VinSearchResult()
    data class RequestFailure(val code: Int) : VinSearchResult()
    object NoResult : VinSearchResult()
    object Success : VinSearchResult()
    object Ignored : VinSearchResult()
}

/** Plate-search states the dashboard reacts to. */
sealed class CynoriaSearchState {
    object KartotekaFailed : CynoriaSearchState()
    object SelectVinTab : CynoriaSearchState()
}

class SearchVinViewModel : ViewModel() {
    val results = MutableLiveData<VinSearchResult>()

    fun search(activity: FragmentActivity, vinString: String) {
    }
}

class SearchCynoRiaViewModel : ViewModel() {
    val state = MutableLiveData<CynoriaSearchState>()

    fun observeResults(activity: FragmentActivity): Disposable = Disposables.empty()
}
