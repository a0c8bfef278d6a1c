package ru.tordalia.lanrano.ui.lanmeno.report

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView

import billing.DownloadRequest
import com.auto.gpt.TopicTracker
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.squareup.picasso.Picasso
import com.tormenia.adapters.details.ActionListener
import com.tormenia.adapters.details.AvtobotButtonData
import com.tormenia.adapters.details.FitAuthItem
import com.tormenia.adapters.details.GptTopicItem
import com.tormenia.adapters.details.NomerogramItem
import com.tormenia.adapters.details.PhotoItem
import com.tormenia.adapters.details.PhotosData
import com.tormenia.adapters.details.PromoItem
import com.tormenia.adapters.details.RefreshAllItem
import com.tormenia.adapters.details.ScrollToBottomItem
import com.tormenia.adapters.details.ServiceItem
import com.tormenia.adapters.details.VinSearchItem
import com.tormenia.adapters.details.delegates.*
import com.tormenia.api.ru.RuApiService
import com.tormenia.models.car_number_pdf.ParametersModel
import com.tormenia.models.lanmeno.FinesResult
import com.tormenia.report.presenters.CommentItem
import com.tormenia.report.presenters.LinkItem
import com.tormenia.share.report.ReportShareService
import com.tormenia.share.report.ShareData
import com.tormenia.share.report.ShareReportViewModel
import complectations.ZalvevoItem
import config.RemoteConfigInteractor
import navigation.DialogRouter
import rating.RatingTracker
import report.CaptchaAnswer
import report.ReportData
import report.ReportModes
import repository.DataRepository
import request.RequestPayload
import services.ReportSource
import validation.GosNumValidationUseCase
import web.WebLinkOpener
import zalvevo.ZalvevoMergeRequest

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.ext.toBitmap
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.BillingInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.dorlabex.arch.domain.common.interactors.EosagoInteractor
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.cynoria.ValdeniaActivity
import ru.tordalia.lanrano.ui.lanmeno.GeneralVinResultActivity
import ru.tordalia.lanrano.ui.lanmeno.features.setupShareReportFeature
import ru.tordalia.lanrano.ui.lanmeno.features.showReportError
import ru.tordalia.lanrano.ui.lanmeno.report.handleDetailsAction as generalDetailsAction
import ru.tordalia.lanrano.ui.lanmeno.sections.v1.BaseReportSectionV1
import ru.tordalia.lanrano.ui.lanmeno.vm.GenericVinResultViewModel
import ru.tordalia.lanrano.ui.lanmeno.vm.HomeActionHandler
import ru.tordalia.lanrano.ui.lanmeno.vm.ReportSectionInfo
import ru.tordalia.lanrano.ui.notifications.NotificationsActivity

import timber.log.Timber

/**
 * The VIN report: starts the sources for the request it was given (argument `vin_request`) and
 * shows what each returned, section by section.
 */
open class GeneralVinResultFragment : CommonFragment(R.layout.fragment_general_vin_result) {

    private val request: RequestPayload by lazy {
        requireArguments().getSerializable(GeneralVinResultActivity.vinKey) as RequestPayload
    }

    private val viewModel: GenericVinResultViewModel by viewModel { parametersOf(request, DataRepository()) }

    private val dialogRouter: DialogRouter by inject()

    private val picasso: Picasso by inject()

    private val webLinkOpener: WebLinkOpener by inject()

    private val analytics: AnalyticsInteractor by inject()

    private val topicTracker: TopicTracker by inject()

    private val remoteConfig: RemoteConfigInteractor by inject()

    private val api: RuApiService by inject()

    private val eosago: EosagoInteractor by inject()

    private val cynoriaValidation: GosNumValidationUseCase by inject()

    private val billingInfo: BillingInfoInteractor by inject()

    private val reportShareService: ReportShareService by inject()

    val mainHandler = Handler(Looper.getMainLooper())

    private val cacheProvider: CacheInteractor by inject()

    /** The rows' actions (GeneralDetailsAction). */
    val actionListener = object : ActionListener {
        override fun onAction(action: Int, obj: Any) = handleDetailsAction(action, obj)
    }

