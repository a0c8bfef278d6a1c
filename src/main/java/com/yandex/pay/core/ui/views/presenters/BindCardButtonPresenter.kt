/*
 * Maps a sealed button model onto a bind-card button view by writing its title, disabled flag,
 * click handler and state, then calling update(). present picks one of four present methods by the
 * model's subtype. Each of them sets all four properties before a single update() call, so the
 * view is refreshed once with a consistent set of values. Only Normal carries a caller's enabled
 * flag and click handler; the other three states disable the button and install an empty handler.
 */
package com.yandex.pay.core.ui.views.presenters

import com.yandex.pay.core.ui.views.interfaces.IBindCardButtonView

internal class BindCardButtonPresenter {

    /**
     * Each subtype selects one IBindCardButtonView.State; title is shared by all four subtypes and
     * is copied to the view unchanged.
     */
    sealed class BindCardButtonModel(val title: String) {

        /**
         * enabled is inverted into the view's disabled flag, e.g. enabled = false gives disabled =
         * true.
         */
        class Normal(title: String, val enabled: Boolean, val onClick: () -> Unit) : BindCardButtonModel(title)

        class Error(title: String) : BindCardButtonModel(title)

        class Progress(title: String) : BindCardButtonModel(title)

        class Done(title: String) : BindCardButtonModel(title)
    }

    fun presentDone(data: BindCardButtonModel.Done, view: IBindCardButtonView) {
        @Suppress("SENSELESS_COMPARISON")
        if (view !is IBindCardButtonView) {
            throw IllegalStateException("Updating can be called only on objects implementing CRTP with UpdatingView")
        }

        with(view) {
            title = data.title
            disabled = true
            // An empty lambda replaces any handler left from an earlier Normal model, so tapping a
            // Done button does nothing.
            onClick = { }
            state = IBindCardButtonView.State.DONE
            // update() comes last so the view applies all four new values at once; the same order
            // is kept in the other present methods.
            update()
        }
    }

    fun presentError(data: BindCardButtonModel.Error, view: IBindCardButtonView) {
        @Suppress("SENSELESS_COMPARISON")
        if (view !is IBindCardButtonView) {
            throw IllegalStateException("Updating can be called only on objects implementing CRTP with UpdatingView")
        }

        with(view) {
            title = data.title
            disabled = true
            onClick = { }
            state = IBindCardButtonView.State.ERROR
            update()
        }
    }

    fun presentNormal(data: BindCardButtonModel.Normal, view: IBindCardButtonView) {
        @Suppress("SENSELESS_COMPARISON")
        if (view !is IBindCardButtonView) {
            throw IllegalStateException("Updating can be called only on objects implementing CRTP with UpdatingView")
        }

        with(view) {
            title = data.title
            disabled = !data.enabled
            // The caller's handler is passed through as is and stays active until another model is
            // presented on this view.
            onClick = data.onClick
            state = IBindCardButtonView.State.NORMAL
            update()
        }
    }

    fun presentProgress(data: BindCardButtonModel.Progress, view: IBindCardButtonView) {
        @Suppress("SENSELESS_COMPARISON")
        if (view !is IBindCardButtonView) {
            throw IllegalStateException("Updating can be called only on objects implementing CRTP with UpdatingView")
        }

        with(view) {
            title = data.title
            disabled = true
            onClick = { }
            state = IBindCardButtonView.State.PROGRESS
            update()
        }
    }

    fun present(data: BindCardButtonModel, view: IBindCardButtonView) {
        // The when is exhaustive over the sealed class, so a new subtype needs a branch here and a
        // matching present method.
        when (data) {
            is BindCardButtonModel.Normal -> presentNormal(data, view)
            is BindCardButtonModel.Error -> presentError(data, view)
            is BindCardButtonModel.Progress -> presentProgress(data, view)
            is BindCardButtonModel.Done -> presentDone(data, view)
        }
    }
}
