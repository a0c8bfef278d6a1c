package lanrano.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/*
 * What DashboardFragment uses of the plate search, so the main screen builds and runs. The search
 * itself is SearchCynoRiaViewModel.kt of the plate-search issue: when it joins, it takes these
 * classes' place.
 */

/** Plate-search states the dashboard reacts to. */
sealed class CynoriaSearchState {
    object KartotekaFailed : CynoriaSearchState()
    object SelectVinTab : CynoriaSearchState()
}

class SearchCynoRiaViewModel : ViewModel() {
    val state = MutableLiveData<CynoriaSearchState>()

    fun observeResults(activity: FragmentActivity): Disposable = Disposables.empty()
}
