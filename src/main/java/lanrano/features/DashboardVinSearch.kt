package lanrano.features

import lanrano.vm.SearchVinViewModel
import lanrano.vm.VinSearchResult
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import ru.dorlabex.pres.base.CommonFragment

/** Hands each VIN search outcome to the screen while its view lives. */
fun CommonFragment.observeVinSearch(
    vm: SearchVinViewModel,
    uiRequestLimiter: RequestLimitInteractor,
    onResult: (VinSearchResult) -> Unit
) {
    vm.results.observe(viewLifecycleOwner) { onResult(it) }
}
