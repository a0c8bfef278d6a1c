/*
 * Runs a card entry screen in steps, chosen by the view model's state LiveData: first the card
 * number, then expiration date and CVN, then a disabled binding view. onViewCreated binds the
 * layout, subscribes to the view model, and attaches each input and the button so the view model
 * can read and drive them. onDestroyView detaches them again and drops the binding. The bind
 * button and each input's keyboard action all call bindCardButtonTapped, which applies a
 * suggestion, moves focus or submits, depending on the current state. Width animations shrink the
 * card number field when the details appear and widen it again on the way back.
 */
package com.yandex.pay.core.ui.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import com.yandex.pay.core.Dimens
import com.yandex.pay.core.LayoutIds
import com.yandex.pay.core.databinding.YandexpayBindCardFragmentBinding
import com.yandex.pay.core.di.CoreComponent
import com.yandex.pay.core.di.CoreComponentProvider
import com.yandex.pay.core.extensions.ConstraintLayoutHelper
import com.yandex.pay.core.extensions.lazyValue
import com.yandex.pay.core.extensions.setVisible
import com.yandex.pay.core.ui.views.CardNumberInput
import com.yandex.pay.core.ui.views.ErrorTextPresenter
import com.yandex.pay.core.viewmodels.BindCardViewModel

internal class BindCardFragment : BaseFragment<BindCardViewModel>(LayoutIds.bindCard), FragmentCallbacks {

    /**
     * Resolved on first access; the view model factory reads metrica from it.
     */
    private val coreComponent: CoreComponent by lazyValue { CoreComponentProvider.get() }
    /**
     * The factory runs on first access of viewModel, so requireActivity must succeed at that
     * moment.
     */
    private val viewModel: BindCardViewModel by viewModels {
        BindCardViewModel.BindCardViewModelFactory(
            requireActivity().application,
            mainViewModel,
            coreComponent.metrica
        )
    }

    /**
     * Non-null only from onViewCreated until onDestroyView clears it.
     */
    private var _binding: YandexpayBindCardFragmentBinding? = null
    /**
     * Posts run on the main thread; onStop removes every pending callback on this handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * requireNotNull throws IllegalArgumentException when the view is not created or is already
     * destroyed.
     */
    val binding: YandexpayBindCardFragmentBinding
        get() = requireNotNull(_binding)

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed. State and
     * enabled use distinctUntilChanged, so an equal repeated value does not rerun step switching
     * or animations. Error and pay state react to every emission.
     */
    private fun observeViewModel(savedInstanceState: Bundle?) {
        with(viewModel) {
            stateLiveData()
                .distinctUntilChanged()
                .observe(viewLifecycleOwner) { state -> onStateChanged(state) }

            enabledLiveData()
                .distinctUntilChanged()
                .observe(viewLifecycleOwner) { refreshEnabledState() }

            errorLiveData()
                .observe(viewLifecycleOwner) { presentError() }

            // Null pay states are ignored.
            payStateLiveData()
                .observe(viewLifecycleOwner) { if (it != null) viewModel.applyPayState() }

            startObserving()
            restoreState(savedInstanceState)
        }
    }

    /**
     * Clears all three inputs and the root constraint layout; bindCardButtonTapped calls this just
     * before submit.
     */
    fun resetInputs() {
        binding.yandexpayCardNumberInput.reset()
        binding.yandexpayExpirationDateInput.reset()
        binding.yandexpayCvnInput.reset()
        ConstraintLayoutHelper.reset(binding.root)
    }

    /**
     * After 250 ms it reads _binding with safe calls, so nothing happens if the view was destroyed
     * in the meantime.
     */
    override fun focusCardNumberDelayed() {
        handler.postDelayed({
            _binding?.yandexpayCardNumberInput?.focus()
        }, 250)
    }

    override fun getViewModelOverride(): BindCardViewModel = viewModel

    /**
     * Inputs are detached while the binding is still set; it is nulled before super runs.
     */
    override fun onDestroyView() {
        viewModel.detachCardNumberInput(binding.yandexpayCardNumberInput)
        viewModel.detachCvnInput(binding.yandexpayCvnInput)
        viewModel.detachExpirationDateInput(binding.yandexpayExpirationDateInput)
        _binding = null

        super.onDestroyView()
    }

    /**
     * Looks only at expiration and CVN. It returns false only when both are complete. If the
     * focused one is complete, focus jumps to the other one. For example, a complete expiration
     * with focus and an incomplete CVN moves focus to CVN and returns true. In every other case it
     * returns true without moving focus.
     */
    fun moveFocusToIncompleteField(): Boolean {
        val expirationInput = binding.yandexpayExpirationDateInput
        val expirationComplete = viewModel.isExpirationComplete
        val cvnInput = binding.yandexpayCvnInput
        val cvnComplete = viewModel.isCvnComplete

        return when {
            expirationComplete && cvnComplete -> false

            expirationComplete && expirationInput.hasFocus ->
                true.also { cvnInput.focus() }

            cvnComplete && cvnInput.hasFocus ->
                true.also { expirationInput.focus() }

            else -> true
        }
    }

