/*
 * Hosts the dashboard fragment and the side drawer menu. onCreate asks for notification
 * permission, adds the dashboard once, opens the drawer on each OpenMenuEvent from the bus, and
 * wires the menu items. Each item closes the drawer first; two work on the fragment back stack,
 * the others start activities. Back closes an open drawer before leaving.
 */
package ru.tordalia.lanrano.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.GravityCompat
import navigation.IntentFactory
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.get
import ru.dorlabex.ext.push.PushInteractor
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.pres.base.OpenMenuEvent
import ru.dorlabex.pres.base.BaseActivity
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.databinding.ActivityDashboardBinding

/** The main screen: the dashboard in the fragment host and the app menu in the drawer. */
class DashboardActivity : BaseActivity() {

    /**
     * Unsynchronised lazy is enough because the binding is only touched on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDashboardBinding.inflate(layoutInflater)
    }

    private val intentFactory: IntentFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // the notification permission is asked in the sessions the push rule names
        get<PushInteractor>().displayPermission(this)
        // After recreation the fragment manager restores the dashboard itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, DashboardFragment()).commit()
        }

        compositeDisposable.add(
            rxBus.events().ofType(OpenMenuEvent::class.java)
                .subscribe { binding.drawerLayout.openDrawer(GravityCompat.START) }
        )

        with(binding.navigationBinding) {
            // MainFragment replaces the dashboard and goes on the back stack, so Back or the
            // textFive item returns to it.
            textTwo.setOnThrottledClickListener {
                closeDrawer()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.nav_host_fragment, MainFragment())
                    .addToBackStack(null)
                    .commit()
            }
            textThree.setOnThrottledClickListener {
                closeDrawer()
                // The factory may return null, and then only the drawer closes.
                intentFactory.createHistoryIntent(this@DashboardActivity)?.let(::startActivity)
            }
            textFour.setOnThrottledClickListener {
                closeDrawer()
                intentFactory.createNotificationsIntent(this@DashboardActivity)?.let(::startActivity)
            }
            textFive.setOnThrottledClickListener {
                closeDrawer()
                // Pops the last entry, e.g. the MainFragment from textTwo; with an empty back
                // stack nothing changes.
                supportFragmentManager.popBackStack()
            }
            textSix.setOnThrottledClickListener {
                closeDrawer()
                try {
                    // A mailto: ACTION_SENDTO intent is handled only by apps that can write mail.
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.home_support_email))))
                } catch (e: ActivityNotFoundException) {
                    // No app on the device can send mail.
                }
            }
        }
    }

    private fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun onBackPressed() {
        // Back closes an open drawer rather than leaving the screen.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
        } else {
            super.onBackPressed()
        }
    }
}
