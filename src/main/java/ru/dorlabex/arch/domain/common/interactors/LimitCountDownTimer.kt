/*
 * Counts down a limit period once per second. On each tick it rewrites the dialog message with the
 * remaining time built by RequestLimitInteractor, and it dismisses the dialog when time runs out.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.content.Context
import android.os.CountDownTimer
import androidx.annotation.StringRes
import core.DialogWrapper

class LimitCountDownTimer(
        millisInFuture: Long,
        private val dialog: DialogWrapper,
        private val interactor: RequestLimitInteractor,
        private val context: Context,
        @StringRes private val res: Int
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Ticks that arrive after the dialog has closed change nothing.
        if (dialog.isShowing())
            dialog.updateMessage(interactor.buildLimitMessage(context, res, millisUntilFinished))
    }

    override fun onFinish() {
        if (dialog.isShowing())
            dialog.dismiss()
    }
}
