package classic

import androidx.fragment.app.Fragment
import components.ComponentsHolder
import components.MainActivityComponent

internal object ClassicComponentProvider {
    fun get(fragment: Fragment): MainActivityComponent = ComponentsHolder.mainComponent(fragment)
}

/** A value of [fragment] made on first use (once the fragment is attached). */
fun <T> fragmentLazy(fragment: Fragment, create: () -> T): Lazy<T> = lazy(create)
