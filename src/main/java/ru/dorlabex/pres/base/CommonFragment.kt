package ru.dorlabex.pres.base

import android.app.ProgressDialog
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/** Base of the app's fragments: its subscriptions live until the view is destroyed. */
open class CommonFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    private val disposables = CompositeDisposable()

    private var progress: ProgressDialog? = null

    fun disposables(): CompositeDisposable = disposables

    /** Shows a modal progress; cancelling it runs onCancel. */
    fun showProgress(onCancel: () -> Unit) {
        if (progress?.isShowing == true) return
        progress = ProgressDialog(requireContext()).apply {
            setMessage("Загрузка...")
            setOnCancelListener { onCancel() }
            show()
        }
    }

    /** Shows the modal progress with this message, or puts the message on the one already up. */
    fun showProgressMessage(message: String, onCancel: () -> Unit) {
        showProgress(onCancel)
        progress?.setMessage(message)
    }

    fun hideProgress() {
        progress?.dismiss()
        progress = null
    }

    override fun onDestroyView() {
        hideProgress()
        disposables.clear()
        super.onDestroyView()
    }
}
