/*
 * Base screen for checking a number plate. It builds a GOS-kind CheckPresenter that reports back
 * through this activity's CheckListener methods. Checks are limited to three per one-minute
 * window. A CountDownTimer starts on the first check of a window; while it runs, further attempts
 * show a dialog that counts down the remaining seconds, and when it finishes the counter resets.
 * openVinSearch opens a web VIN search, and showCheckError maps error codes to dialogs. onDestroy
 * relies on setupCheckLimit having created the dialog and timer during onCreate.
 */
package ru.tordalia.lanrano.ui.cynoria

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import butterknife.ButterKnife
import butterknife.OnClick
import androidx.appcompat.app.AlertDialog
import com.example.AlertDialogConfig
import com.example.AlertDialogManager
import com.example.BaseActivity
import com.example.CheckConfig
import com.example.CheckListener
import com.example.CheckPresenter
import com.example.DialogButton
import com.example.DialogButtonAction
import com.example.MessageDialog
import com.example.TextValidator
import ru.tordalia.lanrano.activity.WebActivityVinSearchByCynoria
import ru.tordalia.lanrano.ui.vin.VinActivity
import ru.likemobile.checkauto.R
import java.util.concurrent.TimeUnit

abstract class BaseCynoRiaActivity : BaseActivity(), CheckListener {

