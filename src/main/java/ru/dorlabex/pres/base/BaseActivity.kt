/*
 * Gives subclasses lazily injected services (analytics, billing, billing errors, an event bus and
 * a quiz launcher), a subscription container and toolbar helpers. Each resume shows the quiz
 * through the launcher when hasQuiz allows it. Once setupBackButton enables the toolbar's home
 * arrow, a tap on it goes to the back action and is reported as handled.
 */
package ru.dorlabex.pres.base

import analytics.ScreenName
import billing.BillingErrorDisplayer
import billing.BillingService
import core.RxBus
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import lanrano.features.quiz.QuizLauncher
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

/** Base of the app's screens: holds the screen's subscriptions until it is destroyed. */
open class BaseActivity : AppCompatActivity() {

    val compositeDisposable = CompositeDisposable()

    val analyticsHandler: AnalyticsInteractor by inject()

    val billingService: BillingService by inject()

    val billingErrorDisplayer: BillingErrorDisplayer by inject()

    val rxBus: RxBus by inject()

    private val quizLauncher: QuizLauncher by inject()

    /** The screen's analytics name, for screens that have one. */
    open fun analyticsScreenName(): ScreenName? = null

    /**
     * This defaults to true, so a subclass shows the quiz on every resume unless it overrides this
     * to return false.
     */
    open fun hasQuiz(): Boolean = true

    override fun onResume() {
        super.onResume()
        if (hasQuiz()) quizLauncher.show(this)
    }

    open fun canFinishWithData(): Boolean = false

    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    fun setupBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Clearing happens before super.onDestroy and disposes everything added to
        // compositeDisposable, so no subscription outlives the screen.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
