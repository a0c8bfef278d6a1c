/*
 * Shows the splash layout and its loading animation while SplashViewModel fetches start info, then
 * opens the next screen. The view model's message event drives the flow: a message is shown in a
 * dialog whose dismissal leads on, and a null leads on at once. The next screen is the tutorial or
 * the main screen, depending on Prefs, and it receives any screen argument this activity was
 * started with.
 */
package ru.tordalia.lanrano.ui.splash

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.example.DialogHelper
import com.example.OnDialogDismissListener
import com.example.Prefs
import com.tormenia.dialogs.DialogConfig
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

import ru.tordalia.lanrano.ui.home.MainScreenActivity
import ru.tordalia.lanrano.ui.tutorial.TutorialActivity
import ru.tordalia.lanrano.view.LoadingView
import ru.likemobile.checkauto.R

class SplashActivity : AppCompatActivity() {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    val prefs: Prefs by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val viewModel: SplashViewModel = getViewModel()
        // The observer is registered before the request starts, so the single result, a message or
        // null, reaches showMessage.
        viewModel.messageData.observe(this, object : Observer<String?> {
            override fun onChanged(value: String?) {
                showMessage(value)
            }
        })
        viewModel.loadStartInfo()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the animation restarts when the user returns to this
        // screen, not only on first start.
        findViewById<LoadingView>(com.example.R.id.tvDownload_AS).restartAnimation()
    }

    public override fun onDestroy() {
        // The animation is stopped before super.onDestroy(), while the view is still attached.
        findViewById<LoadingView>(com.example.R.id.tvDownload_AS).stopAnimation()
        compositeDisposable.clear()
        super.onDestroy()
    }

    // A null message means there is nothing to show, so the next screen opens at once
    private fun showMessage(value: String?) {
        if (value == null) {
            startNextScreen()
        } else {
            // The dialog can't be cancelled (DialogHelper's dialogs never are), so the dismiss callback
            // below is the only way onward.
            val dialog: DialogConfig = DialogConfig.Builder().setMessage(value).setPositiveText("Ок").build()
            DialogHelper.showDialog(this, dialog, object : OnDialogDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    startNextScreen()
                }
            })
        }
    }

    private fun startNextScreen() {
        // The main screen is the default, and a pending tutorial replaces it.
        var intent = Intent(this, MainScreenActivity::class.java)
        if (prefs.shouldShowTutorial()) {
            intent = Intent(this, TutorialActivity::class.java)
        }

        // The screen argument is forwarded to whichever screen opens. For example, a launch with
        // argument_open_screen = 3 while the tutorial is due starts TutorialActivity with 3. Since
        // hasExtra passed, getExtras() is non-null here.
        if (getIntent() != null && getIntent().hasExtra("argument_open_screen")) {
            intent.putExtra("argument_open_screen", getIntent().getExtras()!!.getInt("argument_open_screen"))
        }
        startActivity(intent)
        // finish() takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

}
