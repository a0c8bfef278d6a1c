/*
 * A view model that drives one vehicle report. load() builds the first RemoteRequest from
 * vinRequestData and the WebViews, then subscribes to the use cases and loaders and forwards their
 * output into LiveData for the UI. User actions such as captcha answers, fines, EPTS and reloads
 * mark a source as loading in the repository and merge new params into lastRequest through
 * applyRequest, which emits it on lastRequestSubject to combinedLoader. Each repository batch is
 * handed to the use cases, and a combineLatest over their outputs builds a further request that
 * also goes through applyRequest. load must run before any method that reads lastRequest, and
 * onCleared strips the params and disposes every subscription.
 */
package ru.tordalia.lanrano.ui.lanmeno.vm

import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import billing.BillingInfo
import com.tormenia.models.ZalvevoMergeResponse
import com.tormenia.models.FitAuthCaptchaResponse
import com.tormenia.models.car_number_pdf.ParametersModel
import com.tormenia.report.presenters.uc.CaptchaEvent
import com.tormenia.report.presenters.uc.EptsCaptchaDialogUseCase
import com.tormenia.report.presenters.uc.EptsCaptchaState
import com.tormenia.report.presenters.uc.LanmenoCaptchaDialogUseCase
import com.tormenia.report.presenters.uc.VinZalvevoDialogUseCase
import com.google.gson.Gson
import zalvevo.ZalvevoMergeRequest
import repository.DataRepository
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function8
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import loaders.ComplectationMergeLoadUseCase
import loaders.GenericDataLoader
import logging.Logger
import report.CaptchaAnswer
import report.Event
import report.ReportData
import report.ReportModes
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.PhotoSearchArgs
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.ShareState
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.handleErrors
import ru.dorlabex.arch.domain.common.ext.observeOnMain
import ru.dorlabex.arch.domain.common.ext.subscribeSafely
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.BillingInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.CombinedApiDataLoaderInteractor
import ru.dorlabex.arch.domain.common.repo.remote.CarCorrectDataRepository
import ru.dorlabex.data.ru.cynoria.CynoRiaSourceUseCase
import ru.dorlabex.pres.base.BaseViewModel
import ru.tordalia.lanrano.ui.lanmeno.FitAuthLoadUseCase
import ru.tordalia.lanrano.ui.lanmeno.LanmenoWarningAnalyticsUseCase
import ru.tordalia.lanrano.ui.lanmeno.YandexQueryLoadUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.tordalia.lanrano.di.CombinedApiLoaderFactory
import java.util.LinkedHashMap

/**
 * combinedLoader is created once from genericDataLoaderFactory for this repository and released in
 * onCleared. vinRequestData seeds the first request built in load().
 */
