/*
 * Runs the home screen's search panel, which switches between a VIN field and a cynoria field
 * through two tabs and sends the typed value either to SearchVinViewModel or to a cynoria search
 * activity started for result. onViewCreated builds the tabs, keyboard, view-model observers and
 * shortcut buttons, and onResume and onPause attach and detach the tab listener. submitSearch
 * dispatches by selected tab position, so the tab order set in onViewCreated must stay VIN first.
 * VIN outcomes arrive through the searchState observer and cynoria outcomes through
 * onActivityResult. Rx subscriptions are collected in disposables() from CommonFragment, and the
 * binding, injected services and view models are shared by all these paths.
 */
package ru.tordalia.lanrano.ui.home

import androidx.appcompat.content.res.AppCompatResources
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import lanrano.features.setupVinSearchFeature
import lanrano.features.runVinScanFeature
import lanrano.vm.CynoriaSearchState
import lanrano.vm.SearchCynoRiaViewModel
import lanrano.vm.SearchVinViewModel
import lanrano.vm.VinSearchState
import com.tormenia.gn.search.CynoriaDialogService
import com.tormenia.gn.search.CynoRiaSearchFragment
import com.google.android.material.tabs.TabLayout
import core.AppPrefs
import core.RxBus
import io.github.inflationx.calligraphy3.CalligraphyUtils
import kotlinx.coroutines.launch
import navigation.DialogRouter
import navigation.IntentFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import billing.DownloadRequest
import report.AutotekaInfo
import ru.dorlabex.arch.domain.common.InputCharsFilter
import ru.dorlabex.arch.domain.common.entities.WebType
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.ext.normalize
import ru.dorlabex.arch.domain.common.ext.setupWithClearIcon
import ru.dorlabex.arch.domain.common.ext.subscribeObservable
import ru.dorlabex.arch.domain.common.ext.subscribeOnComplete
import ru.dorlabex.arch.domain.common.ext.subscribeWithError
import ru.dorlabex.arch.domain.common.ext.makeBold
import ru.dorlabex.arch.domain.common.interactors.BillingProductPriceService
import ru.dorlabex.arch.domain.common.interactors.EosagoInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import ru.dorlabex.arch.domain.common.interactors.ScanInteractor
import ru.dorlabex.pres.base.CommonFragment
import ru.dorlabex.pres.base.OpenMenuEvent
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.databinding.FragmentDashboardBinding
import ru.tordalia.lanrano.ui.cynoria.AutotekaFoundInfoDialog
import ru.tordalia.lanrano.ui.cynoria.KartotekaNotFoundDialogFragment
import ru.tordalia.lanrano.ui.cynoria.SelectVinTabEvent
import viewbinding.ViewBindingDelegate
import web.WebLinkOpener

class DashboardFragment : CommonFragment(R.layout.fragment_dashboard) {

    /**
     * The binding is read from the tab listener, the observers and every click handler, so each of
     * those paths touches the fragment's current view.
     */
    private val binding: FragmentDashboardBinding by ViewBindingDelegate(
        FragmentDashboardBinding::class.java,
        this
    )

    private val scanInteractor by inject<ScanInteractor>()
    /**
     * Injected as AppPrefs despite its name, and used only as an argument to runVinScanFeature.
     */
    private val autotekaInteractor by inject<AppPrefs>()
    /**
     * The bus carries traffic both ways here: the menu button sends OpenMenuEvent on it, and
     * SelectVinTabEvent coming from it selects tab 0.
     */
    private val navigationBus by inject<RxBus>()
    private val webLinkOpener by inject<WebLinkOpener>()
    private val intentFactory by inject<IntentFactory>()
    private val eosagoInteractor by inject<EosagoInteractor>()
    private val dialogRouter by inject<DialogRouter>()
    private val proButtonState by inject<ProButtonStateLogic>()
    private val billingPriceService by inject<BillingProductPriceService>()
    private val analytics by inject<ExtAnalyticsInteractor>()

    /**
     * cynoRiaViewModel feeds observeResults and the state observer in onViewCreated, and
     * vinViewModel runs the VIN search and reports back through searchState.
     */
    private val cynoRiaViewModel: SearchCynoRiaViewModel by viewModel()
    private val vinViewModel: SearchVinViewModel by viewModel()

