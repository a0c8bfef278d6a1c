/*
 * Builds the home screen list and its action button once the view exists. onViewCreated creates
 * the adapter and routes the adapter's action stream to the injected handler. It then configures
 * the recycler through the helper, makes the button start the interactor on a throttled click, and
 * fills the adapter with menu items loaded from the view model. Every subscription goes into
 * disposables().
 */
package ru.tordalia.lanrano.ui.home

import Y9.HomeSettings
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.tordalia.lanrano.R
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.dorlabex.arch.domain.common.interactors.MainInteractor
import ru.dorlabex.pres.base.CommonFragment

class MainFragment : CommonFragment(R.layout.fragment_main) {

    private val interactor: MainInteractor by inject()
    private val actionHandler: HomeActionHandler by inject()
    val recyclerHelper: HomeRecyclerHelper by inject()

    val viewModel: HomeViewModel by viewModel()
    private val homeSettings: HomeSettings by inject()

    /**
     * Assigned only in onViewCreated, so handleAction and onItemsLoaded must not run before the
     * view is created.
     */
    private lateinit var homeAdapter: HomeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        homeAdapter = HomeAdapter(context)
        disposables().add(
            homeAdapter.actions().subscribe(::handleAction)
        )
        val recycler = view.findViewById<RecyclerView>(R.id.homeRecycler)
        // The helper configures the recycler before the adapter is attached on the next line.
        recyclerHelper.setup(recycler)
        recycler.adapter = homeAdapter
        view.findViewById<View>(R.id.actionButton).run {
            visibility = View.VISIBLE
            setOnThrottledClickListener(::onViewClicked)
        }
        // The result goes to onItemsLoaded; a failure goes to ignoreError, which leaves the list
        // as it was.
        disposables().add(
            viewModel.getMenuItems().applySchedulersSingle()
                .subscribe(::onItemsLoaded, ::ignoreError)
        )
    }

    private fun handleAction(action: HomeAction) {
        // requireActivity throws if the fragment is no longer attached when an action arrives.
        actionHandler.handleAction(requireActivity(), action)
    }

    private fun onViewClicked(v: View) {
        // If the fragment is detached, activity is null and nothing is started.
        activity?.let(interactor::start)
    }

    private fun onItemsLoaded(items: List<HomeItem>) {
        homeAdapter.setItems(items)
    }

    // Loading errors are ignored on purpose.
    private fun ignoreError(t: Throwable) {
    }

}
