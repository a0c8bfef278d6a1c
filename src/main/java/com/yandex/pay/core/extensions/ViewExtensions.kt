/*
 * Small view helpers: visibility toggles, also offered as plain top-level functions, drawable
 * lookups, a night-mode check, lazy values with no locking, and a way to end a layout's
 * transitions.
 */
package com.yandex.pay.core.extensions

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * JvmName gives these a separate JVM name. Otherwise hide(view) and the View.hide() extension
 * would both compile to the same static hide(View) signature and clash.
 */
@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("showView")
fun show(view: View) = view.show()

fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * Unlike getDrawableCompat, any exception from the lookup, such as an unknown resource id, gives
 * null.
 */
fun View.getDrawableOrNull(@DrawableRes id: Int): Drawable? = runCatching { ContextCompat.getDrawable(context, id) }.getOrNull()

/**
 * Masks uiMode down to its night bits before comparing, so other mode bits don't change the
 * answer. An undefined night mode counts as not night.
 */
fun Resources.isNightMode(): Boolean =
    configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** A value made on first use, on the main thread (no locking). */
fun <T> simpleLazy(init: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, init)
/**
 * provideLazy and lazyValue behave exactly like simpleLazy.
 */
fun <T> provideLazy(init: () -> T): Lazy<T> = simpleLazy(init)
fun <T> lazyValue(init: () -> T): Lazy<T> = simpleLazy(init)

object ConstraintLayoutHelper {
    /** Ends the layout's running transitions, so its views stand at their final place and size. */
    fun reset(root: ViewGroup) = TransitionManager.endTransitions(root)
}