    fun onCardNumberChanged() {
        viewModel.cardNumberChanged()
    }

    /**
     * The return value is ignored; focus may move before the view model hears of the change.
     */
    fun onCvnChanged() {
        moveFocusToIncompleteField()
        viewModel.cvnChanged()
    }

    fun onExpirationDateChanged() {
        moveFocusToIncompleteField()
        viewModel.expirationDateChanged()
    }

    /**
     * The button action is attached again together with the error text.
     */
    fun presentError() {
        viewModel.showErrorText(requireContext(), ErrorTextPresenter(binding.yandexpayErrorText))
        viewModel.attachButtonAction(requireContext(), binding.yandexpayBindCardButton) { bindCardButtonTapped() }
    }

    /**
     * The enabled flag is turned into the inverted disabled flags of the button and the three
     * inputs.
     */
    fun setInputsEnabled(enabled: Boolean) {
        with(binding) {
            yandexpayBindCardButton.disabled = !enabled
            yandexpayCardNumberInput.setDisabled(!enabled)
            yandexpayExpirationDateInput.setDisabled(!enabled)
            yandexpayCvnInput.setDisabled(!enabled)
        }
    }

    /**
     * Toggles expiration, CVN and the two spacers; the card number input stays visible.
     */
    fun setDetailsVisible(visible: Boolean) {
        binding.yandexpayExpirationDateInput.setVisible(visible)
        binding.yandexpayCardNumberToExpirationDateSpace.setVisible(visible)
        binding.yandexpayCvnInput.setVisible(visible)
        binding.yandexpayExpirationDateToCvnSpace.setVisible(visible)
    }

    /**
     * prepareBindButton runs before the tap action is attached.
     */
    fun setupBindCardButton() {
        viewModel.prepareBindButton()
        viewModel.attachButtonAction(requireContext(), binding.yandexpayBindCardButton) { bindCardButtonTapped() }
    }

    fun setupCardNumberInput() {
        with(binding.yandexpayCardNumberInput) {
            viewModel.attachCardNumberInput(this)

            // Only the card number input reports focus gain to the view model.
            setOnFocusGained { viewModel.moveToCardNumberInput() }
            setOnKeyboardAction { bindCardButtonTapped() }
            setOnValueChanged { onCardNumberChanged() }
        }
    }

    fun setupCvnInput() {
        with(binding.yandexpayCvnInput) {
            viewModel.attachCvnInput(this)

            setOnKeyboardAction { bindCardButtonTapped() }
            setOnValueChanged { onCvnChanged() }
        }
    }

    fun setupExpirationDateInput() {
        with(binding.yandexpayExpirationDateInput) {
            viewModel.attachExpirationDateInput(this)

            setOnKeyboardAction { bindCardButtonTapped() }
            setOnValueChanged { onExpirationDateChanged() }
        }
    }

    fun setupHeaderView() {
        viewModel.attachHeaderView(binding.yandexpayHeaderView)
    }

    override fun isHeaderVisible(): Boolean {
        return viewModel.shouldShowHeader()
    }

    /**
     * Checks focus in this order: expiration, then CVN, then card number. It returns true only if
     * the focused field has a non-null suggestion and applySuggestion returns a non-null value. It
     * returns false when no field has focus or there is no suggestion.
     */
    fun applyFocusedSuggestion(): Boolean = when {
        binding.yandexpayExpirationDateInput.hasFocus -> viewModel.expirationSuggestion()?.let {
            binding.yandexpayExpirationDateInput.applySuggestion(it)
        } != null
        binding.yandexpayCvnInput.hasFocus -> viewModel.cvnSuggestion()?.let {
            binding.yandexpayCvnInput.applySuggestion(it)
        } != null
        binding.yandexpayCardNumberInput.hasFocus -> viewModel.cardNumberSuggestion()?.let {
            binding.yandexpayCardNumberInput.applySuggestion(it)
        } != null
        else -> false
    }

    /**
     * Expiration gets focus only when the collapse animation ends, so it gets none if
     * canCollapseCardNumber is false.
     */
    fun switchToCardDetails() {
        showStep(detailsVisible = true) {
            animateCardNumberCollapse {
                binding.yandexpayExpirationDateInput.focus()
            }
        }
    }

    fun switchToCardNumber() {
        showStep(detailsVisible = false) {
            expandCardNumber()
        }
    }

