package holders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import factories.SingleViewModelFactory

/** A screen that holds a component for the fragments it hosts. */
interface ComponentHolder {
    fun getComponent(): Any
}

private class Retained<T>(val component: T) : ViewModel()

/** The component of [owner], made once by [createComponent] and kept across recreation. */
fun <T : Any> lazyComponent(owner: ViewModelStoreOwner, createComponent: () -> T): Lazy<T> = lazy {
    @Suppress("UNCHECKED_CAST")
    (ViewModelProvider(owner, SingleViewModelFactory { Retained(createComponent()) })[Retained::class.java] as Retained<T>).component
}
