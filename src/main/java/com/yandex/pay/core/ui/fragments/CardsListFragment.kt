/*
 * Shows a card list in a RecyclerView wrapped by CardsListView, along with a header view, and lets
 * CardsListViewModel fill both. The view model is built with the activity-scoped MainViewModel as
 * its parent, the application, and the core component's metrica. The list is redrawn on every view
 * creation and every change of selectedIndex. The binding and the wrapper are released together in
 * onDestroyView.
 */
package com.yandex.pay.core.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.yandex.pay.core.R
import com.yandex.pay.core.databinding.YandexpayCardsListFragmentBinding
import com.yandex.pay.core.di.CoreComponentProvider
import com.yandex.pay.core.extensions.provideLazy
import com.yandex.pay.core.ui.views.CardsListView
import com.yandex.pay.core.viewmodels.CardsListViewModel

internal class CardsListFragment : BaseFragment<CardsListViewModel>(R.layout.yandexpay_cards_list_fragment) {

    private var binding: YandexpayCardsListFragmentBinding? = null
    private val requireBinding get() = requireNotNull(binding)
    private var cardsListView: CardsListView? = null
    private val requireCardsListView get() = requireNotNull(cardsListView)

    /**
     * The core component is resolved only on first access, which happens inside the view model
     * factory below.
     */
    private val coreComponent by provideLazy(CoreComponentProvider::get)

    private val viewModel: CardsListViewModel by viewModels {
        CardsListViewModel.Factory(
            application = requireActivity().application,
            parentViewModel = mainViewModel,
            metrica = coreComponent.metrica,
        )
    }

    override fun onDestroyView() {
        binding = null
        cardsListView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = YandexpayCardsListFragmentBinding.bind(view)

        val recyclerView = requireBinding.yandexpayCardsList
        // The wrapper must be set before the observer or refreshCards can reach
        // requireCardsListView.
        cardsListView = CardsListView(recyclerView)

        viewModel.selectedIndex.observe(viewLifecycleOwner) { refreshCards() }

        bindHeader()
        // Draws the list immediately instead of waiting for the observer's first delivery, which
        // comes only once the view lifecycle starts.
        refreshCards()
    }

    private fun bindHeader() {
        viewModel.updateHeader(requireBinding.yandexpayHeaderView)
    }

    private fun refreshCards() {
        viewModel.updateCardsList(requireCardsListView)
    }

    companion object {
        fun newInstance(): CardsListFragment {
            return CardsListFragment()
        }
    }
}
