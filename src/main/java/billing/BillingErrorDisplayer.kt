package billing

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ru.tordalia.lanrano.R

/** Tells the user the store could not be reached; onClose runs when the message is dismissed. */
class BillingErrorDisplayer {
    fun show(activity: Activity, onClose: () -> Unit = {}) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.paywall_billing_error)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClose() }
            .show()
    }
}
