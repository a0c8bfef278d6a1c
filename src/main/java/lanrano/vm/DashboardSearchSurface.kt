package lanrano.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/*
 * What DashboardFragment uses of the VIN search, so the main screen builds and runs.
 * The search itself is SearchVinViewModel.kt of the VIN-search issue: when it joins, it takes these
 * classes' place.
 */

/** Outcome of a VIN search, as the dashboard reports it. */
sealed class VinSearchResult {
    data class Failure(val error: Throwable) : VinSearchResult()
    data class RequestFailure(val code: Int) : VinSearchResult()
    object NoResult : VinSearchResult()
    object Success : VinSearchResult()
    object Ignored : VinSearchResult()
}

class SearchVinViewModel : ViewModel() {
    val results = MutableLiveData<VinSearchResult>()

    fun search(activity: FragmentActivity, vinString: String) {
    }
}
