package ru.tordalia.lanrano

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import core.SharedRxService
import org.koin.android.ext.android.inject

/** The user read the warning and goes on. */
object RecommendDialogResult

/** A warning ("arg:text"); OK answers RecommendDialogResult on the "arg:tag" channel. */
class RecommendDialogWarning : DialogFragment() {

    private val sharedRxService: SharedRxService by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString("arg:text"))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                sharedRxService.subject(requireArguments().getString("arg:tag")!!).onNext(RecommendDialogResult)
            }
            .create()
}
