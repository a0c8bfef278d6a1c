package com.example

import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable

/** Base of the older screens: title, a progress dialog while a request runs. */
open class BaseActivity : AppCompatActivity() {

    private var progressDialog: ProgressDialog? = null

    @JvmField
    val compositeDisposable = CompositeDisposable()

    /** The screen the presenters report progress to. */
    val activityCallback: BaseActivity
        get() = this

    /** The screen a presenter shows its progress on. */
    val screenHelper: BaseActivity
        get() = this

    fun setToolbarTitle(title: String) {
        setTitle(title)
    }

    fun setScreenTitle(title: String) {
        setTitle(title)
    }

    open fun showProgress(message: String) {
        hideProgress()
        progressDialog = ProgressDialog.show(this, null, message, true, false)
    }

    open fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showLoadingDialogRes(message: Int, context: Context) = showProgress(context.getString(message))

    fun hideLoadingDialog() = hideProgress()

    /** Whether the device has a connected network. */
    fun isConnected(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    // used by the older FSSP and fines screens
    fun showProgress(message: String, context: Context) = showProgress(message)

    fun showLoadingDialog(message: String, context: Context) = showProgress(message)

    /** A message with its OK button (a cancelable one also closes on Back). */
    fun showMessage(message: String, cancelable: Boolean) {
        androidx.appcompat.app.AlertDialog.Builder(this).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    fun openUrl(url: String) = startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))

    override fun onDestroy() {
        compositeDisposable.clear()
        hideProgress()
        super.onDestroy()
    }
}
