/*
 * getValue compares the fragment's current view by identity with the last bound one and calls bind
 * again only when it has changed, so a recreated view does not reuse a stale binding.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's view binding, bound to its current view through the binding's static bind(View). */
class ViewBindingDelegate<VB : ViewBinding>(
    private val bindingClass: Class<VB>,
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, VB> {

    private var view: View? = null
    private var binding: VB? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        // requireView throws IllegalStateException when the fragment has no view, such as after
        // onDestroyView.
        val current = fragment.requireView()
        if (view !== current) {
            @Suppress("UNCHECKED_CAST")
            binding = bindingClass.getMethod("bind", View::class.java).invoke(null, current) as VB
            view = current
        }
        return binding!!
    }
}