    private val requestLimitInteractor by inject<RequestLimitInteractor>()

    /**
     * A Koin Boolean with the qualifier "debug", read only in the cynoria branch of onTabSelected.
     */
    private val debugFlag by inject<Boolean>(named("debug"))
    /**
     * Its dialog must complete before onTabSelected switches the inputs to cynoria mode, and that
     * subscription is kept in disposables().
     */
    private val cynoriaDialogService by inject<CynoriaDialogService>()

    /**
     * Only onTabSelected reacts to a tab, keyed on the tab's text. The text "VIN" resets to VIN
     * mode, and any other text is treated as the cynoria tab. The other two are no-ops.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // Matching uses the plain label text and not the tab tag or position, so renaming a
            // tab label changes which branch runs.
            when (tab.text.toString()) {
                "VIN" -> {
                    with(binding) {
                        inputError.visibility = View.GONE
                        input.setText("")
                        input.visibility = View.VISIBLE
                        inputCynoria.setText("")
                        inputCynoria.visibility = View.GONE
                        // resetInput repeats the clearing above and also restores the camera icon,
                        // the VIN filters and hint, and the VIN keyboard layout.
                        resetInput()
                    }
                }
                else -> {
                    // the cynoria tab is only switched to after the warning dialog completes
                    disposables().add(
                        cynoriaDialogService
                            .cynoriaDialog(
                                requireActivity(),
                                "main_screen" to
                                        mapOf(
                                            "state" to
                                                    mapOf("regplate_tab" to "warning_view")
                                        )
                            )
                            .subscribeOnComplete {
                                // This block runs only from the completion callback, so until the
                                // dialog completes the cynoria tab is selected while the VIN field
                                // stays visible.
                                with(binding) {
                                    inputError.visibility = View.GONE
                                    input.setText("")
                                    input.visibility = View.GONE
                                    // Debug builds prefill a sample plate so the cynoria flow can
                                    // be tried without typing one.
                                    if (debugFlag) {
                                        inputCynoria.setText("К612СУ197")
                                    } else {
                                        inputCynoria.setText("")
                                    }
                                    inputCynoria.visibility = View.VISIBLE
                                    // The camera button feeds runVinScanFeature with the VIN
                                    // field, so it is hidden in cynoria mode and shown again by
                                    // resetInput.
                                    cameraIcon.visibility = View.GONE
                                    input.setText("")
                                    // Cynoria input is capped at 9 characters, the same upper
                                    // bound that searchCynoria accepts, and InputCharsFilter runs
                                    // before the length cap.
                                    inputCynoria.filters = arrayOf(InputCharsFilter(), InputFilter.LengthFilter(9))
                                    // Only the keyboard layout changes here, because both fields
                                    // stay registered with the keyboard from setupKeyboard.
                                    keyboard.setKeyboardRes(R.raw.keyboard_plate)
                                }
                            }
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 256 is the request code of the cynoria search started in searchCynoria()
        if (requestCode == 256) {
            // Result 257 shows a dialog and tracks success only when a parcelable "data" extra is
            // present. Result 258 tracks success with no dialog, and any other result code does
            // nothing in this block.
            when (resultCode) {
                CynoRiaSearchFragment.NOT_FOUND -> {
                    KartotekaNotFoundDialogFragment().show(
                        requireActivity().supportFragmentManager,
                        "kartoteka-not-found"
                    )
                }
                257 -> {
                    val autotekaInfo =
                        data?.getParcelableExtra<AutotekaInfo>("data")
                    if (autotekaInfo != null) {
                        // withResumed suspends until the fragment is resumed, so a result
                        // delivered before onResume still shows its dialog once the screen is
                        // active. The coroutine belongs to lifecycleScope and ends with it.
                        lifecycleScope.launch {
                            withResumed {
                                childFragmentManager?.let {
                                    val dialog = AutotekaFoundInfoDialog()
                                    // The dialog receives the parcelable info plus the "cynoria"
                                    // string extra, which can be null.
                                    dialog.arguments = bundleOf(
                                        "data" to autotekaInfo,
                                        "cynoria" to data?.getStringExtra("cynoria")
                                    )
                                    dialog.show(it, "autoteka")
                                }
                            }
                        }
                        analytics.trackEvent(
                            "main_screen", mapOf("state" to mapOf("regplate_tab" to "success"))
                        )
                    }
                }
                258 -> {
                    analytics.trackEvent(
                        "main_screen", mapOf("state" to mapOf("regplate_tab" to "success"))
                    )
                }
            }
        }
        // Runs for every request code, including 500 from launchActivity and any result code not
        // matched above.
        hideProgress()
    }

    /**
     * The tab listener is attached only while the fragment is resumed. Tab changes made while
     * paused therefore skip the reset and warning logic in onTabSelected.
     */
    override fun onPause() {
        binding.keyboard.hide()
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
        // The keyboard is hidden on both pause and resume, so coming back to the screen starts
        // with it closed.
        binding.keyboard.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The analytics event is sent before the scan starts. runVinScanFeature receives the VIN
        // field, ScanInteractor and AppPrefs.
        binding.cameraIcon.setOnThrottledClickListener {
            analytics.trackEvent(
                "main_screen", mapOf("state" to mapOf("vin_tab" to "scan"))
            )
            runVinScanFeature(binding.input, scanInteractor, autotekaInteractor)
        }
        // observeResults takes the activity, and its returned subscription is held with the others
        // in disposables().
        disposables().add(
            cynoRiaViewModel.observeResults(requireActivity())
        )
        binding.menu.setOnThrottledClickListener { navigationBus.send(OpenMenuEvent) }
        // Each SelectVinTabEvent selects position 0. When the listener is attached, this runs the
        // VIN branch and resets the inputs.
        disposables().add(
            navigationBus.events()
                .ofType(SelectVinTabEvent::class.java)
                .applySchedulers()
                .subscribeObservable({
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
                })
        )

        // Each tab gets a text, a tag and a custom TextView. The tags are set, but onTabSelected
        // matches on the text and submitSearch matches on the position.
        val vinTab = binding.tabLayout.newTab()
        vinTab.setText(
            "VIN".makeBold()
        )
        vinTab.setTag("vin")
        view.setForeground(null)
        TextView(requireContext()).apply {
            text = "VIN"
            setForeground(null)
            // The color comes from a state list, so the label color can follow the tab's state.
            setTextColor(AppCompatResources.getColorStateList(context, R.color.home_tab_text))
            CalligraphyUtils.applyFontToTextView(context, this, "NovaBold.ttf")
            gravity = Gravity.CENTER
            vinTab.setCustomView(
                this
            )
        }
        val cynoriaTab = binding.tabLayout.newTab()
        cynoriaTab.setText("Госномер")
        cynoriaTab.setTag("cynoria")

        TextView(requireContext()).apply {
            text = "Госномер"
            gravity = Gravity.CENTER
            setTextColor(AppCompatResources.getColorStateList(context, R.color.home_tab_text))
            CalligraphyUtils.applyFontToTextView(context, this, "NovaBold.ttf")
            cynoriaTab.setCustomView(
                this
            )
        }
        // Adding order fixes the positions that submitSearch relies on: 0 is VIN, 1 is cynoria.
        binding.tabLayout.addTab(vinTab)
        // Adding the first tab to an empty TabLayout selects it before onResume attaches the
        // listener. For that reason, resetInput below sets VIN mode directly instead of relying on
        // onTabSelected.
        binding.tabLayout.addTab(cynoriaTab)

        with(binding) {
            input.setupWithClearIcon(clear)
            inputCynoria.setupWithClearIcon(cynoRiaClear)
            // setupKeyboard registers both fields with the keyboard, and then resetInput loads the
            // VIN layout and VIN filters to match the tab selected first.
            setupKeyboard()
            resetInput()
        }

        // Only these two states act here, and any other CynoriaSearchState is ignored. The
        // observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        cynoRiaViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is CynoriaSearchState.KartotekaFailed -> {
                    AlertDialog.Builder(requireActivity())
                        .setMessage("Не удалось получить данные по авто в итоговом запросе в картотеку ГИБДД. Ваш платный запрос не будет списан. Обратитесь в техподдержку из меню приложения для уточнения причины неудачного поиска, при этом укажите госномер, по которому делали запрос.")
                        .setPositiveButton(
                            R.string.home_ok
                        ) { _, _ -> }
                        .show()
                }
                is CynoriaSearchState.SelectVinTab -> {
                    // Selecting the VIN tab object runs the VIN branch of tabSelectedListener only
                    // while the listener is attached, that is, while the fragment is resumed.
                    vinTab.select()
                }
                else -> {}
            }
        }

        // An invalid VIN shows its error; failures only log one and leave the typed VIN in place.
        // Success clears both fields and hides progress.
        setupVinSearchFeature(vinViewModel, requestLimitInteractor)
        vinViewModel.searchState().observe(viewLifecycleOwner) { data ->
            when (data) {
                // The message comes from a string resource here, while the length check in
                // searchVin sets its own literal text.
                VinSearchState.InvalidInput -> {
                    binding.inputError.setText(R.string.vin_invalid)
                    binding.inputError.visibility = View.VISIBLE
                }
                is VinSearchState.Error,
                VinSearchState.LimitReached -> {
                    analytics.trackEvent(
                        "main_screen", mapOf("state" to mapOf("vin_tab" to "error"))
                    )
                }
                is VinSearchState.Done -> {
                    binding.input.setText("")
                    binding.inputCynoria.setText("")
                    hideProgress()
                    analytics.trackEvent(
                        "main_screen", mapOf("state" to mapOf("vin_tab" to "success"))
                    )
                }
                is VinSearchState.Loading -> {
                }
            }
        }

        // The keyboard is hidden before submitting here, but the keyboard's own action key submits
        // without hiding it (see setupKeyboard).
        binding.search.setOnThrottledClickListener {
            binding.keyboard.hide()
            submitSearch()
        }
        // The label has a plain prefix and a bold "PRO" part built from SpannableString.
        binding.proButton.text = SpannableStringBuilder().apply {
            append("Версия ")
            append(SpannableString("PRO").makeBold())
        }

        binding.actionDiag.setOnThrottledClickListener {
            analytics.trackEvent(
                "main_screen", mapOf("state" to "diagnostic_tab")
            )
            webLinkOpener.openWeb(requireActivity(), WebType.ROSPODBOR)
        }
        binding.actionFines.setOnThrottledClickListener {
            analytics.trackEvent(
                "main_screen", mapOf("state" to "fines_tab")
            )
            // A fines intent is started directly, unlike the FSSP shortcut, which checks for a
            // null intent.
            startActivity(intentFactory.createFinesIntent(requireContext()))
        }
        binding.actionPrint.setOnThrottledClickListener {
            analytics.trackEvent(
                "main_screen", mapOf("state" to "report_example_tab")
            )
            // Opens a fixed sample document address through WebLinkOpener.openUrl and records the
            // event first.
            webLinkOpener.openUrl(
                requireContext(),
                "https://samples.example/sample/dkp/Free.pdf"
            )
        }
        binding.actionFssp.setOnThrottledClickListener {
            analytics.trackEvent(
                "main_screen", mapOf("state" to "fssp_tab")
            )
            // createFsspIntent may return null, and in that case the click only records the
            // analytics event.
            val freeFsspIntent = intentFactory.createFsspIntent(requireContext()) ?: return@setOnThrottledClickListener
            startActivity(freeFsspIntent)
        }
        binding.actionEOsago.setOnThrottledClickListener {
            analytics.trackEvent(
                "main_screen", mapOf("state" to "eosago_tab")
            )
            eosagoInteractor.openEosago(requireActivity())
        }
        // The PRO button and the report sample holder are set GONE here, and nothing later in this
        // code makes them visible again; the proButton subscription below changes only the click
        // handler.
        binding.proButton.visibility = View.GONE
        binding.reportSampleHolder.visibility = View.GONE
        binding.reportPreview.setOnThrottledClickListener {
            webLinkOpener.openUrl(
                requireContext(),
                "https://samples.example/sample/html/ru/index.html"
            )
        }

        // Each emitted DownloadRequest replaces the proButton click handler, so a click launches
        // with the latest state. An error is ignored and keeps the previous handler, and before
        // the first emission this code sets no handler.
        disposables().add(
            proButtonState.proButtonStateObserver()
                .applySchedulers()
                .subscribeWithError(
                    { state ->
                        binding.proButton.setOnThrottledClickListener {
                            launchActivity(state)
                        }
                    },
                    {
                    }
                )
        )
        // Both watchers hide the error on any text change, including the setText("") calls from
        // the tab listener and resetInput, so editing after a failed check clears the message.
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.inputError.visibility = View.GONE
            }
        })
        binding.inputCynoria.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.inputError.visibility = View.GONE
            }
        })
    }

    private fun submitSearch() {
        // Positions follow the order in which onViewCreated adds the tabs. Any other position,
        // including -1 when no tab is selected, does nothing.
        when (binding.tabLayout.selectedTabPosition) {
            0 -> searchVin()
            1 -> searchCynoria()
        }
    }

    private fun searchCynoria() {
        // The length check applies to the normalized value, not to the raw field text.
        val cynoria = binding.inputCynoria.text.toString().normalize()
        binding.inputError.visibility = View.GONE
        // Only 8 or 9 characters pass. For example, 7 characters show the message and log an error
        // event with the rejected value, while 9 pass, and 9 is also this field's LengthFilter
        // cap.
        if (cynoria.length < 8 || cynoria.length > 9) {
            binding.inputError.text = "Убедитесь, что вы ввели полный госномер вместе с регионом"
            binding.inputError.visibility = View.VISIBLE
            analytics.trackEvent(
                "main_screen",
                mapOf("state" to mapOf("regplate_tab" to mapOf("error" to mapOf("input" to cynoria))))
            )
            return
        }
        // The event is logged before the intent is built, so it is recorded even when
        // createCynoriaSearchIntent returns null and nothing opens.
        analytics.trackEvent(
            "main_screen", mapOf("state" to "regplate_tab")
        )
        val cynoRiaSearchIntent =
            intentFactory.createCynoriaSearchIntent(cynoria) ?: return
        // The result codes of this launch are handled in onActivityResult, which also calls
        // hideProgress.
        startActivityForResult(cynoRiaSearchIntent, 256)
    }

    private fun searchVin() {
        val vin = binding.input.text.toString().normalize()
        // Lengths from 6 to 17 pass. For example, a 17-character value passes and equals the
        // field's LengthFilter cap, while a shorter value shows the message and sends the rejected
        // value in the error event. Unlike searchCynoria, the error view is not hidden first here;
        // the text watcher hides it on edits.
        if (vin.length < 6 || vin.length > 17) {
            binding.inputError.text = "VIN или номер кузова должен содержать от 5 до 17 символов"
            binding.inputError.visibility = View.VISIBLE
            analytics.trackEvent(
                "main_screen",
                mapOf("state" to mapOf("vin_tab" to mapOf("error" to mapOf("input" to vin))))
            )
            return
        }
        analytics.trackEvent(
            "main_screen", mapOf("state" to "vin_tab")
        )
        // The outcome arrives asynchronously through the searchState observer, not as a
        // return value.
        vinViewModel.search(requireActivity(), vin)
    }

    /**
     * Puts the screen into VIN mode: the VIN field is visible, the cynoria field is cleared and
     * hidden, and the camera is available.
     */
    private fun resetInput() {
        with(binding) {
            input.setText("")
            input.visibility = View.VISIBLE
            inputCynoria.setText("")
            inputCynoria.visibility = View.GONE
            cameraIcon.visibility = View.VISIBLE
            // VIN mode caps input at 17 characters, the upper bound that searchVin accepts, and
            // resets the filters that cynoria mode replaced.
            input.filters = arrayOf(InputCharsFilter(), InputFilter.LengthFilter(17))
            input.hint = "WBAVD910X0AE65411"
            // This restores the VIN layout after onTabSelected loaded the plate layout for cynoria
            // mode.
            keyboard.setKeyboardRes(R.raw.keyboard_vin)
        }
    }

    /**
     * Called once from onViewCreated. Both fields share one keyboard, and its action key runs
     * submitSearch, which picks the search by selected tab and not by the focused field.
     */
    private fun setupKeyboard() {
        binding.keyboard.hide()
        binding.keyboard.registerEditText(binding.input)
        binding.keyboard.registerEditText(binding.inputCynoria)
        binding.keyboard.setActionListener {
            submitSearch()
        }
    }

    /**
     * Request code 500 has no branch in onActivityResult, so only the common hideProgress runs
     * when this activity returns. The third argument to createIntent is always true from this
     * call.
     */
    private fun launchActivity(
        status: DownloadRequest
    ) {
        startActivityForResult(dialogRouter.createIntent(status, requireActivity(), true), 500)
    }

    companion object
}
