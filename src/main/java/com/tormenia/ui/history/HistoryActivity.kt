/*
 * Shows the saved check history as tabs over one list: onCreate hands the view model five history
 * sources, the view model publishes a HistoryState, and render rebuilds the tabs when their count
 * changes and fills the list from the state's result. Tapping a tab sends its ModeItem back to the
 * view model; row callbacks open a report screen or copy a row's text.
 */
package com.tormenia.ui.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.squareup.picasso.Picasso
import com.example.PhoneCheckDatabase
import com.tormenia.database.HistoryDatabase
import com.tormenia.ui.history.databinding.ActivityMyCheckBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import phonehistory.PhoneHistoryRepository
import request.RequestPayload
import ru.dorlabex.pres.base.BaseActivity
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.history.HistoryBuySource
import ru.tordalia.lanrano.ui.history.HistoryPhoneSource

/**
 * The main screen's history of checks: a tab per history source (the checked VINs, the plates whose
 * VIN a search found, the checked phones, the bought reports, the card index's answers). A row opens
 * its VIN's report, its button copies the VIN.
 */
class HistoryActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityMyCheckBinding.inflate(layoutInflater) }

    /**
     * ViewModelProvider keeps the view model across configuration changes, so its state outlives
     * this activity instance.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BaseHistoryViewModel::class.java] }

    private val gson: Gson by inject()

    private val picasso: Picasso by inject()

    /**
     * Each delegate draws one kind of row; phone rows get only the copy callback, the others both
     * open and copy.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        ListDelegationAdapter(
            cynoRiaAdapterDelegate(gson, picasso, ::open, ::copy),
            vinAdapterDelegate(picasso, ::open, ::copy),
            phoneAdapterDelegate(::copy),
            kartotekaAdapterDelegate(::open, ::copy),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.root)
        setToolbarTitle(getString(R.string.checks_title))
        setupBackButton()
        binding.checksList.layoutManager = LinearLayoutManager(this)
        binding.checksList.adapter = adapter
        viewModel.state.observe(this, ::render)
        val database = get<HistoryDatabase>()
        viewModel.load(
            listOf(
                HistoryVinSource(this, database.vinDao, get(), gson),
                HistoryCynoriaSource(this, database.cynoRiaDao, gson, get()),
                HistoryPhoneSource(this, PhoneHistoryRepository(PhoneCheckDatabase(this))),
                HistoryBuySource(get()),
                HistoryKartotekaSource(get(), get()),
            )
        )
    }

    private fun render(state: HistoryState) {
        // Tabs are rebuilt only when their count differs from the state's modes; the listener is
        // removed first so adding a tab marked selected does not send selectMode back to the view
        // model during the rebuild.
        if (binding.tabs.tabCount != state.modes.size) {
            binding.tabs.clearOnTabSelectedListeners()
            binding.tabs.removeAllTabs()
            state.modes.forEach { binding.tabs.addTab(binding.tabs.newTab().setText(it.title), it.selected) }
            binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // The tab position indexes the modes list captured by the render that built these
                // tabs.
                override fun onTabSelected(tab: TabLayout.Tab) = viewModel.selectMode(state.modes[tab.position])
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
        val result = state.result
        binding.progressBar.visibility = if (result is LoadResult.Loading) View.VISIBLE else View.GONE
        // Only Success carries rows, so the list empties while loading, and the empty message
        // shows only for a Success with no rows.
        val items = (result as? LoadResult.Success)?.items.orEmpty()
        adapter.items = items
        adapter.notifyDataSetChanged()
        binding.messageText.visibility = if (result is LoadResult.Success && items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** The row's VIN report, opened as the plate search opens it. */
    private fun open(item: HistoryItem) {
        // Plate rows pass both the VIN and the plate, VIN rows only the VIN; any other row opens
        // nothing.
        val request = when (item) {
            is GosNumHistoryItem -> RequestPayload(item.vin.vin, item.vin.cynoRia)
            is VinHistoryItem -> RequestPayload(item.vin.value)
            else -> return
        }
        // The action string is built from the app's package name, and the payload travels under
        // the vin_request extra.
        startActivity(Intent("$packageName.ui.lanmeno").putExtra("vin_request", request))
    }

    private fun copy(item: HistoryItem) {
        // Rows that are neither plate nor VIN rows copy their title instead, still under the clip
        // label VIN.
        val vin = when (item) {
            is GosNumHistoryItem -> item.vin.vin
            is VinHistoryItem -> item.vin.value
            else -> item.title
        }
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("VIN", vin))
        Toast.makeText(this, R.string.history_copied, Toast.LENGTH_SHORT).show()
    }
}
