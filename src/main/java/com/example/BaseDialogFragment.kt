package com.example

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Base of the older dialogs: a DialogFragment that knows the screen it is shown over. */
open class BaseDialogFragment : DialogFragment() {
    val parentActivity: FragmentActivity
        get() = requireActivity()
}
