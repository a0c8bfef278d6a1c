package core.common.ui.base

import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.utils.ProgressHelper

/**
 * Base of the older fragments (they inflate their own view): the screen's progress, its messages,
 * the network check, and the subscriptions that live until the view is destroyed.
 */
open class BaseFragment : Fragment() {

    val disposables = CompositeDisposable()

    fun showProgress() = ProgressHelper.show(requireContext())

    fun hideProgress() = ProgressHelper.hide(requireContext())

    /** A message with its OK button; one that is no information but a failure gets the error title. */
    fun showMessage(message: String, isInfo: Boolean) {
        AlertDialog.Builder(requireContext())
            .apply { if (!isInfo) setTitle(R.string.base_fragment_error_title) }
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Whether the device is online; if not, says so. */
    fun checkConnection(): Boolean {
        val connected = (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
        if (!connected) showMessage(getString(R.string.base_fragment_no_connection), false)
        return connected
    }

    override fun onDestroyView() {
        hideProgress()
        disposables.clear()
        super.onDestroyView()
    }
}
