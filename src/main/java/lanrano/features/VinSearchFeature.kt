/*
 * Binds the view model's VIN search state to the fragment's progress and dialog UI. It observes
 * through viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
 */
package lanrano.features

import androidx.appcompat.app.AlertDialog
import lanrano.vm.SearchVinViewModel
import lanrano.vm.VinSearchState
import com.tormenia.dialogs.RequestLimitDialog
import ru.tordalia.lanrano.R
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import com.tormenia.domain.RequestLimiterMode
import ru.dorlabex.pres.base.CommonFragment

fun CommonFragment.setupVinSearchFeature(vm: SearchVinViewModel, uiRequestLimiter: RequestLimitInteractor) {
    vm.searchState().observe(
        viewLifecycleOwner,
        ObserverFunctionAdapter<VinSearchState> {
            // The first matching branch wins, and a state that matches no branch changes nothing
            // on screen.
            when {
                // Every other handled state hides the progress first, so any of them ends a
                // Loading display.
                it is VinSearchState.Loading -> showProgress { vm.onRetryClick() }

                it is VinSearchState.Done -> hideProgress()

                it is VinSearchState.LimitReached -> {
                    hideProgress()
                    // If the fragment is no longer attached to an activity, the limit dialog is
                    // skipped. Otherwise the limiter builds it through the factory lambda from the
                    // title and close callback it supplies.
                    activity?.let { hostActivity ->
                        uiRequestLimiter.showLimitDialog(hostActivity, R.string.vin_request_limit,
                                RequestLimiterMode.VIN.name, { title, onClose ->
                            RequestLimitDialog(requireContext(), title, onClose)
                        })
                    }
                }

                it is VinSearchState.Error -> {
                    hideProgress()
                    // The OK listener is empty because the button press already dismisses the
                    // dialog.
                    AlertDialog.Builder(requireContext())
                            .setMessage(R.string.vin_search_failed)
                            .setPositiveButton(android.R.string.ok, { d, i -> })
                            .show()
                }


                // Matched by equality rather than by type, so only values equal to
                // VinSearchState.InvalidInput land here.
                it == VinSearchState.InvalidInput -> {
                    hideProgress()
                }
            }
        }
    )
}
