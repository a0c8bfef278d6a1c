package ru.tordalia.lanrano.ui.splash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.dorlabex.ui.splash.SplashViewModel
import ru.dorlabex.arch.domain.common.notifications.AppNotificationsService
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.tutorial.FreeTutorialActivity
import z8.Navigator

/**
 * The enter screen: the app's name and the terms of its subscriptions while the app loads. Once the
 * splash state is in, the first open goes to the tutorial and later ones to the main screen.
 */
open class EnterActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()

    private val navigator: Navigator by inject()

    private val appNotificationsService: AppNotificationsService by inject()

    open fun blackStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter)
        if (blackStatusBar()) window.statusBarColor = Color.BLACK

        viewModel.suggest.observe(this) { suggest ->
            if (suggest) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.enter_suggest_ua)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.markReady() }
                    .show()
            } else {
                viewModel.markReady()
            }
        }
        viewModel.splashState.observe(this) { state ->
            val next = if (state.isFirstOpen) Intent(this, FreeTutorialActivity::class.java) else navigator.createIntent()
            if (intent.hasExtra("argument_open_screen")) {
                next.putExtra("argument_open_screen", intent.getIntExtra("argument_open_screen", 0))
            }
            // The app has started: the reminders of new checks are (re)scheduled.
            appNotificationsService.scheduleLaunchNotifications()
            startActivity(next)
            finish()
        }
    }
}
