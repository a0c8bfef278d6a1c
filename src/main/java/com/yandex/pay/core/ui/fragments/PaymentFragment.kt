package com.yandex.pay.core.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.yandex.pay.core.YandexPaySdk
import com.yandex.pay.core.R
import com.yandex.pay.core.databinding.YandexpayPaymentFragmentBinding
import com.yandex.pay.core.di.CoreComponentProvider
import com.yandex.pay.core.di.paymentContext
import com.yandex.pay.core.di.userInfoRepository
import com.yandex.pay.core.extensions.simpleLazy
import com.yandex.pay.core.ui.views.TextViewWrapper
import com.yandex.pay.core.viewmodels.PaymentViewModel
import errors.ErrorPayload
import classic.ClassicComponentProvider
import classic.fragmentLazy
import localization.getLocale

/**
 * Payment screen that redraws its views from the view model's state and avatar LiveData.
 */
internal class PaymentFragment : BaseFragment<PaymentViewModel>(R.layout.yandexpay_payment_fragment) {

    private val coreComponent by simpleLazy(CoreComponentProvider::get)

    private val classicComponent by fragmentLazy(this) { ClassicComponentProvider.get(this) }

    /**
     * The factory calls requireActivity, so the first access must happen while the fragment is
     * attached.
     */
    private val viewModel: PaymentViewModel by viewModels {
        PaymentViewModel.Factory(
            application = requireActivity().application,
            locale = requireActivity().getLocale(),
            mainViewModel = mainViewModel,
            userInfoRepository = YandexPaySdk.getInstance().component.userInfoRepository(),
            router = classicComponent.router(),
            paymentContext = coreComponent.paymentContext()
        )
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView. Outside that window, requireBinding
     * throws IllegalArgumentException.
     */
    @VisibleForTesting
    internal var binding: YandexpayPaymentFragmentBinding? = null

    private val requireBinding: YandexpayPaymentFragmentBinding
        get() = requireNotNull(binding)

    @VisibleForTesting
    fun bindCardItem() {
        val newCardLabel = getString(R.string.payment_card_list_new_card_action)

        viewModel.bindCardItem(
            view = requireBinding.yandexpayCardItem,
            newCardLabel = newCardLabel
        )
    }

    /**
     * The checkout button is not toggled here. The avatar is rebound after the other views so it
     * matches the new enabled state.
     */
    private fun setCheckoutEnabled(enabled: Boolean) {
        requireBinding.run {
            yandexpayLicenseAgreementText.isEnabled = enabled
            yandexpayHeaderView.isEnabled = enabled
            yandexpayCardItem.isEnabled = enabled
        }
        updateAvatarView()
    }

    private fun bindHeaderView() {
        viewModel.bindHeader(
            view = requireBinding.yandexpayHeaderView
        )
    }

    @VisibleForTesting
    fun handleError(error: ErrorPayload?) {
        // A null error rebinds the card item and enables checkout. Either error type disables
        // checkout and rebinds the button.
        when (error) {
            null -> {
                bindCardItem()
                setCheckoutEnabled(true)
            }
            is ErrorPayload.PayStateValue,
            is ErrorPayload.Other -> {
                setCheckoutEnabled(false)
                bindCheckoutButton()
            }
        }
    }

    @VisibleForTesting
    fun updateAvatarView() {
        viewModel.bindAvatar(
            view = requireBinding.yandexpayHeaderView.avatar
        )
    }

    @VisibleForTesting
    fun bindCheckoutButton() {
        viewModel.bindCheckoutButton(requireBinding.yandexpayCheckoutButton)
    }

    @VisibleForTesting
    fun showDefaultState() {
        bindCardItem()
        bindCheckoutButton()
        setCheckoutEnabled(viewModel.isCheckoutEnabled)
    }

    @VisibleForTesting
    fun bindLicenseText() {
        val text = getText(R.string.license_agreement_text)
        val textView = TextViewWrapper(requireBinding.yandexpayLicenseAgreementText)
        val activity = requireActivity()

        viewModel.bindLicense(
            textPayload = text,
            view = textView,
            activity = activity
        )
    }

    @VisibleForTesting
    fun renderState(state: PaymentViewModel.State) {
        // Runs for every state, including ones the when ignores, so the button and enabled flags
        // always match the view model.
        resetViews()

        when (state) {
            PaymentViewModel.State.Empty,
            PaymentViewModel.State.Ready,
            PaymentViewModel.State.Loading,
            is PaymentViewModel.State.Error -> showDefaultState()
            PaymentViewModel.State.Closed -> {
                showDefaultState()
                // The default views are drawn before the view model is told about the close.
                viewModel.onStateClosed()
            }
            is PaymentViewModel.State.Result -> handleError(state.error)
            else -> { /* do nothing */ }
        }
    }

    fun resetViews() {
        bindCheckoutButton()
        setCheckoutEnabled(viewModel.isCheckoutEnabled)
    }

    fun initViews() {
        requireBinding.yandexpayHeaderView.setOnAvatarClickListener {
            viewModel.onAvatarClick()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.binding = YandexpayPaymentFragmentBinding.bind(view)

        // Equal consecutive values are skipped. Observing through viewLifecycleOwner stops
        // delivery once the binding is cleared. Values only arrive after the view reaches STARTED,
        // which is after the binds below.
        viewModel.avatarStateLiveData
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer { updateAvatarView() })

        viewModel.stateLiveData
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer(::renderState))

        initViews()
        bindHeaderView()
        bindLicenseText()
    }

    companion object {

        fun newInstance(): PaymentFragment {
            return PaymentFragment()
        }
    }
}
