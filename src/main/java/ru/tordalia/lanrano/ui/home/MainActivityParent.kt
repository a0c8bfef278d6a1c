package ru.tordalia.lanrano.ui.home

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.annotation.Keep
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar

import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick

import com.example.BaseActivity
import com.example.BillingFactory
import com.example.BillingListener
import com.example.BillingProcessor
import com.example.DebugMenuView
import com.example.DialogConfig
import com.example.DialogListener
import com.example.Dialogs
import com.example.Feedback
import com.example.HomeAdapter
import com.example.HomeItem
import com.example.HomeUseCase
import com.example.Injector
import com.example.LogSection
import com.example.LogStore
import com.example.PrefsSection
import com.example.Prefs
import com.example.ProductDetails
import com.example.RatingCallback
import com.example.RatingHelper
import com.example.ViewModelFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_home.*

import ru.tordalia.lanrano.dialogs.RatingMessageDialogFragment
import ru.tordalia.lanrano.ui.history.HistoryActivity
import ru.likemobile.checkauto.R

/**
 * The manifest registration lint check is suppressed for this open class.
 */
@SuppressLint("Registered")
@Keep
open class MainActivityParent : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, RatingBar.OnRatingBarChangeListener, RatingCallback {

    private lateinit var homeAdapter: HomeAdapter

    private lateinit var useCase: HomeUseCase

    private val drawerActionHandler = Handler()

    private val compositeDisposable = CompositeDisposable()

    private val broadcastRatingReceiver = RatingReceiver()

    private val billingHandler = BillingEventHandler()

    var billingUndefinedErrorDialog: AlertDialog? = null

    @BindView(R.id.lanraNo_layout_purchaise) lateinit var llPurchaise: LinearLayout
    @BindView(R.id.lanraNo_toolbar) lateinit var mToolbar: Toolbar

    private lateinit var drawerToggle: ActionBarDrawerToggle

    @BindString(R.string.lanraNo_vin_check) lateinit var mVinDialog: String

    @Inject lateinit var factory: ViewModelFactory

    @Inject lateinit var ratingHelper: RatingHelper
    @Inject lateinit var globalLog: LogStore
    @Inject lateinit var analyticsLog: LogStore
    @Inject lateinit var prefs: Prefs
    @Inject lateinit var billingFactory: BillingFactory
    @Inject lateinit var customBillingFactory: BillingFactory

    @Inject lateinit var billingProcessor: BillingProcessor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Binding needs the views from setContentView, and initToolbar relies on mToolbar being
        // bound.
        ButterKnife.bind(this)
        // Injection must come before the ViewModel lookup, because it sets factory.
        Injector.inject(this)
        // This must follow Injector.inject, because billingFactory is only set there. It replaces
        // the injected billingProcessor with one that reports to billingHandler.
        billingProcessor = billingFactory.create(applicationContext, billingHandler)
        val vm = ViewModelProviders.of(this, factory).get(HomeViewModel::class.java)
        // The layout manager is set here, before the adapter is attached.
        setupRecycler()

        useCase = HomeUseCase(this)
        homeAdapter = HomeAdapter(this)
        compositeDisposable.add(homeAdapter.clicks().subscribe { click -> useCase.handleClick(click) })

