/*
 * Shows a one-button dialog built only from its arguments: the title from the "cynoria" string,
 * the message from the AutotekaInfo parcel under "data".
 */
package ru.tordalia.lanrano.ui.cynoria

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import report.AutotekaInfo

/** Tells which Autoteka report was found for the plate ("data", "cynoria"). */
class AutotekaFoundInfoDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was created without arguments; a missing "data"
        // parcel only leaves the dialog without a message.
        val info = requireArguments().getParcelable<AutotekaInfo>("data")
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("cynoria"))
            .setMessage(info?.title)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
