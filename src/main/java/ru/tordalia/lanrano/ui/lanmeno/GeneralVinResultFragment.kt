/*
 * Shows the result screen for a VIN check and drives the loading behind it. onCreate takes the
 * view model, loader and repository and normalizes the VinRequest from the arguments.
 * onViewCreated builds the first lastRequest and wires the streams. A combineLatest of pro state,
 * plate search, dependencies and resume time sends merged requests into requestSubject, which
 * genericDataLoader.load reads. Each result from model.results fills the DetailsAdapter and feeds
 * proSubject and the dependency loaders again, and distinctUntilChanged ends that loop once values
 * settle. Item taps come back over rxBus as DetailsAction. Sharing and activity results read from
 * or write to lanmenoDataRepository, and empty open hooks let subclasses react.
 */
package ru.tordalia.lanrano.ui.lanmeno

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
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.client.ParametersAdapter
import app.client.report.Report
import app.client.res.R
import app.client.storage.settings.AppSettings
import app.client.ui.dtp.eDtpProvider
import app.client.ui.osago.EOsagoProvider
import app.client.ui.vin.GibddDataUseCase
import app.client.ui.vin.WarningAnalyticsUseCase
import app.client.ui.vin.WarningHelper
import app.client.ui.vin.result.GenericVinResultViewModel
import app.client.ui.vin.result.VinResult
import app.client.utils.DialogUtils
import app.client.utils.RatingHelper
import app.client.utils.VinFormatter
import app.core.analytics.AnalyticsHandler
import app.core.api.ApiService
import app.core.billing.service.BillingHelper
import app.core.billing.service.BillingService
import app.core.billing.service.PurchaseEvent
import app.core.billing.service.PushHelper
import app.core.browser.BrowserUtils
import app.core.cache.CacheProvider
import app.core.details.items.DetailsActionListener
import app.core.details.items.DetailsAdapter
import app.core.details.items.DiagnosticAdItem
import app.core.details.items.FitAuthItem
import app.core.details.items.GibddWarningItem
import app.core.details.items.LinkItem
import app.core.details.items.NomerogramItem
import app.core.details.items.PromoItem
import app.core.details.items.RatingItem
import app.core.details.items.RefreshAllItem
import app.core.details.items.RetryItem
import app.core.details.items.ScrollToBottomItem
import app.core.details.items.VinSearchItem
import app.core.dialogs.DialogCallback
import app.core.dialogs.DialogParams
import app.core.fines.data.DataHelper
import app.core.fines.model.FinesResponse
import app.core.gibdd.GibddDataRepository
import app.core.gibdd.RxBus
import app.core.gibdd.SourceList
import app.core.loader.request.ApiLoaderDataRequest
import app.core.loader.request.ReportHelper
import app.core.params.options.ComplectationOption
import app.core.remote.config.RemoteConfigProvider
import app.core.request.DependencyLoader
import app.core.request.GosNumSearcherUseCase
import app.core.request.VinRequest
import app.core.sections.items.CommentItem
import app.core.sections.items.FinesItem
import app.core.sections.items.GosnumInputItem
import app.core.sections.items.KartotekaItem
import app.core.sections.items.LinkSectionItem
import app.core.sections.items.ParametersEvent
import app.core.sections.items.PdfItem
import app.core.sections.items.params.ParametersLoader
import app.core.share.report.ReportShareService
import app.core.stats.StatsProvider
import app.core.ui.base.ActivityEvents
import app.core.ui.base.BaseFragment
import app.core.ui.base.InputValidator
import app.core.ui.base.ViewModelFactory

import com.tormenia.core.ResponseData
import com.tormenia.core.decodeBase64Image
import com.tormenia.fines.ShtrafActivity
import com.tormenia.loader.api.CombinedApiDataLoader
import com.tormenia.models.FitAuthCaptchaResponse
import com.tormenia.models.car_number_pdf.ParametersModel
import com.tormenia.share.report.ErrorDataNotLoaded
import com.tormenia.share.report.ErrorUserNotPro
import com.tormenia.ui.web.search.WebActivityVinSearchByVIN
import com.tormenia.views.LollipopFixedWebView
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

import java.io.File
import java.io.IOException

import ru.tordalia.lanrano.ui.comment.CreateCommentActivity
import ru.tordalia.lanrano.ui.cynoria.ValdeniaActivity
import ru.tordalia.lanrano.ui.notifications.NotificationsActivity

import timber.log.Timber

open class GeneralVinResultFragment : BaseFragment() {