    /**
     * Order: detail visibility, enabling the inputs, the card number width step, then refreshing
     * the button.
     */
    fun showStep(detailsVisible: Boolean, cardNumberSetup: () -> Unit) {
        setDetailsVisible(detailsVisible)
        setInputsEnabled(true)
        cardNumberSetup()
        setupBindCardButton()
    }

    /**
     * Details stay visible but every input and the button are disabled.
     */
    fun showBindingStep() {
        setInputsEnabled(false)
        setDetailsVisible(visible = true)
        setupBindCardButton()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model writes its state after super has filled the bundle.
        viewModel.saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Stops a pending delayed focus from firing while the fragment is stopped.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set first, because every following setup step reads binding.
        _binding = YandexpayBindCardFragmentBinding.bind(view)

        observeViewModel(savedInstanceState)
        setupHeaderView()
        setupCardNumberInput()
        setupExpirationDateInput()
        setupCvnInput()
        setupBindCardButton()
    }

    /**
     * Runs on each distinct enabled emission; it enables the inputs whatever value was emitted and
     * refreshes the button.
     */
    fun refreshEnabledState() {
        setInputsEnabled(true)
        setupBindCardButton()
    }

    /**
     * BINDING and DONE share the disabled binding view; any other state leaves the screen
     * unchanged.
     */
    fun onStateChanged(state: BindCardViewModel.State) {
        when (state) {
            BindCardViewModel.State.CARD_NUMBER -> switchToCardNumber()
            BindCardViewModel.State.CARD_DETAILS -> switchToCardDetails()
            BindCardViewModel.State.BINDING,
            BindCardViewModel.State.DONE -> showBindingStep()
            else -> Unit
        }
    }

    fun bindCardButtonTapped() {
        // The !! throws if the state LiveData has no value yet.
        when (viewModel.stateLiveData().value!!) {
            // On the card number step a tap either applies the view model's suggestion or reports
            // that there is none.
            BindCardViewModel.State.CARD_NUMBER -> {
                val suggestion = viewModel.cardNumberSuggestion()

                if (suggestion == null) {
                    viewModel.showNoSuggestion()
                } else {
                    binding.yandexpayCardNumberInput.applySuggestion(suggestion)
                }
            }

            BindCardViewModel.State.CARD_DETAILS -> {
                // With both checks valid, the inputs are cleared before submit. Otherwise a
                // suggestion for the focused field is tried first. Focus moves only when no
                // suggestion is applied.
                if (viewModel.isCardNumberValid && viewModel.isCardDetailsValid) {
                    resetInputs()
                    viewModel.submit()
                } else if (!applyFocusedSuggestion()) {
                    moveFocusToIncompleteField()
                }
            }
            else -> Unit
        }
    }

    /**
     * Returns at once if the view model refuses, and then completion never runs. Otherwise it
     * animates the layout width from the current measured width down to the collapsedWidth
     * dimension.
     */
    fun animateCardNumberCollapse(completion: (() -> Unit)?) {
        if (!viewModel.canCollapseCardNumber) return

        val cardNumber: CardNumberInput = binding.yandexpayCardNumberInput

        ValueAnimator.ofInt(
            cardNumber.measuredWidth,
            resources.getDimension(Dimens.collapsedWidth).toInt()
        ).apply {
            // Uses the platform's long animation duration.
            duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                cardNumber.updateLayoutParams {
                    // Setting the width in every frame triggers a new layout.
                    width = animator.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                // Completion runs before the view model is told the collapse finished.
                override fun onAnimationEnd(animation: Animator) {
                    completion?.invoke()
                    viewModel.onCollapsed()
                }
            })
            start()
        }
    }

    /**
     * beginExpand is called before the animation starts. The width animates from the current value
     * to the parent's measured width, for example 300 to 1000 px. At the end it becomes
     * MATCH_PARENT, so the field keeps filling the parent after later resizes.
     */
    fun expandCardNumber(completion: (() -> Unit)? = null) {
        val cardNumber: CardNumberInput = binding.yandexpayCardNumberInput

        viewModel.beginExpand()
        val setCardWidth: (Int) -> Unit = { width ->
            cardNumber.updateLayoutParams { this.width = width }
        }

        val expandAnimator = ValueAnimator.ofInt(
            cardNumber.measuredWidth,
            (cardNumber.parent as View).measuredWidth
        ).apply {
            duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener { setCardWidth(it.animatedValue as Int) }
            start()
        }
        // The end listener is added after start(); it still receives the end callback.
        expandAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                setCardWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                completion?.invoke()
            }
        })
    }

    companion object {
        /**
         * Created with an empty arguments Bundle.
         */
        fun newInstance(): BindCardFragment = BindCardFragment().apply {
            arguments = Bundle()
        }
    }
}
