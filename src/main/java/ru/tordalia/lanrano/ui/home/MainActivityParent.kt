/*
 * Runs the home screen, an activity with a side drawer, a list of menu items, a rating bar and
 * navigation buttons. onCreate binds views, creates the billing processor and sends each click
 * from the adapter to the injected action handler. It also pushes the view model's item lists into
 * the adapter, then wires the rating bar, toolbar and a broadcast receiver. Subscriptions collect
 * in compositeDisposable, and onDestroy undoes the billing processor and receiver set up in
 * onCreate, so those calls must stay paired. A low rating detaches the rating listener until the
 * RatingCallback method resetRating restores it.
 */
package ru.tordalia.lanrano.ui.home

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.annotation.Keep
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar

import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler as BillingListener
import com.anjlab.android.iab.v3.TransactionDetails as ProductDetails
import com.auto.rating.RatingHelper
import com.auto.update.MarketOpener
import com.example.BaseActivity
import com.example.BillingFactory
import com.example.DebugMenuView
import com.example.Feedback
import com.example.LogSection
import com.example.LogStore
import com.example.PrefsSection
import com.example.Prefs
import com.example.RatingCallback
import com.tormenia.dialogs.DialogButtonListener as DialogListener
import com.tormenia.dialogs.DialogConfig
import ru.tordalia.lanrano.utils.DialogUtils as Dialogs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

import ru.tordalia.lanrano.dialogs.RatingMessageDialogFragment
import com.tormenia.ui.history.HistoryActivity
import ru.likemobile.checkauto.R

@SuppressLint("Registered")
@Keep
open class MainActivityParent : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, RatingBar.OnRatingBarChangeListener, RatingCallback {

    /**
     * Created in onCreate after setupRecycler; any access before onCreate throws because it is
     * lateinit.
     */
    private lateinit var homeAdapter: HomeAdapter

    /**
     * Resolved from Koin in onCreate and handed every click the adapter emits.
     */
    private lateinit var useCase: HomeActionHandler

    private val drawerActionHandler = Handler()


    private val broadcastRatingReceiver = RatingReceiver()

    private val billingHandler = BillingEventHandler()

    var billingUndefinedErrorDialog: AlertDialog? = null

    @BindView(R.id.llPurchaise_NV) lateinit var llPurchaise: LinearLayout
    @BindView(R.id.toolbar) lateinit var mToolbar: Toolbar

