/*
 * Connects the result fragment to its share view model. setupShareReportFeature observes the share
 * state and turns each state into a loading indicator, an error dialog or the launch of a prepared
 * intent. Failures go through showReportError to a private dialog builder that picks a message by
 * the error's type.
 */
package ru.tordalia.lanrano.ui.lanmeno.features

import android.content.DialogInterface
import com.tormenia.dialogs.DialogButtonListener
import com.tormenia.dialogs.DialogConfig
import com.tormenia.share.report.ErrorDataNotLoaded
import com.tormenia.share.report.ErrorUserNotPro
import com.tormenia.share.report.ShareReportState
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.lanmeno.report.GeneralVinResultFragment
import ru.tordalia.lanrano.utils.DialogUtils

internal fun GeneralVinResultFragment.setupShareReportFeature() {
    // Observing with viewLifecycleOwner ties updates to the fragment's view, so the UI calls below
    // run only while that view exists.
    shareViewModel().state.observe(viewLifecycleOwner) { state ->
        when (state) {
            is ShareReportState.ShareHidden -> {
                hideLoading()
            }

            is ShareReportState.ShareLoading -> {
                showLoading("Подождите, идет загрузка") {
                    // This lambda is handed to the loading indicator and asks the view model to
                    // stop the share in progress.
                    shareViewModel().cancelShare()
                }
            }

            is ShareReportState.ShareFailure -> {
                hideLoading()
                showReportError(state.error)
            }

            is ShareReportState.ShareReady -> {
                hideLoading()
                // The state carries a ready-made intent, which is launched unchanged.
                startActivity(state.intent)
            }
        }
    }
}

internal fun GeneralVinResultFragment.showReportError(error: Throwable) {
    showReportErrorDialog(error)
}

private fun GeneralVinResultFragment.showReportErrorDialog(error: Throwable) {
    // Types are tested in order; any other Throwable falls through to the generic message.
    val message = when (error) {
        is ErrorDataNotLoaded -> {
            "Чтобы поделиться отчетом дождитесь загрузки данных по всем источникам проверок"
        }

        is ErrorUserNotPro -> {
            resources.getString(R.string.share_report_not_pro)
        }

        else -> "Ошибка генерации отчета"
    }

    DialogUtils
        .show(
            requireContext(),
            DialogConfig.Builder()
                .message(message)
                .positiveText("OK")
                .build(),
            object : DialogButtonListener {
                // Both buttons only dismiss, because the dialog just informs and starts no
                // follow-up action.
                override fun onPositiveClick(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onNegativeClick(dialog: DialogInterface) {
                    dialog.dismiss()
                }
            },
        )
}