    /**
     * Replays only the latest merged request, so a loader that subscribes late still gets the
     * current lastRequest but none of the earlier ones.
     */
    val requestSubject: ReplaySubject<ApiLoaderDataRequest> = ReplaySubject.createWithSize(1)
    /**
     * Used only to clear the plate input error two seconds after a failed validation in
     * onCaptchaSubmitClick.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Gets isPro from each handleDetailsLoaded. As a PublishSubject it drops values sent before
     * the combineLatest subscribes, and combineLatest waits for its first value before it builds
     * any request.
     */
    val proSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Gets a timestamp on every onResume and becomes the comments_ts param. combineLatest sends no
     * request until the first resume has emitted here.
     */
    val resumeSubject: PublishSubject<Long> = PublishSubject.create()

    /**
     * Must be set before onCreate runs, because onCreate reads it to build the view model. Reading
     * any unset lateinit field throws UninitializedPropertyAccessException.
     */
    lateinit var vmFactory: ViewModelFactory

    lateinit var statsProvider: StatsProvider

    lateinit var analyticsHandler: AnalyticsHandler

    lateinit var apiService: ApiService

    lateinit var picasso: Picasso

    lateinit var gson: Gson

    lateinit var eDtpProvider: eDtpProvider

    lateinit var eOsagoProvider: EOsagoProvider

    lateinit var billingService: BillingService

    lateinit var cacheProvider: CacheProvider

    lateinit var remoteConfigProvider: RemoteConfigProvider

    lateinit var ratingHelper: RatingHelper

    /**
     * Replaced in onCreate by the view model's repository, so this fragment and the model share
     * one instance.
     */
    lateinit var lanmenoDataRepository: GibddDataRepository

    lateinit var reportHelper: ReportHelper

    lateinit var appSettings: AppSettings

    lateinit var billingHelper: BillingHelper

    lateinit var pushHelper: PushHelper

    lateinit var reportShareService: ReportShareService

    /**
     * Taken from the view model in onCreate. It receives requestSubject and serves the per-service
     * reloads.
     */
    lateinit var genericDataLoader: CombinedApiDataLoader

    lateinit var dataHelper: DataHelper

    lateinit var vinRequest: VinRequest

    /**
     * First set in onViewCreated. After that it only grows through sendNewRequest, which merges
     * new params into it, so methods that read it must not run before the view exists.
     */
    lateinit var lastRequest: ApiLoaderDataRequest

    /**
     * Created in onViewCreated. handleDetailsLoaded replaces all of its items on each result.
     */
    lateinit var detailsAdapter: DetailsAdapter

    lateinit var model: GenericVinResultViewModel

    lateinit var warningHelper: WarningHelper

    lateinit var warningAnalyticsUseCase: WarningAnalyticsUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity: Activity? = activity
        // Sets the status bar to white and adds the light-status-bar flag to the current flags
        // without clearing the others. This happens only when a host activity exists and the API
        // level is Lollipop or higher.
        if (hostActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hostActivity.window?.statusBarColor = Color.WHITE
            hostActivity.window?.decorView?.let {
                it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        // Scoping to the fragment keeps one GenericVinResultViewModel across configuration
        // changes, and the loader and repository below come from it.
        model = ViewModelProviders.of(this, vmFactory).get(GenericVinResultViewModel::class.java)
        genericDataLoader = model.dataLoader()
        lanmenoDataRepository = model.repository()
        // A missing argument falls back to a VinRequest built from two empty strings. The VIN is
        // then normalized before any other use.
        val request = arguments?.getParcelable<VinRequest>("vin_request") ?: VinRequest("", "")
        vinRequest = request.copy(vin = VinFormatter.normalize(request.vin))
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never called for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_general_vin_result, container, false)
    }