    /**
     * The getter runs findViewById on every access instead of caching, so it only works after
     * setContentView.
     */
    private val drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)

    private lateinit var drawerToggle: ActionBarDrawerToggle

    @BindString(R.string.vin_info) lateinit var mVinDialog: String

    /**
     * NewInstanceFactory builds the view model through its no-argument constructor.
     */
    val factory: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()

    /**
     * Each injected value is resolved from Koin lazily, on first access.
     */
    val ratingHelper: RatingHelper by inject()
    val globalLog: LogStore by inject()
    val analyticsLog: LogStore by inject()
    val prefs: Prefs by inject()
    val billingFactory: BillingFactory by inject()
    val customBillingFactory: BillingFactory by inject()

    /**
     * Assigned in onCreate; onDestroy and startBillingAsyncTask both use it, so they depend on
     * onCreate having run.
     */
    lateinit var billingProcessor: BillingProcessor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ButterKnife.bind must follow setContentView because it looks the bound views up in the
        // inflated layout; llPurchaise, mToolbar and mVinDialog are set only after it.
        setContentView(R.layout.activity_home)
        ButterKnife.bind(this)
        // The processor reports to billingHandler.
        billingProcessor = billingFactory.create(applicationContext, billingHandler)
        // Scoped to this activity, so the provider hands back the same HomeViewModel after a
        // configuration change.
        val vm = ViewModelProvider(this, factory).get(HomeViewModel::class.java)
        // Open so subclasses can change the layout manager; it only sets the manager, and the
        // adapter is attached a few lines later.
        setupRecycler()

        useCase = get()
        homeAdapter = HomeAdapter(this)
        // Passes this activity along with each click; adding the disposable lets onDestroy stop
        // the subscription.
        compositeDisposable.add(homeAdapter.actions().subscribe { click -> useCase.handleAction(this, click) })

        val mainList = findViewById<RecyclerView>(R.id.recyclerView)!!
        mainList.adapter = homeAdapter
        // Items are delivered on the main thread because adapter updates must happen there.
        // Passing ErrorConsumer gives the stream an error handler, which RxJava otherwise requires
        // to avoid throwing on a stream error.
        compositeDisposable.add(vm.getMenuItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<HomeItem>> { homeAdapter.setItems(it) }, ErrorConsumer))

        val mainToolbar = findViewById<LinearLayout>(R.id.lanraNo_layout_mainToolbar)!!
        mainToolbar.setVisibility(View.VISIBLE)

        val ratingBar = findViewById<RatingBar>(R.id.ratingBar)!!
        ratingBar.onRatingBarChangeListener = this
        initToolbar()

        // Registered here and unregistered in onDestroy; a broadcast with action
        // BROADCAST_RATING_DIALOG leads to showRating.
        registerReceiver(broadcastRatingReceiver, IntentFilter(BROADCAST_RATING_DIALOG))
    }

    /**
     * Asks the dialog_some_problems_message question; the negative answer opens
     * RatingMessageDialogFragment, the positive one opens the market through MarketOpener.
     */
    private fun showRating() {
        Dialogs.show(this, DialogConfig.Builder()
                .setMessage(getString(R.string.dialog_some_problems_message))
                .negativeButton("Нет")
                .setPositiveText("Да")
                .build(), object : DialogListener {
            override fun onNegativeClick(dialog: DialogInterface) {
                dialog.dismiss()
                val ratingMessageDialogFragment = RatingMessageDialogFragment()
                // Showing a fragment can throw, for instance after the activity state has been
                // saved; the exception is printed and no fragment appears.
                try {
                    ratingMessageDialogFragment.show(supportFragmentManager, ratingMessageDialogFragment.tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPositiveClick(dialog: DialogInterface) {
                dialog.dismiss()
                // MarketOpener is resolved from Koin at click time, not held as a field.
                get<MarketOpener>().openMarket(this@MainActivityParent)
            }
        })
    }

    open fun setupRecycler() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onDestroy() {
        // Subscriptions are cleared before the billing processor is released and the receiver
        // unregistered.
        compositeDisposable.clear()
        billingProcessor.release()
        unregisterReceiver(broadcastRatingReceiver)
        super.onDestroy()
    }

    /**
     * Back closes an open drawer first; otherwise it finishes the activity directly instead of
     * calling super.onBackPressed.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            finish()
        }
    }

    @SuppressLint("PrivateResource")
    private fun initToolbar() {
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        (findViewById<View>(R.id.nav_view) as NavigationView).setNavigationItemSelectedListener(this)
        // The same string resource is used as both the open and close description.
        drawerToggle = ActionBarDrawerToggle(this, drawer_layout, mToolbar,
                R.string.abc_action_bar_home_description, R.string.abc_action_bar_home_description)
        drawer_layout.setDrawerListener(drawerToggle)
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState()
        // The navigation button only opens the drawer; closing is left to back, item selection or
        // the drawer itself.
        mToolbar.setNavigationOnClickListener {
            if (!drawer_layout.isDrawerOpen(GravityCompat.START)) drawer_layout.openDrawer(GravityCompat.START)
        }
    }

    /**
     * Any item closes the drawer and returns true, which marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer_layout.closeDrawer(GravityCompat.START)
        drawerActionHandler.postDelayed(DrawerCloseAction.NO_OP_ACTION, DRAWER_CLOSE_DELAY_MS)
        return true
    }

    /**
     * fromUser is not checked, so programmatic changes count too. A rating above 3 (e.g. 4 or 3.5)
     * opens the market rating. A rating of 3 or less detaches this listener and asks for feedback,
     * with this activity as the RatingCallback.
     */
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        if (ratingBar.id == R.id.ratingBar) {
            if (rating > 3) {
                ratingHelper.openMarketRating()
            } else {
                ratingBar.onRatingBarChangeListener = null
                Feedback.requestRating(this, this)
            }
        }
    }

    /**
     * Progress is reset to 0 while the listener is still null, so the reset does not fire
     * onRatingChanged and reopen the feedback flow; only then is the listener reattached.
     */
    override fun resetRating() {
        val ratingBar = findViewById<RatingBar>(R.id.ratingBar)!!
        ratingBar.progress = 0
        val ratingBar1 = findViewById<RatingBar>(R.id.ratingBar)!!
        ratingBar1.onRatingBarChangeListener = this
    }

    /**
     * Shows the rating dialog only when ratingHelper.shouldRequestRating returns true at receive
     * time.
     */
    private inner class RatingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ratingHelper.shouldRequestRating()) {
                showRating()
            }
        }

    }

    fun checkNotificationShouldShow() {
        prefs.updateNotificationState()
    }

    /**
     * Starts billing setup on the processor created in onCreate, whose events go to
     * billingHandler.
     */
    protected fun startBillingAsyncTask() {
        billingProcessor.initialize()
    }

    @OnClick(R.id.vk_imageButton_navigationView)
    fun openVk() {
        // Opens vk_link with ACTION_VIEW; startActivity throws ActivityNotFoundException if no app
        // can handle the link.
        val vkLink = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vk_link)))
        startActivity(vkLink)
    }

    @OnClick(R.id.mail_imageButton_navigationView)
    fun sendMail() {
        Feedback.sendMail(this)
    }

    @OnLongClick(R.id.myChecks_button_navigationView)
    fun debugClick(): Boolean {
        // The debug dialog shows three sections in this order: global logs, preferences, then
        // analytics logs.
        val debugView = DebugMenuView(this).apply {
            setSections(LogSection("Logs", globalLog, emptyList()),
                    PrefsSection(prefs),
                    LogSection("Analytics", analyticsLog, listOf("Analytics")))
        }
        AlertDialog.Builder(this).apply { setView(debugView) }
                .show()
        return true
    }

    @OnClick(R.id.myChecks_button_navigationView)
    fun showMyChecks() {
        val intent = Intent(this, HistoryActivity::class.java)
        startActivity(intent)
    }

    private class DrawerCloseAction : Runnable {
        override fun run() {}


        companion object {
            val NO_OP_ACTION: DrawerCloseAction = DrawerCloseAction()
        }
    }

    private class BillingEventHandler : BillingListener {
        override fun onBillingInitialized() {
        }

        override fun onPurchaseHistoryRestored() {
        }

        override fun onProductPurchased(productId: String, details: ProductDetails?) {
        }

        override fun onBillingError(code: Int, error: Throwable?) {
        }
    }


    companion object {
        /**
         * Delay used when posting after a drawer item is selected in onNavigationItemSelected.
         */
        private const val DRAWER_CLOSE_DELAY_MS: Long = 250
        /**
         * The receiver's filter matches this action exactly, so senders must use this same string.
         */
        const val BROADCAST_RATING_DIALOG = "show_rating_dialog"
        const val BROADCAST_PRODUCTID = "ru.tordalia.lanrano"
    }

    /**
     * Receives errors from the menu item stream subscribed in onCreate.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            onError(throwable)
        }

        fun onError(throwable: Throwable) {}
    }
}