    /** The report's own rows: a failed source's retry and the GPT expert's button. */
    private val delegates: List<DetailDelegate> by lazy {
        val inflater = LayoutInflater.from(requireContext())
        listOf(retryProAdapterDelegate(inflater, picasso, actionListener), lanmenoGptExpertButtonDelegate(inflater, picasso, actionListener))
    }

    /** The car's photos (the photo search's answer) in a row under the header; a tap opens the photo. */
    private val photosDelegate by lazy { photosAdapterDelegate(LayoutInflater.from(requireContext()), picasso, get<ReportSource>()) }

    /** The report's own buttons (the e-OSAGO offer under the OSAGO section). */
    private val buttonDelegate by lazy { btnAdapterDelegate(LayoutInflater.from(requireContext()), picasso, actionListener, true, false) }

    /** The sources a row's ServiceItem names by its action id (GeneralDetailsAction's openService). */
    private val serviceTypes = mapOf("tech" to 2, "vendorReturn2" to 3, "bank" to 4)

    private val shareViewModel: ShareReportViewModel by viewModel { parametersOf(viewModel.lanmenoDataRepository) }

    fun viewModel(): GenericVinResultViewModel = viewModel

    fun shareViewModel(): ShareReportViewModel = shareViewModel

    fun showLoading(message: String, onCancel: () -> Unit) = showProgress(onCancel)