    /**
     * Created in onCreate once the views are bound. onResume reattaches the result listener and
     * activityCallback on every return to the foreground.
     */
    protected lateinit var checkPresenter: CheckPresenter
    /**
     * Counts checks started in the current window. Only the timer's onFinish sets it back to 0.
     */
    private var checkAttempts = 0
    lateinit var checkLimitDialog: AlertDialog
    private lateinit var checkLimitTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gos_num)
        ButterKnife.bind(this)

        setToolbarTitle(getString(R.string.main_screen_menu_cynoria))

        // Must run in onCreate because it initializes checkLimitDialog and checkLimitTimer.
        // checkVin and onDestroy read both, and reading an unset lateinit throws
        // UninitializedPropertyAccessException.
        setupCheckLayout()

        checkPresenter = CheckPresenter(this, CheckConfig.CheckKind.GOS, this)
    }

    override fun onDestroy() {
        // Requests are cancelled and the presenter detached. The timer is cancelled so onTick and
        // onFinish no longer touch the dialog after destruction.
        checkPresenter.cancelRequests()
        checkPresenter.detach()
        checkLimitTimer.cancel()
        if (checkLimitDialog.isShowing) {
            checkLimitDialog.dismiss()
        }
        super.onDestroy()
    }

    override fun onResume() {
        checkPresenter.setResultListener(this)
        checkPresenter.setActivityCallback(activityCallback)
        super.onResume()
    }

    @OnClick(R.id.tvCheck_AV)
    fun checkVin() {
        // Input that fails validation starts no check and does not count as an attempt.
        if (TextValidator.isValid(findViewById<EditText>(R.id.etCynoRia_AV))) {
            // At most three checks until the limit timer runs out
            if (checkAttempts < 3) {
                checkAttempts++
                if (checkAttempts == 1) {
                    checkLimitTimer.start()
                }
                checkPresenter.checkNumber(findViewById<EditText>(R.id.etCynoRia_AV))
            } else {
                checkLimitDialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the presenter after the default handling.
        checkPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun openVinSearch(vin: String) {
        WebActivityVinSearchByCynoria.launch(this, vin)
    }

    override fun showCheckError(errorCode: Int) {
        // Codes 1 and 3 both show the bad-car-info dialog. Codes 2 and 4 ask for a captcha, each
        // with its own message and listener. Code 5 shows a timeout error. Any other code shows
        // nothing.
        if (errorCode == 1) {
            showBadCarInfoDialog()
        }
        if (errorCode == 2) {
            AlertDialogManager.showAlertDialog(this,
                    AlertDialogConfig.AlertDialogConfigBuilder()
                            .setMessage(getString(R.string.need_recaptcha))
                            .setButtonText("Ок")
                            .build(), RecaptchaDismissListener)
        }
        if (errorCode == 3) {
            showBadCarInfoDialog()
        }
        if (errorCode == 4) {
            AlertDialogManager.showAlertDialog(this,
                    AlertDialogConfig.AlertDialogConfigBuilder()
                            .setMessage(getString(R.string.need_google_recaptcha))
                            .setButtonText("Ок")
                            .build(), GoogleRecaptchaDismissListener)
        }
        if (errorCode == 5) {
            AlertDialogManager.showErrorDialog(this,
                    getString(R.string.rsa_site_timeout_error_message))
        }

    }

    private fun showSoftKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(findViewById<EditText>(R.id.etCynoRia_AV), InputMethodManager.SHOW_IMPLICIT)
    }

    private fun showBadCarInfoDialog() {
        // The dialog cannot be cancelled, so the user must pick a button. The negative button adds
        // no action. The positive button opens VinActivity and finishes this screen, which removes
        // it from the back stack.
        AlertDialogManager.showMessageDialog(this, MessageDialog.MessageDialogBuilder()
                .setCancelable(false)
                .setText(getString(R.string.bad_carinfo_dialog_text))
                .setNegativeButton(DialogButton(
                        getString(R.string.bad_carinfo_dialog_btn_cancel),
                        EmptyDialogButtonAction))
                .setPositiveButton(DialogButton(
                        getString(R.string.bad_carinfo_dialog_btn_vin),
                        object : DialogButtonAction {
                            override fun onClick() {
                                val intent = Intent(this@BaseCynoRiaActivity,
                                        VinActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        })).build())
    }

    private fun setupCheckLayout() {
        adjustCheckLayoutMargins()

        // Focus handling applies to the check container, while showSoftKeyboard targets the
        // etCynoRia_AV field.
        findViewById<LinearLayout>(R.id.llCheck_AV).isFocusable = false
        findViewById<LinearLayout>(R.id.llCheck_AV).setOnClickListener {
            findViewById<LinearLayout>(R.id.llCheck_AV).isFocusableInTouchMode = true
            findViewById<LinearLayout>(R.id.llCheck_AV).requestFocus()
            showSoftKeyboard()
        }

        setupCheckLimit()
    }

    private fun adjustCheckLayoutMargins() {
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)

        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // The top margin is a fifth of the display height minus 100dp. For example, 1920px at
        // density 3 gives 384 − 300 = 84px.
        layoutParams.setMargins(0,
                size.y / 5 - (100 * resources.displayMetrics.density).toInt(),
                0, 0)
        findViewById<LinearLayout>(R.id.llCheck_AV).layoutParams = layoutParams
    }

    private fun setupCheckLimit() {
        // The dialog is built once but not shown. Its text starts at the full 60 seconds and
        // changes only through onTick.
        checkLimitDialog = AlertDialogManager.getAlertDialogBuilder(this,
                AlertDialogConfig.AlertDialogConfigBuilder()
                        .setMessage(formatLimitMessage(TimeUnit.MINUTES.toMillis(1)))
                        .setButtonText(getString(android.R.string.ok))
                        .build(), DismissDialogListener).create()
        // Counts down 60 seconds, ticking once per second.
        checkLimitTimer = object : CountDownTimer(
                TimeUnit.MINUTES.toMillis(1),
                TimeUnit.SECONDS.toMillis(1)) {

            // The message is rewritten only while the dialog is visible, so a newly shown dialog
            // keeps its old text until the next tick.
            override fun onTick(millisUntilFinished: Long) {
                if (checkLimitDialog.isShowing) {
                    checkLimitDialog.setMessage(
                            formatLimitMessage(millisUntilFinished))
                }
            }

            override fun onFinish() {
                if (checkLimitDialog.isShowing) {
                    checkLimitDialog.dismiss()
                }
                // Reset here lets three more checks run. The timer restarts on the next first
                // check.
                checkAttempts = 0
            }
        }
    }

    private fun formatLimitMessage(millisUntilFinished: Long): String {
        // Integer division truncates, so 45900 ms becomes 45 seconds.
        val recRemainingSeconds = millisUntilFinished / 1000
        return getString(R.string.cynoria_check_limit_dialog_text,
                recRemainingSeconds)
    }

    companion object
}