        val mainList = findViewById<RecyclerView>(R.id.recyclerView)!!
        mainList.adapter = homeAdapter
        compositeDisposable.add(vm.menuItems
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<HomeItem>> { homeAdapter.setItems(it) }, ErrorConsumer))

        val mainToolbar = findViewById<LinearLayout>(R.id.lanraNo_layout_mainToolbar)!!
        mainToolbar.setVisibility(View.VISIBLE)

        val ratingBar = findViewById<RatingBar>(R.id.ratingBar)!!
        ratingBar.onRatingBarChangeListener = this
        initToolbar()

        // This is paired with unregisterReceiver in onDestroy. Both must stay in these two
        // callbacks, or the receiver is leaked or unregistered twice.
        registerReceiver(broadcastRatingReceiver, IntentFilter(BROADCAST_RATING_DIALOG))
    }

    private fun showRating() {
        Dialogs.show(this, DialogConfig.Builder()
                .setMessage(getString(R.string.dialog_some_problems_message))
                .setNegativeText("Нет")
                .setPositiveText("Да")
                .build(), object : DialogListener {
            override fun onNegative(dialog: DialogInterface) {
                dialog.dismiss()
                val ratingMessageDialogFragment = RatingMessageDialogFragment()
                try {
                    // show() can throw once the activity state is saved. The failure is only
                    // printed, so the activity does not crash.
                    ratingMessageDialogFragment.show(supportFragmentManager, ratingMessageDialogFragment.tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPositive(dialog: DialogInterface) {
                dialog.dismiss()
                Dialogs.openStore(this@MainActivityParent)
            }
        })
    }

    open fun setupRecycler() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onDestroy() {
        // Clearing drops the click and menu item subscriptions, so no callback reaches the adapter
        // or use case after destruction.
        compositeDisposable.clear()
        billingProcessor.release()
        unregisterReceiver(broadcastRatingReceiver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and finishes the activity only when the drawer is
        // closed.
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
        drawerToggle = ActionBarDrawerToggle(this, drawer_layout, mToolbar,
                R.string.abc_action_bar_home_description, R.string.abc_action_bar_home_description)
        drawer_layout.setDrawerListener(drawerToggle)
        // This matches the toolbar indicator to the drawer's current open or closed state.
        drawerToggle.syncState()
        mToolbar.setNavigationOnClickListener {
            // The guard keeps the navigation button from reopening a drawer that is already open.
            if (!drawer_layout.isDrawerOpen(GravityCompat.START)) drawer_layout.openDrawer(GravityCompat.START)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer_layout.closeDrawer(GravityCompat.START)
        drawerActionHandler.postDelayed(DrawerCloseAction.NO_OP_ACTION, DRAWER_CLOSE_DELAY_MS)
        return true
    }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        if (ratingBar.id == R.id.ratingBar) {
            // Only ratings above 3 count as high; a rating of exactly 3 takes the feedback path.
            if (rating > 3) {
                ratingHelper.onRatedHigh()
            } else {
                // The listener is detached before the feedback flow starts, so later rating
                // changes do not call this method again; resetRating attaches it again.
                ratingBar.onRatingBarChangeListener = null
                Feedback.requestRating(this, this)
            }
        }
    }

    override fun resetRating() {
        val ratingBar = findViewById<RatingBar>(R.id.ratingBar)!!
        // Progress is set to 0 while the listener is still detached. If the listener were attached
        // first, the 0 would fire onRatingChanged as a low rating and start the feedback flow
        // again.
        ratingBar.progress = 0
        val ratingBar1 = findViewById<RatingBar>(R.id.ratingBar)!!
        ratingBar1.onRatingBarChangeListener = this
    }

    private inner class RatingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast on BROADCAST_RATING_DIALOG only opens the dialog when ratingHelper
            // allows it.
            if (ratingHelper.shouldShowRating()) {
                showRating()
            }
        }

    }

    fun checkNotificationShouldShow() {
        prefs.updateNotificationState()
    }

    protected fun startBillingAsyncTask() {
        billingProcessor.startAsyncTask()
    }

    @OnClick
    fun openVk() {
        val vkLink = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vk_link)))
        startActivity(vkLink)
    }

    @OnClick
    fun sendMail() {
        Feedback.sendMail(this)
    }

    @OnLongClick
    fun debugClick(): Boolean {
        val debugView = DebugMenuView(this).apply {
            setSections(LogSection("Logs", globalLog, emptyList()),
                    PrefsSection(prefs),
                    LogSection("Analytics", analyticsLog, listOf("Analytics")))
        }
        AlertDialog.Builder(this).apply { setView(debugView) }
                .show()
        // Returning true consumes the long click, so no regular click follows it.
        return true
    }

    @OnClick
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

    private class BillingEventHandler : BillingListener() {
        override fun onInitialized() {
        }

        override fun onBillingReady() {
        }

        override fun onProductDetails(productId: String, details: ProductDetails) {
        }

        override fun onBillingError(code: Int, error: Throwable?) {
        }
    }


    companion object {
        /**
         * This is the delay in milliseconds, 250 ms, before the posted drawer action runs.
         */
        private const val DRAWER_CLOSE_DELAY_MS: Long = 250
        /**
         * Senders must use this exact action string, or the receiver registered in onCreate never
         * fires.
         */
        const val BROADCAST_RATING_DIALOG = "show_rating_dialog"
        const val BROADCAST_PRODUCTID = "ru.tordalia.lanrano"
    }

    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            onError(throwable)
        }

        fun onError(throwable: Throwable) {}
    }
}