    fun hideLoading() = hideProgress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity: Activity? = activity
        if (hostActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hostActivity.window?.statusBarColor = Color.WHITE
            hostActivity.window?.decorView?.let {
                // OR keeps the flags already on the decor view and asks for dark icons on the
                // white status bar.
                it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        photos = null
        // view is still set during onDestroyView, so the WebView can be destroyed here to release
        // its resources.
        view?.findViewById<WebView>(R.id.webView1)?.destroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_vin_result, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_notifications).isVisible = remoteConfig.isNotificationsEnabled()
        menu.findItem(R.id.action_share).isVisible = true
        // Refresh stays hidden here, so the action_refresh branch is reachable only when a
        // subclass shows the item.
        menu.findItem(R.id.action_refresh).isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when {
            id == R.id.action_notifications -> {
                NotificationsActivity.start(requireActivity())
                super.onOptionsItemSelected(item)
            }
            id == R.id.action_refresh -> {
                refreshRepository()
                super.onOptionsItemSelected(item)
            }
            id == R.id.action_share_html -> {
                shareReport()
                true
            }
            id == R.id.action_share -> {
                sharePdf()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The PDF shows the header and the sections; it is made once every source the user may see
     * has answered.
     */
    private fun sharePdf() {
        val views = listOf(requireView().findViewById<View>(R.id.header), requireView().findViewById<View>(R.id.sections))
        shareViewModel.share(request, views) { list, isPro ->
            viewModel.sectionsProvider.sections().filter { !it.paid || isPro }
                .all { section -> list.any { it.mode == section.mode && it.statusCode > 0 } }
        }
    }

    /** The report as an HTML page made from the raw report template. */
    fun shareReport() {
        disposables().add(viewModel.lanmenoDataRepository.observe()
            .firstOrError()
            .flatMap { list -> loadProStateForShare(list) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path -> openShareIntent(path) }, { error -> showShareError(error) }))
    }

    private fun loadProStateForShare(responses: List<ResponseData>): Single<String> {
        return billingInfo.data().firstOrError().observeOn(AndroidSchedulers.mainThread()).flatMap { proState ->
            val report = viewModel.buildHolderData(proState, request.vin, responses)
            // The progress dialog appears only after the pro state arrives. openShareIntent and
            // showShareError both hide it.
            showProgress {}
            // The predicate decides whether the report has enough data. Failures reach
            // showShareError as ErrorDataNotLoaded or another error.
            reportShareService.createReport(R.raw.report_template,
                //we need to check if we have data for report
                { hasAllData -> isReportReady(report, hasAllData) },
                request.vin, shareData(request.vin, request.cynoRia ?: "", report))
        }
    }

    /** What the page shows: the car and the rows of each section the user may see, as the screen shows them. */
    private fun shareData(vin: String, cynoRia: String, report: ReportData): ShareData {
        val isPro = report.billingInfo.downloadRequest.isPro
        val sections = viewModel.sectionsProvider.sections().filter { !it.paid || isPro }
        return ShareData(vin, cynoRia, sections.map { getString(it.title) to sectionRows(it, report.dataByMode[it.mode], isPro) },
            sections.all { (report.dataByMode[it.mode]?.statusCode ?: 0) > 0 })
    }

    private fun showShareError(throwable: Throwable) {
        hideLoading()
        showReportError(throwable)
    }

    //Returns true if the report is ready to be shared
    private fun isReportReady(
        report: ReportData, //Report to share
        hasAllData: Boolean
    ): Boolean {
        // With no required keys, all() returns true, so the base class always treats the report as
        // ready. Checking stops at the first missing key, so later keys are not logged.
        val dataKeys = getRequiredDataKeys(report, hasAllData)
        return dataKeys.all { key ->
            val isMissing = report.dataByMode[key] == null
            Timber.d("check data key $key for report $isMissing")
            !isMissing
        }
    }


    private fun openShareIntent(filePath: String) {
        hideLoading()
        try {
            // The authority must equal the one declared for the FileProvider in the manifest.
            val uri = FileProvider.getUriForFile(requireContext(),
                String.format("%s.provider", requireContext().packageName), File(filePath))
            val intent = Intent(Intent.ACTION_SEND)
            // Lets the receiving app read the content URI without holding a storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "text/html"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(intent)
        } catch (ex: IllegalArgumentException) {
            Timber.e(ex, filePath)
        }
    }

    fun searchParams(): RequestPayload = request

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.header).text = request.vin
        view.findViewById<View>(R.id.scrollToEnd).setOnClickListener { actionListener.onAction(0, ScrollToBottomItem) }
        addSections()
        setupShareReportFeature()
        viewModel.load(
            view.findViewById<WebView>(R.id.webView1),
            view.findViewById<WebView>(R.id.webviewAvtoRu),
            view.findViewById<WebView>(R.id.webviewYandex),
            view.findViewById<WebView>(R.id.webviewEpts),
            view.findViewById<WebView>(R.id.webView3),
            emptyMap(),
        )
        // Sections show once the billing state is known; paid sections stay locked for a free user.
        viewModel.vinRequest.observe(viewLifecycleOwner) {
            isPro = it.downloadRequest.isPro
            downloadRequest = it.downloadRequest
            showSections()
        }
        disposables().add(
            viewModel.lanmenoDataRepository.observe().observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
                data = list.associateBy { it.mode }
                showPhotos()
                showSections()
            }
        )

