package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the one view model that [create] makes. */
class SingleViewModelFactory<VM : ViewModel>(private val create: () -> VM) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