class GenericVinResultViewModel(
    val vinRequestData: RequestPayload,
    val lanmenoDataRepository: DataRepository,
    val sectionsProvider: SectionsProvider,
    private val billingInfoInteractor: BillingInfoInteractor,
    genericDataLoaderFactory: CombinedApiLoaderFactory,
    private val cynoRiaSourceUseCase: CynoRiaSourceUseCase,
    private val yandex: YandexQueryLoadUseCase,
    private val fitAuthLoadUseCase: FitAuthLoadUseCase,
    private val lanmenoWarningAnalyticsUseCase: LanmenoWarningAnalyticsUseCase,
    private val vinZalvevoDialogUseCase: VinZalvevoDialogUseCase,
    private val finesDialogUseCase: LanmenoCaptchaDialogUseCase,
    private val ePtsCaptchaDialogUseCase: EptsCaptchaDialogUseCase,
    private val webDiagDepsLoader: GenericDataLoader,
    private val lanmenoAllDepsLoader: GenericDataLoader,
    private val carCorrectDataRepository: CarCorrectDataRepository,
    private val analyticsInteractor: AnalyticsInteractor,
    private val gson: Gson,
    private val zalvevoMergeLoadUseCase: ComplectationMergeLoadUseCase,
) : BaseViewModel() {

    /**
     * The Mutable holders from here to fitAuthMutable are written only with postValue from
     * subscriptions made in load(), so observers receive the values on the main thread. The public
     * LiveData beside each one exposes it read-only.
     */
    private val parametersMutable = MutableLiveData<ParametersModel>()
    val parameters: LiveData<ParametersModel> = parametersMutable

    private val zalvevoMutable = MutableLiveData<ZalvevoMergeResponse>()
    val zalvevo: LiveData<ZalvevoMergeResponse> = zalvevoMutable

    private val timestampMutable = MutableLiveData<Long>()
    val timestamp: LiveData<Long> = timestampMutable

    /**
     * Fed by publishZalvevo. A PublishSubject keeps no history, and the startWith of an empty
     * Event in load() lets combineLatest emit before anything is published.
     */
    private val zalvevoEvents: PublishSubject<Event<ZalvevoMergeRequest>> =
        PublishSubject.create()

    private val lanmenoDialogMutable = MutableLiveData<CaptchaEvent>()
    val lanmenoDialog: LiveData<CaptchaEvent> = lanmenoDialogMutable

    private val captchaMutable = MutableLiveData<EptsCaptchaState>()
    val captcha: LiveData<EptsCaptchaState> = captchaMutable

    /**
     * Receives finesDialogUseCase.eventsFines in load(), while lanmenoDialog receives
     * eventsLanmeno from the same use case.
     */
    private val eptsDialogMutable = MutableLiveData<CaptchaEvent>()
    val eptsDialog: LiveData<CaptchaEvent> = eptsDialogMutable

    private val vinRequestMutable = MutableLiveData<BillingInfo>()
    val vinRequest: LiveData<BillingInfo> = vinRequestMutable

    private val fitAuthMutable = MutableLiveData<HomeActionHandler>()
    val fitAuth: LiveData<HomeActionHandler> = fitAuthMutable

    /**
     * Assigned first in load(), so any earlier call that reads it throws
     * UninitializedPropertyAccessException. Each applyRequest merges new params on top of the old
     * ones, so keys are overwritten but never removed, except in onCleared.
     */
    lateinit var lastRequest: RemoteRequest
    /**
     * Overwritten inside the request-building combineLatest in load() each time that function
     * runs.
     */
    var zalvevoMerge: ZalvevoMergeRequest? = null
    /**
     * Replays only the latest request, so a subscriber that arrives late receives the current one
     * at once.
     */
    val lastRequestSubject: ReplaySubject<RemoteRequest> =
        ReplaySubject.createWithSize(1)
    val combinedLoader: CombinedApiDataLoaderInteractor = genericDataLoaderFactory.create(lanmenoDataRepository)
    /**
     * Receives the billing info of every ReportDataHolder built at the end of load(). Its distinct
     * values feed both vinRequestMutable and the request builder.
     */
    private val vinRequestSubject: PublishSubject<BillingInfo> = PublishSubject.create()
    /**
     * Combined with startWith(0L), so the built requests carry comments_ts = 0 until something
     * emits here. That 0 overwrites the current time that load() stored under the same key.
     */
    val timestampSubject: PublishSubject<Long> = PublishSubject.create()

    init {
        Logger.log("OnCreated")
        Logger.log("Init GenericVinResultViewModel with ${ShareState.describe(lanmenoDataRepository)}")
    }

    /**
     * Only marks the EPTS HTML source as loading in the repository. No request is sent.
     */
    fun logEptsHtmlLoad() {
        lanmenoDataRepository.markLoading("data:remote:epts:html")
    }

    /**
     * The current time in fit_time gives each call a new value. extra_captcha and input are stored
     * even when null, so they replace any earlier values under those keys.
     */
    fun requestFitAutoLoad(
        data: FitAuthCaptchaResponse? = null,
        input: String? = null,
    ) {
        lanmenoDataRepository.markLoading("fit_auto")
        applyRequest(
            lastRequest.copy(
                params = mapOf(
                    "fit_time" to System.currentTimeMillis(),
                    "extra_captcha" to data,
                    "input" to input,
                ),
            ),
        )
    }

    /**
     * Serialized with Gson under the key captcha. sendFinesCaptcha uses the same key, and the two
     * differ only in the source they mark as loading.
     */
    fun sendLanmenoCaptcha(data: CaptchaAnswer) {
        lanmenoDataRepository.markLoading("lanmeno")
        applyRequest(
            lastRequest.copy(
                params = mapOf("captcha" to gson.toJson(data)),
            ),
        )
    }

    fun sendFinesCaptcha(data: CaptchaAnswer) {
        lanmenoDataRepository.markLoading("fines")
        applyRequest(
            lastRequest.copy(
                params = mapOf("captcha" to gson.toJson(data)),
            ),
        )
    }

    /**
     * The copy keeps the old params, so the merge in applyRequest leaves them unchanged and only
     * cynoRia differs.
     */
    fun loadByCynoRia(cynoRia: String) {
        lanmenoDataRepository.markLoading("valdenia")
        applyRequest(lastRequest.copy(cynoRia = cynoRia))
    }

    /**
     * The timestamp value makes each call's eptsLoadRequest differ from the one before.
     */
    fun requestEptsLoad() {
        lanmenoDataRepository.markLoading("data:remote:epts:html")
        applyRequest(
            lastRequest.copy(
                params = mapOf("eptsLoadRequest" to System.currentTimeMillis()),
            ),
        )
    }

    /**
     * Marks nothing as loading. eptsCaptchaInput then stays in params for every later request
     * until it is overwritten.
     */
    fun sendEptsCaptcha(code: String) {
        applyRequest(
            lastRequest.copy(
                params = mapOf("eptsCaptchaInput" to code),
            ),
        )
    }

    fun loadFines() {
        lanmenoDataRepository.markLoading("fines")
        applyRequest(
            lastRequest.copy(
                params = mapOf("loadFines" to System.currentTimeMillis()),
            ),
        )
    }

    private val pageMutable = MutableLiveData(0)
    /** The page of the report's lists shown (the rows' next / previous buttons). */
    val page: LiveData<Int> = pageMutable

    fun showNext() {
        // Has no upper bound, and a null value counts as 0.
        pageMutable.value = (pageMutable.value ?: 0) + 1
    }

    fun showPrevious() {
        // Clamped at 0, so calling this on page 0 leaves it at 0.
        pageMutable.value = maxOf(0, (pageMutable.value ?: 0) - 1)
    }

    /** Loads every source of the report again. */
    fun reload() = ReportModes.all().forEach { lanmenoDataRepository.markLoading(it); combinedLoader.reload(it) }

    fun loadBank() {
        // Reloads only the bank mode through combinedLoader directly. lastRequest is not changed.
        lanmenoDataRepository.markLoading("bank"); combinedLoader.reload("bank")
    }

    /**
     * Although this builds a fresh request, applyRequest merges it into lastRequest. The earlier
     * params and mode survive, and only extra_answer is added.
     */
    fun answerZalvevo(answerId: String) {
        lanmenoDataRepository.markLoading("vin_zalvevo")
        applyRequest(
            RemoteRequest(
                lanmenoDataRepository,
                lastRequest.vin,
                lastRequest.cynoRia,
                mapOf("extra_answer" to answerId),
                isPro = lastRequest.isPro,
                flag = lastRequest.flag,
            ),
        )
    }

    fun publishZalvevo(get: ZalvevoMergeRequest) {
        zalvevoEvents.onNext(Event(get))
    }

    fun answerCorrectCarNo() {
        // A null link is logged as an empty string. Both answers mark the VIN as correct and
        // differ only in the analytics event, and the result and any error are ignored.
        analyticsInteractor.logEvent("ad_search_question_no", mapOf("link" to (vinRequestData.link ?: "")))
        disposables().add(carCorrectDataRepository.markVinAsCorrect(vinRequestData.vin).subscribe({}, {}))
    }

    fun answerCorrectCarYes() {
        analyticsInteractor.logEvent("ad_search_question_yes")
        disposables().add(carCorrectDataRepository.markVinAsCorrect(vinRequestData.vin).subscribe({}, {}))
    }

    /**
     * Only vin, cynoRia, params, isPro and flag are taken from the argument; mode and every other field
     * stay as they were in lastRequest. A null cynoRia keeps the previous one. With updateOnly set,
     * the request is stored but not emitted.
     */
    fun applyRequest(value: RemoteRequest, updateOnly: Boolean = false) {
        // Logs the whole request, including the toString of the WebViews stored in params.
        Logger.log(value.toString())
        lastRequest = lastRequest.copy(
            vin = value.vin,
            cynoRia = value.cynoRia ?: lastRequest.cynoRia,
            params = LinkedHashMap<String, Any?>().also {
                it.putAll(lastRequest.params)
                it.putAll(value.params)
            },
            isPro = value.isPro,
            flag = value.flag,
        )
        // With updateOnly, combinedLoader does not see the change until the next emission.
        if (!updateOnly) {
            lastRequestSubject.onNext(lastRequest)
        }
    }

    fun loadAllSections() {
        for (reportMode in ReportModes.all()) {
            // Writes an empty ResponseData for every ReportModes value, passing true as the second
            // argument.
            lanmenoDataRepository.saveResponse(ResponseData.empty(reportMode), true)
        }
    }

    override public fun onCleared() {
        Logger.log("onCleared")
        Logger.log("Cleared GenericVinResultViewModel with ${ShareState.describe(lanmenoDataRepository)}")
        // Emptying params removes the WebView references from lastRequest and from the one-item
        // replay buffer. It is emitted before disposables().dispose(), while the combinedLoader
        // subscription can still receive it.
        lastRequest = lastRequest.copy(params = emptyMap())
        lastRequestSubject.onNext(lastRequest)
        disposables().dispose()
        combinedLoader.release()
        super.onCleared()
    }

    /**
     * vin and cynoRia are not used. The result is simply the given repository's observe() stream.
     */
    fun observeLanmenoData(
        lanmenoDataRepository: DataRepository,
        vin: String,
        cynoRia: String,
    ): Observable<List<ResponseData>> = lanmenoDataRepository.observe()

    fun buildHolderData(
        pro: BillingInfo,
        vin: String,
        lst: List<ResponseData>,
    ): ReportData {
        // toMap keeps the last entry for a repeated mode. With two bank entries, the map holds the
        // later one, while lst still carries both.
        val map = lst.map { it.mode to it }.toMap().toMutableMap()
        return ReportData(vin, map, lst, pro)
    }

    fun load(
        webView1: WebView,
        avtoruWebView: WebView,
        yandexWebView: WebView,
        eptsWebView: WebView,
        autoTekaWebView: WebView,
        customParams: Map<String, Any>,
    ) {
        // The keys view:webView1, view:webView3 and the three webview entries hold WebViews, which
        // onCleared drops. customParams are put last, so they override any listed key of the same
        // name.
        lastRequest = RemoteRequest(
            lanmenoDataRepository,
            vinRequestData.vin,
            vinRequestData.cynoRia,
            LinkedHashMap<String, Any?>().also {
                it["sts"] = vinRequestData.sts
                it["request"] = vinRequestData
                it["view:webView1"] = webView1
                it["view:webView3"] = autoTekaWebView
                it["arg:extradata"] = vinRequestData.extraData
                it["webviewAvtoRu"] = avtoruWebView
                it["webviewYandex"] = yandexWebView
                it["webviewEpts"] = eptsWebView
                it["analytics"] = null
                it["kartoteka"] = vinRequestData.kartoteka
                it["comments_ts"] = System.currentTimeMillis()
                it.putAll(customParams)
            },
            "",
            false,
        )

        // Pushes each distinct billing info to the UI through vinRequestMutable.
        disposables().add(
            vinRequestSubject.applySchedulers().distinctUntilChanged().subscribe { vinRequestMutable.postValue(it) }
        )
        // Subscribes combinedLoader to every request emitted by applyRequest. Its results are only
        // logged here.
        disposables().add(
            combinedLoader.load(lastRequestSubject).applySchedulers().subscribe(
                { list: List<ResponseData> -> Logger.log("genericDataLoader.load ret ${list.size}") },
                { Logger.logError(it, "genericDataLoader.load ret") },
            )
        )
        disposables().add(
            zalvevoMergeLoadUseCase.observeResponse().applySchedulers()
                .subscribeSafely({ zalvevoMutable.postValue(it) }, {})
        )
        disposables().add(
            zalvevoMergeLoadUseCase.observeTimestamp().applySchedulers()
                .subscribeSafely({ timestampMutable.postValue(it) }, {})
        )
        // Each observeData emission calls requestFitAutoLoad(null), which sends a new request with
        // a fresh fit_time and null captcha fields.
        disposables().add(
            fitAuthLoadUseCase.observeData().applySchedulers().subscribe { requestFitAutoLoad(null) }
        )
        disposables().add(lanmenoWarningAnalyticsUseCase.process())
        disposables().add(
            finesDialogUseCase.eventsLanmeno.applySchedulers().subscribe { lanmenoDialogMutable.postValue(it) }
        )
        disposables().add(
            finesDialogUseCase.eventsFines.applySchedulers().subscribe { eptsDialogMutable.postValue(it) }
        )
        disposables().add(
            ePtsCaptchaDialogUseCase.observeState().applySchedulers().subscribe { captchaMutable.postValue(it) }
        )
        disposables().add(
            fitAuthLoadUseCase.observeCaptcha().applySchedulers().subscribe { response ->
                fitAuthMutable.postValue(HomeActionHandler.Captcha(response))
            }
        )
        disposables().add(
            vinZalvevoDialogUseCase.events.applySchedulers()
                .subscribe { parametersMutable.postValue(it) }
        )
        // Reset before the repository subscription below starts handing batches to this use case.
        cynoRiaSourceUseCase.done = false

        // Every loaded batch is handed to all use cases that depend on the report data.
        disposables().add(
            lanmenoDataRepository.observe().observeOn(AndroidSchedulers.mainThread()).handleErrors()
                .subscribe { list: List<ResponseData> ->
                    vinZalvevoDialogUseCase.dispatchZalvevo(list)
                    cynoRiaSourceUseCase.onVinRequest(list, vinRequestData)
                    yandex.publishResult(list)
                    fitAuthLoadUseCase.onDataLoaded(list)
                    webDiagDepsLoader.onDataLoaded(list)
                    lanmenoAllDepsLoader.onDataLoaded(list)
                    finesDialogUseCase.dispatchResponses(list)
                    ePtsCaptchaDialogUseCase.onDataLoaded(list)
                    lanmenoWarningAnalyticsUseCase.checkAllDataLoaded(list)
                    zalvevoMergeLoadUseCase.onDataLoaded(list)
                }
        )

        // True only when lanmenoAllDepsLoader holds exactly one entry per ReportModes value. Only
        // changes between false and true pass through.
        val lanmenoAllLoadedSource = lanmenoAllDepsLoader.observe()
            .map { it.size == ReportModes.all().size }
            .distinctUntilChanged()
        // combineLatest emits only after every source has emitted once. The first five have no
        // startWith, so no request is built until each of them produces a value. billingSource, in
        // turn, emits only after the last subscription in load() builds a holder.
        val cynoRiaSource = cynoRiaSourceUseCase.source
        val billingSource = vinRequestSubject.distinctUntilChanged()

        // Rebuilds the request whenever any of the dependent sources changes.
        disposables().add(
            Observable.combineLatest(
                lanmenoAllLoadedSource,
                billingSource,
                cynoRiaSource,
                webDiagDepsLoader.observe(),
                yandex.observeResults(),
                timestampSubject.startWith(0L),
                zalvevoMergeLoadUseCase.extraRequests()
                    .startWith(Event<ZalvevoMergeRequest>(null)),
                zalvevoEvents.startWith(Event<ZalvevoMergeRequest>(null)),
                Function8 { lanmeno: Boolean, pro: BillingInfo, cynoria: String, diagnostic: List<ResponseData>,
                            photoQuery: Event<PhotoSearchArgs?>, ts: Long, compl: Event<ZalvevoMergeRequest>,
                            compl2: Event<ZalvevoMergeRequest> ->
                    zalvevoMerge = compl2.value ?: compl.value
                    // A request published through publishZalvevo takes priority over one
                    // from extraRequests. This also overwrites the zalvevoMerge property as
                    // a side effect.
                    RemoteRequest(
                        lanmenoDataRepository,
                        lastRequest.vin,
                        cynoria,
                        mapOf(
                            "lanmeno_all" to lanmeno,
                            "web:diagnostic" to diagnostic.firstOrNull(),
                            "yandex-args" to photoQuery.value,
                            "comments_ts" to ts,
                            "zalvevoMerge:extra" to compl2.value,
                            "zalvevoMerge" to zalvevoMerge,
                        ),
                        lastRequest.mode,
                        pro.downloadRequest.isPro,
                    )
                },
            ).distinctUntilChanged().subscribe { applyRequest(it) }
        )

        // startWith(emptyList) lets a holder with no items be built as soon as
        // billingInfoInteractor.data() emits, without waiting for the repository.
        disposables().add(
            Observable.combineLatest(
                observeLanmenoData(lanmenoDataRepository, vinRequestData.vin, vinRequestData.cynoRia ?: "")
                    .startWith(emptyList<ResponseData>()),
                billingInfoInteractor.data(),
                BiFunction { a: List<ResponseData>, b: BillingInfo ->
                    buildHolderData(b, vinRequestData.vin, a)
                },
            )
                .handleErrors()
                .observeOnMain()
                .map { holderData: ReportData ->
                    val modes = holderData.dataByMode.keys.joinToString(", ")
                    // Logs the modes present, joined with commas, for example "bank, fines".
                    Logger.log("prepare data for modes $modes")
                    ReportDataHolder(holderData)
                }
                .doOnError {
                    Logger.log("========== should never happen")
                    Logger.log(it)
                }
                .doOnNext { }
                .observeOnMain()
                .subscribe(
                    { holder: ReportDataHolder ->
                        vinRequestSubject.onNext(holder.data.billingInfo)
                        // Only the item count is logged. The holder's billing info was already
                        // pushed to vinRequestSubject on the line before.
                        Logger.log("Data load ${holder.data.items.size}")
                    },
                    { Logger.logError(it, "Data load") },
                )
        )
    }
}
