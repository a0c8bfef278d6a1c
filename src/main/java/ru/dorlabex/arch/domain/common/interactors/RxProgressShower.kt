/*
 * Shows and hides a progress indicator by posting ProgressEvent objects on RxBus. It draws nothing
 * itself; whatever consumes those events decides how they appear.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.content.Context
import events.ProgressEvent
import core.RxBus
import ru.tordalia.lanrano.R

class RxProgressShower(
        private val ctx: Context,
        private val rxBus: RxBus,
) {

    fun hideProgress() =
            rxBus.send(ProgressEvent(false, null))

    fun showProgress(
            title: String,
            cancelable: Boolean = true,
            update: Boolean = false,
            actionCancel: () -> Unit = ProgressActionNoop,
    ) = rxBus.send(ProgressEvent(true, title, update, cancelable, actionCancel))

    /**
     * Passes only show, title and update=true, so other ProgressEvent fields keep the defaults it
     * declares.
     */
    fun showProgressTitle(title: String) = rxBus.send(ProgressEvent(true, title, true))

    fun showLoadingProgress(actionCancel: () -> Unit) {
        val title = ctx.getString(R.string.loading)
        showProgress(title, actionCancel = actionCancel, cancelable = true, update = true)
    }
}