        // A purchase (the PRO state turning on) reloads the repository and tells the app's other
        // screens.
        disposables().add(billingInfo.data().map { it.downloadRequest.isPro }.distinctUntilChanged().skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onPurchaseUpdated(view) })

        viewModel.parameters.observe(viewLifecycleOwner) { event -> onShareParamsLoaded(event) }

        // The sources that ask the user for a captcha: the answer goes back to the source that asked.
        viewModel.fitAuth.observe(viewLifecycleOwner) {
            if (it is HomeActionHandler.Captcha) showCaptchaDialog(it.response.image) { input -> viewModel.requestFitAutoLoad(it.response, input) }
        }
        viewModel.lanmenoDialog.observe(viewLifecycleOwner) { event ->
            showCaptchaDialog(event.imageData) { viewModel.sendLanmenoCaptcha(CaptchaAnswer(event.id, it)) }
        }
        viewModel.eptsDialog.observe(viewLifecycleOwner) { event ->
            showCaptchaDialog(event.imageData) { viewModel.sendFinesCaptcha(CaptchaAnswer(event.id, it)) }
        }
        viewModel.captcha.observe(viewLifecycleOwner) { state ->
            showCaptchaDialog(state.image) { viewModel.sendEptsCaptcha(it) }
        }
    }

    private fun onPurchaseUpdated(view: View) {
        // The app's screens that show the PRO state listen for this broadcast.
        val update = Intent("ru.tordalia.lanrano").setPackage(view.context.packageName)
        refreshRepository()
        view.context.sendBroadcast(update)
    }

    fun gptAnalytics(): TopicTracker = topicTracker

    fun urlOpener(): WebLinkOpener = webLinkOpener

    fun analyticsInteractor(): AnalyticsInteractor = analytics

    fun documentInteractor(): RuApiService = api

    fun kartotekaConfig(): RemoteConfigInteractor = remoteConfig

    fun featureOpener(): EosagoInteractor = eosago

    fun cynoriaValidator(): GosNumValidationUseCase = cynoriaValidation

    fun handler(): Handler = mainHandler

    fun ratingTracker() = RatingTracker(requireContext(), analytics, webLinkOpener)

    fun ratingView() = RatingView()

    /** The sections as the rating prompt leaves them. */
    inner class RatingView {
        fun update() {
            if (view != null) showSections()
        }
    }

    /** Loads a source again; a paid source of a free user leads to the PRO offer instead, so it stays locked. */
    fun openService(name: String) {
        if (isPro != true && viewModel.sectionsProvider.sections().any { it.mode == name && it.paid }) {
            startActivity(dialogRouter.createIntent(downloadRequest!!, requireActivity(), false))
            return
        }
        reloadSource(name)
    }

    private fun reloadSource(name: String) {
        viewModel.lanmenoDataRepository.markLoading(name)
        viewModel.combinedLoader.reload(name)
    }

    fun openDetails(route: String) = webLinkOpener.openPage(requireActivity(), route, false)

    /** The complectations the car may have; the chosen one is merged into the car's request. */
    fun showComplectations(items: MutableList<ZalvevoItem>, request: AtomicReference<ZalvevoMergeRequest>) {
        AlertDialog.Builder(requireContext())
            .setItems(items.map { it.value }.toTypedArray()) { _, which ->
                viewModel.publishZalvevo(request.get().copy(options = listOf(items[which].key)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    //called if we need to refresh all failed services
    fun refreshAllServices() {
        // Only sources whose stored response has a code other than 200 are loaded again. Sources
        // with no response yet are skipped.
        collectErrorMessages().forEach {
            reloadSource(it)
        }
    }

    fun collectErrorMessages(): List<String> {
        val list = viewModel.sectionsProvider.sections().mapNotNull {
            data[it.mode]
        }

        return list.filter { it.statusCode > 0 && it.statusCode != 200 }.map { it.mode }
    }

    override fun onResume() {
        Timber.d("onResume")
        super.onResume()
        // Each resume emits a new timestamp, which becomes comments_ts and forces a fresh request.
        view?.findViewById<WebView>(R.id.webView1)?.onResume()
        viewModel.timestampSubject.onNext(System.currentTimeMillis())
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        view?.findViewById<WebView>(R.id.webView1)?.onPause()
    }

    /**
     * Keys that must have data before the report can be shared
     */
    open fun getRequiredDataKeys(report: ReportData, hasAllData: Boolean): List<String> {
        return emptyList()
    }

    /**
     * Reloads every source of the report
     */
    private fun refreshRepository() {
        (viewModel.sectionsProvider.sections().map { it.mode } + ReportModes.all()).distinct().forEach { reloadSource(it) }
    }

    /**
     * The rows this screen handles itself; every other row goes to the report's common actions
     * (GeneralDetailsAction).
     */
    open fun handleDetailsAction(action: Int, obj: Any) {
        when (obj) {
            is NomerogramItem -> activity?.let {

                ValdeniaActivity.start(it, obj.number, request.vin)
            }
            is ScrollToBottomItem -> view?.let {

                val list = it.findViewById<NestedScrollView>(R.id.scrollView)
                // The bottom of the report's content.
                list?.smoothScrollTo(0, list.getChildAt(0).height)
            }
            is PromoItem -> activity?.let {
                startActivity(dialogRouter.createIntent(obj.buttonState, it, false))
                onPromoClickDone()
            }
            is FitAuthItem -> sendFitAuthRequest()
            is AvtobotButtonData -> {
                // Type 1 opens the online accident report (e-DTP); the other types are the common
                // buttons.
                when (obj.actionId) {
                    1 -> urlOpener().openUrl(requireActivity(), getString(R.string.edtp_url))
                    else -> generalDetailsAction(action, obj)
                }
            }
            is RefreshAllItem -> {
                refreshAllServices()
            }
            else -> generalDetailsAction(action, obj)
        }
    }

    /**
     * Called when the promo click has been handled
     */
    protected open fun onPromoClickDone() {

    }

    open fun shouldShowPromo(): Boolean {
        return false
    }

    protected open fun onZalvevoSelected(model: ParametersModel, dialog: DialogInterface?, which: Int) {
        // which is the index the list dialog reports into the model's options (parameters), whose
        // keys are the answers' ids.
        val answerId = model.parameters.keys.elementAt(which)
        // The request is built with only extra_answer, but the merge in applyRequest keeps every
        // other param of lastRequest.
        viewModel.answerZalvevo(answerId)
    }

    fun showReportDialog(model: ParametersModel) {
        AlertDialog.Builder(requireActivity()).setTitle(model.zalvevo).setItems(model.parameters.values.toTypedArray()) { dialog, which ->
            onZalvevoSelected(model, dialog, which) }.setNegativeButton("Отмена") { dialog, _ -> dialog.dismiss() }.show()
    }

    /**
     * Every parameters event opens the options dialog.
     */
    protected open fun onShareParamsLoaded(params: ParametersModel) {
        showReportDialog(params)
    }

    fun sendFitAuthRequest() {
        // fit_time makes every call differ from the previous request. Setting extra_captcha to
        // null overrides any captcha answer kept from the dialog.
        viewModel.requestFitAutoLoad()
    }

    private var isPro: Boolean? = null

    private var data: Map<String, ResponseData> = emptyMap()

    private var downloadRequest: DownloadRequest? = null

    /**
     * The bodies of the sections drawn here, as interim rows: those the project has no presenter or
     * section code for (OSAGO, inspections, mileage, recalls, ads, diagnostics, pledges).
     */
    private val bodies = mutableMapOf<ReportSectionInfo, LinearLayout>()

    /** Frames the sections in order; a section with a presenter gets its section fragment. */
    private fun addSections() {
        val container = requireView().findViewById<LinearLayout>(R.id.sections)
        val inflater = LayoutInflater.from(requireContext())
        for (section in viewModel.sectionsProvider.sections()) {
            val view = inflater.inflate(R.layout.item_report_section, container, false)
            view.findViewById<TextView>(R.id.sectionTitle).setText(section.title)
            val body = view.findViewById<LinearLayout>(R.id.bodyLayout)
            container.addView(view)
            // The GPT expert's questions about the car, under its summary.
            if (section.mode == "report_request_local") delegates.first { it.itemType() == 47 }.bindView(view as LinearLayout, GptTopicItem)
            val type = section.type
            if (type == null && section.section == null) {
                bodies[section] = body
                continue
            }
            // The title's resource id is unique on the screen and the same when the screen is made
            // again, so a section fragment restored with it finds its frame.
            body.id = section.title
            if (childFragmentManager.findFragmentById(body.id) != null) continue
            val fragment = section.section?.invoke()?.apply { arguments = bundleOf("arg:modes" to arrayListOf(section.mode)) }
                ?: BaseReportSectionV1().apply {
                arguments = bundleOf("arg:modes" to ArrayList(type!!.modes), "arg:type" to type, "arg:gibddbot" to false)
            }
            childFragmentManager.beginTransaction().add(body.id, fragment).commit()
        }
    }

    /** The photo search's answer the row shows. */
    private var photos: ResponseData? = null

    /** The car's photos, once the photo search has found them (a list of PhotoItem). */
    private fun showPhotos() {
        val answer = data["remote-search-photo"]?.takeIf { it != photos && it.statusCode == 200 } ?: return
        photos = answer
        val row = requireView().findViewById<FrameLayout>(R.id.photosRow)
        row.removeAllViews()
        photosDelegate.bindView(row, PhotosData(get<Gson>().fromJson(answer.body, Array<PhotoItem>::class.java).toList()))
    }

    private fun showSections() {
        val isPro = isPro ?: return
        val inflater = LayoutInflater.from(requireContext())
        for ((section, body) in bodies) {
            body.removeAllViews()
            sectionRows(section, data[section.mode], isPro).forEach { text ->
                val row = inflater.inflate(R.layout.item_report_field, body, false) as TextView
                row.text = text
                // A locked paid section leads to the PRO offer (its source's action).
                if (section.paid && !isPro) row.setOnClickListener {
                    serviceTypes[section.mode]?.let { actionListener.onAction(it, ServiceItem(it, false)) }
                        ?: startActivity(dialogRouter.createIntent(downloadRequest!!, requireActivity(), false))
                }
                body.addView(row)
            }
            val status = data[section.mode]?.statusCode ?: 0
            // A source that failed can be asked again.
            val service = serviceTypes[section.mode]
            if (service != null && status > 0 && status != 200 && status != 404 && !(section.paid && !isPro)) {
                delegates.first { it.itemType() == 17 }.bindView(body, ServiceItem(service, false))
            }
            if (section.mode == "osago:osago:db" && status > 0) {
                buttonDelegate.bindView(body, AvtobotButtonData("", 5, 0, getString(R.string.eosago_offer)))
                buttonDelegate.bindView(body, AvtobotButtonData("", 1, 0, getString(R.string.edtp_offer)))
            }
            actionRows(section, status).forEach { (text, action) -> addActionRow(body, text, action) }
        }
        // Sources that failed can all be asked again at once; the PRO offer, where the screen shows it.
        val actions = requireView().findViewById<LinearLayout>(R.id.reportActions)
        actions.removeAllViews()
        if (collectErrorMessages().any { data[it]?.statusCode != 404 }) addActionRow(actions, getString(R.string.report_refresh_all), RefreshAllItem)
        if (shouldShowPromo() && !isPro) addActionRow(actions, getString(R.string.report_promo), PromoItem(downloadRequest!!))
    }

    private fun addActionRow(container: LinearLayout, text: String, action: Any) {
        val row = LayoutInflater.from(requireContext()).inflate(R.layout.item_report_action, container, false) as TextView
        row.text = text
        row.setOnClickListener { actionListener.onAction(0, action) }
        container.addView(row)
    }

    /**
     * A section's own actions: the plate to type where the mileage needs one, the plate's report
     * once it is known, the search of the insurers' union site by VIN, the FIT check's captcha, and
     * the comment screen.
     */
    private fun actionRows(section: ReportSectionInfo, status: Int): List<Pair<String, Any>> = when (section.mode) {
        "valdenia" -> viewModel.lastRequest.cynoRia.let { plate ->
            if (plate.isNullOrEmpty() || plate == "not-found") listOf(getString(R.string.report_enter_plate) to LinkItem)
            else if (status == 200) listOf(getString(R.string.report_plate_report, plate) to NomerogramItem(plate)) else emptyList()
        }
        "osago-api" -> if (status > 0) listOf(getString(R.string.report_rsa_search) to VinSearchItem(request.vin)) else emptyList()
        "fit_auto" -> if (data[section.mode]?.dataType == 2) listOf(getString(R.string.report_fit_auth) to FitAuthItem) else emptyList()
        "car-comments" -> listOf(getString(R.string.report_comment_add) to CommentItem(getString(R.string.report_comment_add)))
        else -> emptyList()
    }

    private fun sectionRows(section: ReportSectionInfo, data: ResponseData?, isPro: Boolean): List<String> = when {
        section.paid && !isPro -> listOf(getString(R.string.report_locked))
        data == null || data.statusCode <= 0 -> listOf(getString(R.string.report_loading))
        // A source that asks for a captcha first waits for its answer.
        data.dataType == 2 && section.mode == "fit_auto" -> listOf(getString(R.string.report_captcha_needed))
        data.statusCode == 404 -> listOf(getString(R.string.report_not_found))
        data.statusCode != 200 -> listOf(getString(R.string.report_failed))
        else -> runCatching { rows(JsonParser.parseString(data.body)) }.getOrDefault(listOf(data.body))
            .ifEmpty { listOf(getString(R.string.report_not_found)) }
    }

    /** The answer's values: a field per row, a record of a list per row. */
    private fun rows(json: JsonElement, key: String? = null): List<String> = when {
        json.isJsonPrimitive -> if (key in serviceKeys) emptyList() else listOf(listOfNotNull(key, json.asString).joinToString(": "))
        json.isJsonArray -> json.asJsonArray.flatMap { item ->
            if (item.isJsonObject) listOf(item.asJsonObject.entrySet().filter { it.value.isJsonPrimitive }
                .joinToString(", ") { it.value.asString })
            else rows(item, key)
        }
        json.isJsonObject -> json.asJsonObject.entrySet().flatMap { rows(it.value, it.key) }
        else -> emptyList()
    }

    private fun showCaptchaDialog(image: String?, onAnswer: (String) -> Unit) {

        val builder = AlertDialog.Builder(requireActivity())
        val contentFitAuth = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_fit_captcha, null)
        val captchaImage = contentFitAuth.findViewById<ImageView>(R.id.captchaImage)

        captchaImage.setImageBitmap(
                image.orEmpty().toBitmap())

        val captchaInput = contentFitAuth.findViewById<EditText>(R.id.captchaInput)

        builder.setView(contentFitAuth)

        builder.setNegativeButton(android.R.string.cancel) { _: DialogInterface?, _: Int ->
            onCaptchaCancel()
        }

        builder.setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int ->
            // The answer goes to the source that asked (its view model call merges it into the
            // request's params).
            onAnswer(captchaInput.text.toString())
        }
        builder.show()
    }

    protected open fun onCaptchaCancel() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Result of the VIN search screen started with code 666. A resultCode of -2 stores a
            // 404 osago response (nothing found). Any code other than -2 or RESULT_OK leaves osago
            // untouched.
            666 -> {
                if (resultCode == -2) {
                    viewModel.lanmenoDataRepository.saveResponse(
                        ResponseData("", null, 404, "osago"), true)
                } else if (resultCode == Activity.RESULT_OK) {
                    // A missing extra gives an empty body that is still stored with code 200.
                    val webResult = data?.getStringExtra("result") ?: ""

                    val r = ResponseData(webResult, null, 200, "osago")

                    // Each result is cached under the VIN before it reaches the repository.
                    cacheProvider.storeResponse(request.vin, "osago", r)
                    viewModel.lanmenoDataRepository.saveResponse(r, true)
                }
            }

            777 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val r = data?.getParcelableExtra<FinesResult>("result:fines")
                    // If the fines extra is absent, Gson turns null into the text "null", which is
                    // still stored with code 200.
                    val rawResult = Gson().toJson(r)
                    val responseData = ResponseData(rawResult, null, 200, "fines", false, 3)

                    cacheProvider.storeResponse(request.vin, "fines", responseData)
                    viewModel.lanmenoDataRepository.saveResponse(responseData, true)
                }
            }

            999 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val r = data?.getStringExtra("extra_result") ?: ""
                    // The status falls back to 500 when data or the extra is missing, and a
                    // missing body becomes empty.
                    val status = data?.getIntExtra("extra_result_status", 500) ?: 500
                    val responseData = ResponseData(r, null, status, "bank")

                    cacheProvider.storeResponse(request.vin, "bank", responseData)
                    viewModel.lanmenoDataRepository.saveResponse(responseData, true)
                }
            }

        }

    }

    companion object {
        private val serviceKeys = setOf("status", "statusCode", "resultCode", "code")
    }
}
