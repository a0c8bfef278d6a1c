package com.example

import android.app.ProgressDialog
import androidx.appcompat.app.AppCompatActivity

/** Base of the older screens: title, a progress dialog while a request runs. */
open class BaseActivity : AppCompatActivity() {

    private var progressDialog: ProgressDialog? = null

    /** The screen the presenters report progress to. */
    val activityCallback: BaseActivity
        get() = this

    fun setToolbarTitle(title: String) {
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
}