    override fun onDestroyView() {
        Timber.a("onDestroyView")
        super.onDestroyView()
        // Releases the WebView after the base teardown, which is the counterpart of the onResume
        // and onPause calls on the same view.
        view?.findViewById<WebView>(R.id.webView)?.destroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_vin_result, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Notifications follow remote config, share is always shown and refresh is always hidden.
        menu.findItem(R.id.action_notifications).isVisible = remoteConfigProvider.isNotificationsEnabled()
        menu.findItem(R.id.action_share).isVisible = true
        menu.findItem(R.id.action_refresh).isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Notifications and refresh act and then return the base result. Share returns true, which
        // marks the click as handled.
        return when {
            id == R.id.action_notifications -> {
                NotificationsActivity.start(requireActivity())
                super.onOptionsItemSelected(item)
            }
            id == R.id.action_refresh -> {
                lanmenoDataRepository.refresh()
                super.onOptionsItemSelected(item)
            }
            id == R.id.action_share -> {
                shareReport()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Takes the repository's responses and builds a report file path through loadProStateForShare.
     * The path is handled on the main thread: success opens the share sheet and any error shows a
     * message. The disposable goes into compositeDisposable.
     */
    fun shareReport() {
        compositeDisposable.add(lanmenoDataRepository.responses()
            .b0()
            .flatMap { list -> loadProStateForShare(list) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path -> openShareIntent(path) }, { error -> showShareError(error) }))
    }

    /**
     * The progress dialog appears before the report is generated. Both outcomes in shareReport
     * hide it again, through openShareIntent or showShareError.
     */
    private fun loadProStateForShare(responses: List<ResponseData>): Single<String> {
        return model.proState().b0().flatMap { proState ->
            val report = model.buildReport(proState, vinRequest.vin, responses)
            showProgressDialog()
            reportShareService.createReport(R.raw.report_template,
                //we need to check if we have data for report
                { hasAllData -> isReportReady(report, hasAllData) },
                vinRequest.vin, model.shareData(vinRequest.vin, vinRequest.cynoria ?: "", report))
        }
    }

    private fun showShareError(throwable: Throwable) {
        hideProgressDialog()
        // ErrorDataNotLoaded and ErrorUserNotPro get their own texts, and every other throwable
        // gets the generic failure text.
        val message = when (throwable) {
            is ErrorDataNotLoaded -> "Чтобы поделиться отчетом дождитесь загрузки данных по всем источникам проверок"
            is ErrorUserNotPro   -> resources.getString(R.string.share_report_buy_pro)
            else                 -> "Ошибка генерации отчета"
        }

        // The positive and negative buttons both only dismiss, so the dialog starts no retry.
        DialogUtils.showMessage(requireContext(), DialogParams.Builder()
            .message(message)
            .buttonText("OK").build(), object : DialogCallback {
            override fun onPositive(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onNegative(dialog: DialogInterface) {
                dialog.dismiss()
            }
        })
    }

    //Returns true if the report is ready to be shared
    private fun isReportReady(
        report: Report, //Report to share
        hasAllData: Boolean
    ): Boolean {
        // all() is true for an empty key list, so with the base getRequiredDataKeys every report
        // counts as ready. With keys [a, b] and data holding only a, the check fails on b.
        val dataKeys = getRequiredDataKeys(report, hasAllData)
        return dataKeys.all { key ->
            val isMissing = report.data().get(key) == null
            Timber.a("check data key $key for report $isMissing")
            !isMissing
        }
    }


    private fun openShareIntent(filePath: String) {
        hideProgressDialog()
        try {
            // The authority is the package name plus a fixed suffix and must match a FileProvider
            // declared for the app. The file must also sit under one of that provider's configured
            // paths.
            val uri = FileProvider.getUriForFile(requireContext(),
                String.format("%s.my.package.name.provider", requireContext().packageName), File(filePath))
            val intent = Intent(Intent.ACTION_SEND)
            // Without this flag the app that receives the share could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "text/html"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(intent)
        } catch (ex: IOException) {
            Timber.c(filePath)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val requestVin = vinRequest.vin
        val gosNumber = vinRequest.cynoria
        // The params keep their insertion order. Both WebViews are passed as objects, analytics is
        // set to null explicitly, and comments_ts starts at the current time.
        val params = LinkedHashMap<String, Any?>().also {
            it["sts"] = vinRequest.sts
            it["request"] = gson.toJson(vinRequest)
            it["webView1"] = view.findViewById<LollipopFixedWebView>(R.id.webView1)
            it["webviewAvtoRu"] = view.findViewById<LollipopFixedWebView>(R.id.webviewAvtoRu)
            it["analytics"] = null
            it["kartoteka"] = vinRequest.kartoteka
            it["comments_ts"] = System.currentTimeMillis()
        }
        lastRequest = ApiLoaderDataRequest(requestVin, gosNumber, params, "", false)

        // Gives the adapter an RxBusDetailsListener, so item actions go onto rxBus and reach
        // handleDetailsAction through the subscription below.
        detailsAdapter = DetailsAdapter(view.context, compositeDisposable, picasso, RxBusDetailsListener(rxBus), shouldShowPromo())

        val detailsList = view.findViewById<RecyclerView>(R.id.detailsList)
        detailsList.layoutManager = LinearLayoutManager(view.context)
        // With no item animator, replacing the whole list on each result shows no change
        // animations.
        detailsList.itemAnimator = null
        detailsList.adapter = detailsAdapter
        lanmenoDataRepository.startLoading()

        // Any purchase update reloads the repository, so pro-only data can appear.
        compositeDisposable.add(billingService.purchaseUpdates()
            .subscribe { refreshRepository() })

        // Each parameters event opens the complectation choice through onShareParamsLoaded, on the
        // main thread because it shows a dialog.
        compositeDisposable.add(ParametersLoader(gson, lanmenoDataRepository)
            .parameters()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> onShareParamsLoaded(event) })

        val extraParams = GosNumSearcherUseCase(gson)
        val lanmenoDataUseCase = GibddDataUseCase(lanmenoDataRepository, gson)
        // One loader tracks only the "diagnostic" dependency and the other tracks every source,
        // and each feeds a different input of the combineLatest below.
        val detailsWebDiagDepsLoader = DependencyLoader(listOf("diagnostic"))
        val detailsLanmenoAllDepsLoader = DependencyLoader(SourceList.all())

        val sourceList = detailsLanmenoAllDepsLoader.dataSource()
        // emits true once every lanmeno source has been loaded
        val webDiagSetHandler = sourceList.map { sources ->
            isAllSourcesLoaded(
                sources)
        }.distinctUntilChanged()

        //Combine all the sources into a new request to the loader
        val detailsRequestHandler = Observable.combineLatest(
            webDiagSetHandler,
            proSubject.distinctUntilChanged(),
            extraParams.cynoriaSource(),
            detailsWebDiagDepsLoader.dataSource(),
            resumeSubject,
            { lanmenoDone, hasPro, gosnumber, plates, anyUIEvent ->

                ApiLoaderDataRequest(lastRequest.vin, gosnumber,
                    mapOf("lanmeno_all" to lanmenoDone ,
                        "web:diagnostic" to plates.firstOrNull(),
                        "comments_ts" to anyUIEvent),
                    lastRequest.retryMode, hasPro)
            }).distinctUntilChanged()

        // Each request is merged into lastRequest and pushed to requestSubject, which triggers
        // loading.
        addDisposable(detailsRequestHandler.subscribe {
            sendNewRequest(it)
        })

        //rebuild report on new request to loader
        compositeDisposable.add(model.results(lanmenoDataRepository, vinRequest.vin, vinRequest.cynoria ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ report ->
                handleDetailsLoaded(detailsWebDiagDepsLoader, detailsLanmenoAllDepsLoader, extraParams, report)

            }, { error -> logError(error) }))
        // A fit-auth signal sends a new fit_auto request. Errors go to the onDataError hook.
        compositeDisposable.add(lanmenoDataUseCase.fitAuthNeeded().subscribe({
            sendFitAuthRequest()
        }, { error -> onDataError(error) }))
        // Captcha data is shown in a dialog on the main thread. The dialog's OK button sends the
        // answer back in a merged request.
        compositeDisposable.add(lanmenoDataUseCase.captchaRequests().observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
            showCaptchaDialog(data)
        }, { error -> onCaptchaError(error) }))

        // DetailsAction events go to handleDetailsAction and all other bus events go to
        // onUnhandledObject.
        compositeDisposable.add(rxBus.events()
            .E0(Unit)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ event ->
                if (event is DetailsAction) {
                    handleDetailsAction(event.action, event.obj)
                } else {
                    onUnhandledObject(event)
                }
            }, { error -> onPromoError(error) }))

        // The ActivityEvents chain hands requestSubject to genericDataLoader.load. Results go to
        // onDiagnosticsLoaded and errors to onDiagnosticsError, both empty here.
        compositeDisposable.add(
            ActivityEvents.observe(requireActivity())
            .w { _ ->
                genericDataLoader.load(requestSubject)
            }
            .subscribe({ list -> onDiagnosticsLoaded(list) },
                { error -> onDiagnosticsError(error) }))

        // A second bus subscription. A PurchaseEvent sends its token to the API and broadcasts an
        // intent. Every event also reaches onUnhandledObject here, so events that are not
        // DetailsAction reach it twice, counting the first subscription.
        compositeDisposable.add(rxBus.events()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->

                if (obj is PurchaseEvent) {
                    val update = Intent("ru.tordalia.lanrano")
                    compositeDisposable.add(apiService.sendPurchase(obj.purchase().token())
                        .subscribe(
                            { onBuyLoaded(it) },
                            { error -> onBuyError(error) }
                        ))

                    // The broadcast goes out right after the sendPurchase subscription starts,
                    // without waiting for its result.
                    view.context.sendBroadcast(update)
                }
                onUnhandledObject(obj)

            }, { error -> onRefreshError(error) })
        )

    }

    //hook for bus events, does nothing by default
    open fun onUnhandledObject(obj: Any) {

    }

    //called if we need to refresh some part only
    fun refreshService(serviceName: String) {
        // The stored entry is invalidated first, then the loader reloads that one service by name.
        lanmenoDataRepository.invalidate(serviceName)
        genericDataLoader.reload(serviceName)
    }

    //called if we need to refresh all failed services
    fun refreshAllServices() {
        // Only sources whose stored response has a code other than 200 are invalidated and
        // reloaded. Sources with no response yet are skipped.
        collectErrorMessages().forEach {
            lanmenoDataRepository.invalidate(it)
            genericDataLoader.reload(it)
        }
    }

    /**
     * Merges a partial request into lastRequest. Keys in request.params overwrite earlier ones,
     * even with a null value, and no key is ever removed. A null cynoria keeps the previous one.
     * vin and isPro always come from request, and retryMode stays from lastRequest. Example:
     * {sts=A, comments_ts=1000} merged with {comments_ts=2000, extra_captcha=null} gives {sts=A,
     * comments_ts=2000, extra_captcha=null}. With publish true, lastRequest is updated but nothing
     * is emitted.
     */
    fun sendNewRequest(request: ApiLoaderDataRequest, publish: Boolean = false) {
        Timber.tag("LastVinRequest").a(request.toString())
        //merge the new params into the last request
        lastRequest = lastRequest.copy(
            vin = request.vin,
            cynoria = request.cynoria ?: lastRequest.cynoria,
            params = LinkedHashMap<String, Any?>().also {

                it.putAll(lastRequest.params)
                it.putAll(request.params)
            },
            isPro = request.isPro)
        if (!publish) {
            requestSubject.onNext(lastRequest)
        }
    }

    fun isAllDataLoaded(): Boolean {

        // True only when the repository holds a response for every source. An empty SourceList
        // gives true. FinesItem uses this to gate the fines screen.
        val responses = SourceList.all().map {
            lanmenoDataRepository.get(it)
        }

        return responses.all {
            it != null
        }
    }

    fun collectErrorMessages(): List<String> {
        val list = SourceList.all().mapNotNull {
            lanmenoDataRepository.get(it)
        }

        // Returns source names, not messages. For three sources with codes 200, 500 and no
        // response, only the name of the 500 source is returned.
        return list.filter { it.code() != 200 }.map { it.source() }
    }

    private fun logError(error: Throwable) {
        Timber.h(error)

    }

    /**
     * Resumes the WebView, reloads the repository and sends a new timestamp. The new comments_ts
     * makes the combineLatest send a fresh request on each resume.
     */
    override fun onResume() {
        Timber.a("onResume")
        super.onResume()
        view?.findViewById<WebView>(R.id.webView)?.onResume()
        lanmenoDataRepository.refresh()
        resumeSubject.onNext(System.currentTimeMillis())
    }

    protected fun isAllSourcesLoaded(sources: List<*>): Boolean {
        // Only the sizes are compared. Any list with as many entries as SourceList.all() passes,
        // whatever it contains.
        return sources.size == SourceList.all().size
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 666 and 777 come from the VinSearchItem and FinesItem launches in
        // handleDetailsAction. Result codes not handled in a branch are ignored.
        when (requestCode) {
            666 -> {
                // A result code of -2 stores a 404 response for "osago" without caching it.
                // RESULT_OK stores the "result" extra as a 200 response and caches it under the
                // VIN.
                if (resultCode == -2) {
                    lanmenoDataRepository.update(
                        ResponseData("", null, 404, "osago"), true)
                } else if (resultCode == Activity.RESULT_OK) {
                    val webResult = data?.getStringExtra("result") ?: ""

                    val r = ResponseData(webResult, null, 200, "osago")

                    cacheProvider.put(vinRequest.vin, "osago", r)
                    lanmenoDataRepository.update(r, true)
                }
            }

            777 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val r = data?.getParcelableExtra<FinesResponse>("result:fines")
                    // If the extra is missing, Gson serializes null as the text "null", and that
                    // text is still cached and stored.
                    val rawResult = Gson().toJson(r)
                    val responseData = ResponseData(rawResult, null, 200, "fines", false, 3)

                    cacheProvider.put(vinRequest.vin, "fines", responseData)
                    lanmenoDataRepository.update(responseData, true)
                }
            }

            999 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val r = data?.getStringExtra("extra_result") ?: ""
                    // The status falls back to 500 when there is no intent or no status extra.
                    val status = data?.getIntExtra("extra_result_status", 500) ?: 500
                    val responseData = ResponseData(r, null, status, "bank")

                    cacheProvider.put(vinRequest.vin, "bank", responseData)
                    lanmenoDataRepository.update(responseData, true)
                }
            }

        }

    }

    override fun onPause() {
        super.onPause()
        Timber.a("onPause")
        // Pauses the same WebView that onResume resumes.
        view?.findViewById<WebView>(R.id.webView)?.onPause()
    }

    /**
     * Keys that must have data before the report can be shared
     */
    open fun getRequiredDataKeys(report: Report, hasAllData: Boolean): List<String> {
        // An empty list makes isReportReady always true. Subclasses return keys here to block
        // sharing until that data exists.
        return emptyList()
    }

    protected fun onDiagnosticsError(error: Throwable?) {

    }


    private fun onDiagnosticsLoaded(list: List<*>) {

    }

    private fun handleDetailsLoaded(
        detailsWebDiagDepsLoader: DependencyLoader,
        detailsAllLanmenoDepsLoader: DependencyLoader,
        cynoRiaSearcherUseCase: GosNumSearcherUseCase,
        details: VinResult) {
        // Sent before the try block, so proSubject still updates if tracking or the dependency
        // updates throw.
        proSubject.onNext(details.data().isPro())
        // A failure at any step skips the remaining steps in this block and is swallowed. If track
        // throws, the dependency loaders and the plate search are not updated.
        try {
            warningAnalyticsUseCase.track(details.data())

            detailsWebDiagDepsLoader.update(details.data().dependencies().toList())

            detailsAllLanmenoDepsLoader.update(details.data().dependencies().toList())

            cynoRiaSearcherUseCase.search(details.data().dependencies(), vinRequest)

        } catch (ignored: Throwable) {
            //no-op
        }
        // Runs even when the block above failed, so the list always shows the latest result.
        detailsAdapter.setItems(details.items())
    }

    private fun showCaptchaDialog(data: FitAuthCaptchaResponse) {

        val builder = AlertDialog.Builder(requireActivity())
        val contentFitAuth = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_fit_captcha, null)
        val captchaImage = contentFitAuth.findViewById<ImageView>(R.id.captchaImage)

        // The captcha image comes from a base64 string in the response.
        captchaImage.setImageBitmap(
                data.image().decodeBase64Image())

        val captchaInput = contentFitAuth.findViewById<EditText>(R.id.captchaInput)

        builder.setView(contentFitAuth)

        builder.setNegativeButton(android.R.string.cancel) { _: DialogInterface?, _: Int ->
            onCaptchaCancel()
        }

        // OK invalidates fit_auto, then sends the captcha object and the typed text.
        // sendNewRequest merges params, so every other key in lastRequest stays.
        builder.setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int ->
            lanmenoDataRepository.invalidate("fit_auto")
            sendNewRequest(lastRequest.copy(params = mapOf(
                "extra_captcha" to data, "input" to captchaInput.text.toString())))
        }
        builder.show()
    }

    protected open fun onCaptchaCancel() {

    }

    protected open fun onCaptchaError(throwable: Throwable?) {

    }

    protected open fun onDataError(throwable: Throwable?) {

    }

    /**
     * Reloads the repository data
     */
    private fun refreshRepository() {
        lanmenoDataRepository.refresh()
    }

    /**
     * Dispatches on the item's type in order, and the first match wins. The action code is not
     * read in this class, and unmatched types are ignored.
     */
    open fun handleDetailsAction(action: Int, obj: Any) {
        when (obj) {
            is NomerogramItem -> activity?.let {

                ValdeniaActivity.start(it, obj.number(), vinRequest.vin)
            }
            is ScrollToBottomItem -> view?.let {

                val list = it.findViewById<RecyclerView>(R.id.detailsList)
                // Scrolls to the last index, itemCount minus one: 12 items give 11. With no
                // adapter the fallback of 1 gives 0.
                list?.r1((list.adapter?.itemCount ?: 1) - 1)
            }
            is PromoItem -> activity?.let {
                val subscription = promoService.handleClick(obj.buttonState(), it).subscribe({ onPromoClickDone() }, { error -> onPromoError(error) })
                addDisposable(subscription)
            }
            is CommentItem -> {
                val commentIntent = Intent(activity, CreateCommentActivity::class.java)
                commentIntent.putExtra("extra_title", obj.title())
                commentIntent.putExtra("extra_vin", vinRequest.vin)
                startActivity(commentIntent)
            }
            is GosnumInputItem -> {
                // Shows the plate input dialog.
                val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_cynoria, null, false)
                val infoDialog = AlertDialog.Builder(requireContext())
                    .setView(view)
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        onVehicleDialogOk(dialog, which)
                    }.setNegativeButton(android.R.string.cancel) { dialog, which ->
                        onVehicleDialogCancel(dialog, which)
                    }.show()

                // Replacing the positive button's listener after show() stops the dialog from
                // dismissing on its own, so onVehicleDialogOk is not reached. onCaptchaSubmitClick
                // decides whether to close.
                infoDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    onCaptchaSubmitClick(view, infoDialog, it)
                }
            }
            is LinkSectionItem -> BrowserUtils.openLink(requireView().context, obj.url(), false)
            is GibddWarningItem -> {
                analyticsHandler.logEvent("LANMENO2_warning_tap_button")

                // The VIN from lastRequest is appended after the "#" of the check page.
                BrowserUtils.openLink(requireView().context, "https://гибдд.рф/check/auto#${lastRequest.vin}", false)
            }
            is RetryItem -> {
                // Each retry type reloads one named service. Type 9 resets the captcha instead,
                // and any type not listed does nothing.
                when (obj.type()) {
                    1 -> refreshService("probeg")
                    2 -> refreshService("tech")
                    3 -> refreshService("vendorReturn2")
                    4 -> refreshService("bank")
                    5 -> refreshService("vin_zalvevo")
                    7 -> refreshService("osago-api")
                    8 -> refreshService("taxi")
                    9 -> {
                        lanmenoDataRepository.invalidate("fit_auto")
                        // The merge writes null over any earlier extra_captcha, so the next
                        // fit_auto load runs without the old captcha.
                        sendNewRequest(lastRequest.copy(params = mapOf("extra_captcha" to null)), false)
                    }
                    12 -> refreshService("lizing")
                }
            }
            is PdfItem -> {
                // The progress dialog is hidden on both success and error. The download runs on
                // the io scheduler and the result is handled on the main thread.
                showProgressDialog()
                compositeDisposable.add(apiService.downloadPdf(obj.url())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ file ->
                        hideProgressDialog()
                        BrowserUtils.openDocument(activity, file, true)
                    }, { throwable ->
                        hideProgressDialog()
                        AlertDialog.Builder(requireActivity())
                            .setMessage("Не удалось скачать документ, повторите попытку позже или обратитесь в техподдержку")
                            .setPositiveButton(android.R.string.ok) { dialog, which ->
                                onDownloadErrorOk(dialog, which)
                            }.show()

                    }))
                Timber.a("Download pdf $obj")
            }
            is KartotekaItem -> {

                val url = remoteConfigProvider.kartotekaUrl()
                // The URL from remote config is logged as an event param before the page opens.
                analyticsHandler.logEvent("open_kartoteka_url",
                    mapOf("url" to url))
                BrowserUtils.openUrl(requireView().context, url)

            }
            is FinesItem -> {

                // The fines screen opens only after every source has a response. Its result
                // returns to onActivityResult under 777.
                if (isAllDataLoaded()) {
                    val finesIntent = Intent(requireView().context, ShtrafActivity::class.java)
                    finesIntent.putExtra("extra:from:sections", true)

                    startActivityForResult(finesIntent, 777)
                } else {
                    val builder = AlertDialog.Builder(requireView().context)
                    builder.setMessage("Для поиска штрафов необходимо дождаться окончания загрузки остальных проверок")
                    builder.setPositiveButton(android.R.string.ok) { dialog, which ->
                        onFinesWarningOk(dialog, which)
                    }

                    builder.show()
                }
            }
            is RatingItem -> ratingHelper.showRating()
            is FitAuthItem -> sendFitAuthRequest()
            is VinSearchItem -> {
                // The search result comes back to onActivityResult under 666.
                startActivityForResult(WebActivityVinSearchByVIN.createIntent(activity, obj.vin()), 666)

            }
            is DiagnosticAdItem -> {
                BrowserUtils.openUrl(requireView().context, "http://partner.example/?utm_source=app&utm_campaign=promo")
            }
            is LinkItem -> {
                // Each link type opens its own screen or URL. Type 8 puts ipNumber into the query,
                // and types not listed are ignored.
                when (obj.type()) {
                    1 -> eDtpProvider.open(requireActivity())
                    2 -> BrowserUtils.openUrl(requireView().context, "http://partner.example/?utm_source=app&utm_campaign=promo")
                    3 -> BrowserUtils.openUrl(requireView().context, resources.getString(R.string.diagnostic_card_url))
                    5 -> eOsagoProvider.open(requireView().context)
                    6 -> BrowserUtils.openUrl(requireView().context, "http://partner.example/?utm_source=app&utm_campaign=promo")
                    8 -> BrowserUtils.openUrl(requireView().context,
                        "http://fssprus.ru/iss/ip?is%5Bvariant%5D=3&is%5Bip_number%5D=${obj.ipNumber()}")
                }
            }
            is RefreshAllItem -> {
                // Reloads only the services whose stored response code is not 200.
                refreshAllServices()
            }
        }
    }

    protected open fun onPromoError(throwable: Throwable?) {

    }

    protected open fun onDownloadErrorOk(dialog: DialogInterface, which: Int) {

    }

    /**
     * Called when the promo click has been handled
     */
    protected open fun onPromoClickDone() {

    }

    /**
     * Called with the result of sending a purchase
     */
    open protected fun onBuyLoaded(products: List<*>) {

    }

    open fun shouldShowPromo(): Boolean {
        // Read once in onViewCreated, when the DetailsAdapter is built.
        return false
    }

    protected open fun onBuyError(throwable: Throwable?) {

    }

    protected open fun onRefreshError(throwable: Throwable?) {

    }

    protected open fun onVehicleDialogCancel(dialog: DialogInterface?, which: Int) {

    }

    protected open fun onVehicleDialogOk(dialog: DialogInterface?, which: Int) {


    }

    protected open fun onFinesWarningOk(dialog: DialogInterface?, which: Int) {

    }

    //called during form submit
    protected open fun onCaptchaSubmitClick(view: View, dialog: AlertDialog, button: View) {

        // If validation passes, the dialog closes, valdenia is invalidated and the new plate is
        // sent. If it fails, the field error is cleared two seconds later through mainHandler.
        if (InputValidator.validate(view.findViewById<EditText>(R.id.cynoriaInput))) {
            dialog.dismiss()

            // valdenia is invalidated before the new plate is sent, and the non-null cynoria
            // replaces the previous one.
            lanmenoDataRepository.invalidate("valdenia")
            sendNewRequest(lastRequest.copy(cynoria = view.findViewById<EditText>(R.id.cynoriaInput).text.toString()))
        } else {
            mainHandler.postDelayed({ clearFieldError(view) }, 2000L)
        }
    }

    private fun clearFieldError(view: View) {
        view.findViewById<EditText>(R.id.cynoriaInput).error = null
    }

    /**
     * A data class, so two actions with the same code and an equal object are equal.
     */
    data class DetailsAction(val action: Int, val obj: Any)

    // forwards adapter actions to the bus
    class RxBusDetailsListener(val rxBus: RxBus) : DetailsActionListener {
        override fun onAction(action: Int, obj: Any) {
            // Posts to the bus, where the DetailsAction subscription in onViewCreated handles it
            // on the main thread.
            rxBus.post(DetailsAction(action, obj))
        }
    }

    protected open fun onZalvevoSelected(model: ParametersModel, dialog: DialogInterface?, which: Int) {
        // which is the clicked list index, and the option at that index must be a
        // ComplectationOption or the cast throws ClassCastException.
        val answerId = (model.options()[which] as ComplectationOption).id()
        lanmenoDataRepository.invalidate("vin_zalvevo")
        // Only extra_answer is new. sendNewRequest merges it into lastRequest, so the earlier
        // params stay.
        sendNewRequest(ApiLoaderDataRequest(lastRequest.vin, lastRequest.cynoria,
           LinkedHashMap<String, Any?>().also { it["extra_answer"] = answerId }, isPro = lastRequest.isPro
        ))
    }

    fun showReportDialog(model: ParametersModel) {
        // The list is cleared and then filled with the model's options, and its title comes from
        // the model. Tapping an option goes to onZalvevoSelected, and the cancel button only
        // dismisses.
        val styles = ParametersAdapter(requireActivity())
        styles.clear()
        styles.setItems(model.options())
        DialogUtils.showList(requireActivity(), DialogParams.Builder().title(model.title()).buttonText("Отмена").build(), styles, { dialog, which ->
            onZalvevoSelected(model, dialog, which) }, { dialog -> dialog.dismiss() })
    }

    protected open fun onShareParamsLoaded(event: ParametersEvent) {
        // By default each parameters event opens the choice dialog, and subclasses can override
        // that.
        showReportDialog(event.parameters())
    }

    fun sendFitAuthRequest() {
        // fit_time is the current time in milliseconds, so each call differs from the last
        // request. extra_captcha is set to null to drop any old captcha.
        lanmenoDataRepository.invalidate("fit_auto")
        sendNewRequest(lastRequest.copy(params = mapOf(
            "fit_time" to System.currentTimeMillis(),
            "extra_captcha" to null)))
    }

}
