/*
 * Shows the registration history of one vehicle, found by its VIN, and lets the user pay for and
 * order a full PDF report. onCreate starts a web handler that loads a check page in a WebView with
 * a JavaScript bridge, builds FullReportHandler on top of it, and then loads the history, which
 * drives either the history list or an error state with a retry button. The presenter picks the
 * bottom button and reports subscription status. With a subscription, the activity loads report
 * info, asks for an email and calls requestReport, whose response action opens a model chooser or
 * starts ReportGenerateService. Broadcasts with RESULT_ACTION carry back the PDF link or an error.
 * captchaSolved and the report data held by fullReportHandler decide which cancel events are
 * logged in onDestroy.
 */
package ru.tordalia.lanrano.aaaMVP.presentation.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import services.CrashReporter
import com.example.AnalyticsLogger as Analytics
import com.tormenia.api.ru.AutoRuApiService as ApiService
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor as AppMetricaHelper
import com.example.BaseActivity
import ru.tordalia.lanrano.utils.BrowserUtils
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor as CacheProvider
import com.example.DateFormatter
import com.example.DesignDialogConfig
import com.example.DialogButton
import com.tormenia.dialogs.DialogConfig
import ru.tordalia.lanrano.utils.DialogUtils
import com.example.ExpertReportPresenter
import com.example.ExpertReportView
import com.example.ExternalLinks
import com.example.FullReportHandler
import com.example.InputDialogListener
import com.example.OperationTypes
import com.example.PdfApi
import com.example.SingleButtonListener
import com.example.AlertDialogListener as TwoButtonListener
import com.example.VehicleCheckJsInterface
import ru.tordalia.lanrano.model.history.HistoryResponse as VehicleHistory
import com.example.VinPdfItemsAdapter
import com.example.VehicleCheckWebHandler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import androidx.core.content.ContextCompat

import java.net.SocketTimeoutException

import ru.tordalia.lanrano.aaaMVP.view.ScrollCheckSckrollView
import ru.tordalia.lanrano.activity.WebActivity
import ru.tordalia.lanrano.adapter.CheckTextAdapter
import ru.tordalia.lanrano.adapter.HistoryAutoAdapter
import ru.tordalia.lanrano.dialogs.BaseDesignAppDialog
import ru.tordalia.lanrano.utils.ReportGenerateService
import ru.likemobile.checkauto.R
import org.koin.android.ext.android.inject

/**
 * The presenter drives the screen through the ExpertReportView callbacks: showHistory, the three
 * button modes, showPaymentTypesDialog and onSubscriptionStatus. The starting intent must carry
 * the VIN under the vin_data_tag resource key, as newIntent does, because onCreate dereferences it
 * with !!.
 */
class ExpertReportBuyActivity_mvp : BaseActivity(), ExpertReportView {

    // Set once the site request has gone through; checked on destroy for cancel analytics.
    private var captchaSolved = false

    /**
     * Koin's inject() delegate resolves these lazily, on first access, which here is inside
     * onCreate.
     */
    val apiService: ApiService by inject()

    val cacheProvider: CacheProvider by inject()

    val appMetricaHelper: AppMetricaHelper by inject()


    /**
     * Created in onCreate after loadHistory is started. The history result is delivered through
     * AndroidSchedulers.mainThread(), which posts it, so setHistory runs only after onCreate has
     * assigned this field.
     */
    lateinit var mERPresenter: ExpertReportPresenter


    /**
     * Built after webHandler.start() because it takes the web handler and the VIN. Its report data
     * is also read in onDestroy.
     */
    lateinit var fullReportHandler: FullReportHandler


    /**
     * One adapter is reused by every model chooser dialog, and showPdfChooser clears it before
     * each refill.
     */
    lateinit var vinPdfItemsAdapter: VinPdfItemsAdapter

    /**
     * loadHistory assigns this when it subscribes to its Observable.create. Each retry replaces it
     * with a new emitter. The web callbacks onCaptchaError and onSiteError push event names
     * through it, so it must be assigned before those callbacks fire.
     */
    private lateinit var errorAnalyticsEmitter: ObservableEmitter<String>
    lateinit var vin: String

    lateinit var webHandler: VehicleCheckWebHandler

    /**
     * Registered in onCreate and unregistered in onDestroy. It turns report generation results
     * into UI.
     */
    private val resultReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // The original request is read only so that a timeout can retry with the same
            // parameters.
            val reportRequestData = intent
                    .getParcelableExtra<FullReportHandler.ReportRequest>(ExpertReportBuyActivity_mvp.RESULT_STATUS_DATA_EXTRA)
            val pdfUrl = intent.getParcelableExtra<PdfApi.PdfResult>(ExpertReportBuyActivity_mvp.RESULT_PDF_DATA_EXTRA)
            // The throwable arrives as a Serializable extra. A missing extra gives null, which the
            // nullable cast allows.
            val exception = intent.getSerializableExtra(ExpertReportBuyActivity_mvp.RESULT_EXCEPTION_EXTRA) as Throwable?

            if (exception != null) {
                // A socket timeout is treated as "not ready yet" and offers a retry. Any other
                // exception shows the generic report error dialog.
                if (exception is SocketTimeoutException) {
                    hideProgress()

                    // Assumes that a timeout broadcast always carries the request extra. Without
                    // it the !! throws.
                    showRetryDialog(reportRequestData!!)
                } else {
                    hideProgress()

                    showReportError()
                }
            }

            // Checked on its own, apart from the exception. A PDF result opens the link and,
            // because finish is true, closes this screen.
            if (pdfUrl != null) {
                openLink(pdfUrl.getLink(), true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_expert_report)


        ButterKnife.bind(this)

        setToolbarTitle(getString(R.string.expert_new_screen_toolbar))
        val actionBar = supportActionBar
        // Assumes the layout provides a support action bar, otherwise !! throws. Zero elevation
        // removes the toolbar shadow.
        actionBar!!.setElevation(0f)


        // Uses the same resource-string key as newIntent.
        vin = intent.getStringExtra(resources.getString(R.string.vin_data_tag))!!


        val webView = findViewById<WebView>(R.id.webview)
        // The screen stays awake while the check page is working in this WebView.
        webView.setKeepScreenOn(true)

        val jsInterface = VehicleCheckJsInterface(this@ExpertReportBuyActivity_mvp, vin, null, cacheProvider)

        // The page calls back through the JavaScript bridge named "appVehicleCheck".
        webHandler = VehicleCheckWebHandler(this@ExpertReportBuyActivity_mvp, webView, jsInterface, object : VehicleCheckWebHandler.Callback {
            override fun onCaptchaSuccess() {
                // A solved captcha is logged straight away. The error events below go through
                // errorAnalyticsEmitter instead.
                Analytics.logEvent(this@ExpertReportBuyActivity_mvp, "LANMENO_request_cap_site_cap_true")
            }

            override fun onCaptchaError() {
                errorAnalyticsEmitter.onNext("LANMENO_request_cap_site_cap_false")
            }

            override fun onSiteLoaded() {
                // Marks the site step as done, so onDestroy logs per-section cancel events instead
                // of the site cancel event.
                captchaSolved = true
            }

            override fun onSiteError() {
                errorAnalyticsEmitter.onNext("LANMENO_request_cap_site_false")
            }

            override fun onSiteStart() {
                // Each new site load resets the flag, so leaving before it finishes counts as a
                // site cancel in onDestroy.
                captchaSolved = false

                Analytics.logEvent(this@ExpertReportBuyActivity_mvp, "LANMENO_request_site_start")
            }
        }, "appVehicleCheck")

        // Started before FullReportHandler is built, because the handler is given this running web
        // handler.
        webHandler.start()

        fullReportHandler = FullReportHandler(this@ExpertReportBuyActivity_mvp, apiService, cacheProvider, webHandler, vin)

        // Events from the page's JavaScript bridge are routed to fullReportHandler.
        jsInterface.setListener(fullReportHandler)

        vinPdfItemsAdapter = VinPdfItemsAdapter(this@ExpertReportBuyActivity_mvp)

        (findViewById<View>(R.id.expert_subtitle) as TextView).setText(getString(R.string.expert_new_screen_subtitle, DateFormatter.formatNow("dd.MM.yyyy в HH:mm")))
        (findViewById<View>(R.id.expert_title) as TextView).setText(getString(R.string.expert_new_screen_title, vin))


        // The text views have already been filled with the VIN and the current time. showHistory
        // later overwrites them when the history arrives.
        loadHistory()


        mERPresenter = ExpertReportPresenter(appMetricaHelper)
        mERPresenter.init(this@ExpertReportBuyActivity_mvp)

        // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED delivers only
        // broadcasts sent from inside this app. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, createLoadIntentFilter(), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(resultReceiver, createLoadIntentFilter())
        }

        (findViewById<View>(R.id.expert_container) as ScrollCheckSckrollView).onScrollCheckListener = mERPresenter


        setupRecyclerViews()


        // Retry reruns the whole history load, including the view reset and a new analytics
        // emitter.
        findViewById<View>(R.id.data_retry).setOnClickListener { v -> loadHistory() }
    }

    private fun createLoadIntentFilter(): IntentFilter {
        return IntentFilter(ExpertReportBuyActivity_mvp.RESULT_ACTION)
    }

    /**
     * Resets the screen to its loading state, fetches the history on the io scheduler and handles
     * the result on the main thread. Both subscriptions are added to compositeDisposable, so they
     * are disposed with the activity's other work.
     */
    private fun loadHistory() {

        // Each event name pushed into the emitter is logged as an analytics event. Errors on this
        // stream are ignored.
        compositeDisposable.add(Observable.create<String> { emitter -> errorAnalyticsEmitter = emitter }.subscribe({ resName -> Analytics.logEvent(this@ExpertReportBuyActivity_mvp, resName) }, { }))

        (findViewById<View>(R.id.expert_report_loading) as RelativeLayout).visibility = View.VISIBLE

        (findViewById<View>(R.id.expert_history_list) as RecyclerView).visibility = View.GONE
        (findViewById<View>(R.id.expert_marka) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.get_report_subscr_btn) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.data_error) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.data_retry) as TextView).visibility = View.GONE


        // Any response, whatever its status, means the site step got through, so captchaSolved is
        // set first.
        compositeDisposable.add(fullReportHandler.loadHistory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->

            captchaSolved = true

            // If the response has no history object, no branch below runs and the loading view
            // stays as it is.
            val status = response.getReportData().getHistory()

            if (status != null) {
                when (status.getStatus()) {
                    // Status 200 hands the data to the presenter, which calls back into
                    // showHistory. Then the list, the model label and the report button are shown.
                    200 -> {
                        mERPresenter.setHistory(status)

                        (findViewById<View>(R.id.expert_report_loading) as RelativeLayout).visibility = View.GONE

                        (findViewById<View>(R.id.expert_history_list) as RecyclerView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.expert_marka) as TextView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.get_report_subscr_btn) as TextView).visibility = View.VISIBLE
                    }

                    // Status 404 means that no history exists for this VIN. Retrying would not
                    // help, so the retry button stays hidden. Every other status and any stream
                    // error show the generic error with retry.
                    404 -> {
                        (findViewById<View>(R.id.expert_report_loading) as RelativeLayout).visibility = View.GONE

                        (findViewById<View>(R.id.data_error) as TextView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.data_error) as TextView).setText(getString(R.string.expert_history_not_found))
                        (findViewById<View>(R.id.data_retry) as TextView).visibility = View.GONE
                    }

                    else -> {
                        (findViewById<View>(R.id.expert_report_loading) as RelativeLayout).visibility = View.GONE

                        (findViewById<View>(R.id.data_error) as TextView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.data_error) as TextView).setText(getString(R.string.expert_history_error))
                        (findViewById<View>(R.id.data_retry) as TextView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.data_retry) as TextView).text = Html.fromHtml(getString(R.string.lanmeno_retry_btn))
                    }
                }
            }

        }, { error ->
            (findViewById<View>(R.id.expert_report_loading) as RelativeLayout).visibility = View.GONE

            (findViewById<View>(R.id.data_error) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.data_error) as TextView).setText(getString(R.string.expert_history_error))
            (findViewById<View>(R.id.data_retry) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.data_retry) as TextView).text = Html.fromHtml(getString(R.string.lanmeno_retry_btn))
        }))
    }

    /**
     * The view and screen helper are attached before updateState, so the state the presenter
     * pushes has a view to land on.
     */
    override fun onResume() {
        mERPresenter.attachView(this)

        mERPresenter.attachScreenHelper(screenHelper)

        mERPresenter.updateState()

        super.onResume()
    }

    /**
     * Logs where the user gave up. If the site step never finished, only the site cancel event is
     * logged. Otherwise a separate event is logged for each of history and accidents that is still
     * null.
     */
    override fun onDestroy() {
        if (!captchaSolved) {
            Analytics.logEvent(this@ExpertReportBuyActivity_mvp, "LANMENO_request_cap_site_cancel")
        } else {
            if (fullReportHandler.getReportData().getHistory() == null) {
                Analytics.logEvent(this@ExpertReportBuyActivity_mvp, "LANMENO_history_cap_cancel")
            }

            if (fullReportHandler.getReportData().getAccidents() == null) {
                Analytics.logEvent(this@ExpertReportBuyActivity_mvp, "LANMENO_DTP_cap_cancel")
            }
        }

        // Cleanup releases the presenter and stops the web handler. The receiver registered in
        // onCreate is unregistered before super.onDestroy().
        mERPresenter.release()
        webHandler.stop()
        unregisterReceiver(resultReceiver)
        super.onDestroy()
    }

    /**
     * Shown when the response needs a model and the request has none yet. Pressing OK dismisses
     * the dialog and opens the chooser.
     */
    fun showPdfConfirmation(response: FullReportHandler.ReportResponse) {
        val dialog = DialogConfig.Builder()
                .setMessage("Для проверки контрольного символа VIN может понадобиться ручное уточнение некоторых параметров")
                .setPositiveButton("Ok")
                .build()

        DialogUtils.showInfoDialog(this@ExpertReportBuyActivity_mvp, dialog, object : SingleButtonListener {
            override fun onButtonClick(dialog: DialogInterface) {
                dialog.dismiss()
                showPdfChooser(response)
            }
        })
    }


    /**
     * Example: for action 1 with three models, a tap on row 1 puts models[1].id into the same
     * request and sends it again. The next response then goes straight to the chooser (model id
     * set) or to generation (action 2).
     */
    fun showPdfChooser(response: FullReportHandler.ReportResponse) {

        vinPdfItemsAdapter.clear()
        vinPdfItemsAdapter.addAll(response.getDialogData().getItems())

        val confirmDialog = DialogConfig.Builder()
                .setTitle(response.getDialogData().getTitle())
                .setPositiveButton("Отмена")
                .build()

        // The row index is matched against getModels() by position. getOrNull ignores taps on rows
        // that have no matching model.
        DialogUtils.showListDialog(this@ExpertReportBuyActivity_mvp, confirmDialog, vinPdfItemsAdapter, DialogInterface.OnClickListener { di, i ->
            val item = response.getModels().getOrNull(i)

            if (item != null) {
                response.getRequest().setSelectedModelId(item.getId())

                requestReport(response.getRequest())
            }
        }, SingleButtonListener { di -> di.dismiss() })
    }

    /**
     * The progress dialog stays up until the result broadcast arrives. A timeout or error hides
     * it, and a PDF link finishes the activity.
     */
    fun startReportGeneration(pdfResponse: FullReportHandler.ReportResponse) {
        showProgress("Отчет формируется. Это может занять несколько минут.", this@ExpertReportBuyActivity_mvp)

        val intent = Intent(this@ExpertReportBuyActivity_mvp, ReportGenerateService::class.java)

        // The service gets the whole request, including email, VIN and any chosen model, under the
        // "reportData" extra.
        intent.putExtra("reportData", pdfResponse.getRequest())
        startService(intent)
    }

    /**
     * 403 offers a retry with the same request, while 400 and 1 show the generic error. Any other
     * code does nothing. requestReport passes 400 for every failure.
     */
    fun handleRequestError(errorCode: Int, pdfRequest: FullReportHandler.ReportRequest) {
        if (errorCode == 403) {
            showRetryDialog(pdfRequest)
        }

        if (errorCode == 400) {
            showReportError()
        }

        if (errorCode == 1) {
            showReportError()
        }
    }

    /**
     * An empty link returns without opening anything and without finishing, even when finish is
     * true.
     */
    fun openLink(link: String, finish: Boolean) {
        if (TextUtils.isEmpty(link)) {
            return
        }
        ExternalLinks.open(this@ExpertReportBuyActivity_mvp, link)
        if (finish) {
            finish()
        }
    }

    /**
     * A null history leaves the screen unchanged. The title prefers the "carNumber" intent extra
     * and falls back to the VIN from the history.
     */
    override fun showHistory(status: VehicleHistory?) {

        if (status != null) {

            val statusData = status.getData()

            val carName = intent.getStringExtra("carNumber")

            if (!TextUtils.isEmpty(carName)) {
                (findViewById<View>(R.id.expert_title) as TextView).text = getString(R.string.expert_new_screen_title, carName)
            } else {
                (findViewById<View>(R.id.expert_title) as TextView).text = getString(R.string.expert_new_screen_title, status.getVin())
            }

            (findViewById<View>(R.id.expert_subtitle) as TextView).text = getString(R.string.expert_new_screen_subtitle, DateFormatter.formatNow("dd.MM.yyyy в HH:mm"))
            (findViewById<View>(R.id.expert_marka) as TextView).text = statusData.getVehicle().getModel()


            val historyList = findViewById<View>(R.id.expert_history_list) as RecyclerView
            historyList.setAdapter(HistoryAutoAdapter(this@ExpertReportBuyActivity_mvp, status))

            // The last entry of the ownership periods is used. Example: with 3 periods, index 2
            // supplies the date, printed as dd.MM.yyyy, and the operation name. With 0 periods the
            // line is hidden.
            val periodsCount = statusData.getOwnershipPeriods().getOwnershipPeriods().size

            if (periodsCount > 0) {
                val lastActionDate = DateTimeFormat.forPattern("dd.MM.yyyy").print(DateTime(statusData.getOwnershipPeriods()
                        .getOwnershipPeriods()[periodsCount - 1]
                        .getLastOperationDate()))
                (findViewById<View>(R.id.expert_last_reg_action) as TextView).text = getString(R.string.expert_new_screen_last_action, lastActionDate, OperationTypes.getName(this@ExpertReportBuyActivity_mvp, statusData.getOwnershipPeriods()
                        .getOwnershipPeriods()[periodsCount - 1]
                        .getLastOperation()))
            } else {
                (findViewById<View>(R.id.expert_last_reg_action) as TextView).visibility = View.GONE
            }
        }
    }

    /**
     * Without a subscription the presenter tries to start one. If subscribe returns false, a
     * diagnostic goes to the crash reporter and the payment types dialog is shown. With a
     * subscription, report info is loaded first and then an email is asked for.
     */
    override fun onSubscriptionStatus(isSubscriptionAvailable: Boolean) {

        if (!isSubscriptionAvailable) {
            if (!mERPresenter.subscribe(this@ExpertReportBuyActivity_mvp)) {

                val logMessage = StringBuilder()
                logMessage.append("Failed to subscribe on full report")
                        .append("\n")
                        .append("${mERPresenter.getBillingProcessor()}Null billing processor").append("\n")

                // The initialization state and subscription id are appended only when a billing
                // processor exists.
                val billingProcessor = mERPresenter.getBillingProcessor()

                // Without a billing processor only "null" gets logged.
                val fullLog = if (billingProcessor != null) {
                    logMessage
                            .append("IsInitialized: ")
                            .append(billingProcessor.isInitialized())
                            .append("\n")
                    logMessage
                            .append("SubscrId: ")
                            .append(mERPresenter.getSubscriptionId(false))
                    logMessage
                            .append("SubscrId: ")
                            .append(mERPresenter.getSubscriptionId(false))
                    logMessage
                } else {
                    null
                }

                CrashReporter().log(fullLog.toString())

                showPaymentTypesDialog()
            }
        } else {
            showProgress("Загрузка данных, пожалуйста подождите", this@ExpertReportBuyActivity_mvp)

            // The progress dialog is hidden on both success and error before any dialog is shown.
            compositeDisposable.add(fullReportHandler.loadReportInfo().observeOn(AndroidSchedulers.mainThread()).subscribe({ info ->
                hideProgress()

                val confirmDialog = DialogConfig.Builder()
                        .setMessage(getString(R.string.expert_new_screen_get_report_bottom_text))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.string_continue))
                        .setNegativeButton(getString(android.R.string.cancel))
                        .build()


                DialogUtils.createInputDialog(this@ExpertReportBuyActivity_mvp, confirmDialog, getString(R.string.expert_new_email_hint), object : InputDialogListener {
                    override fun onTextEntered(di: DialogInterface, text: EditText) {
                        di.dismiss()

                        val refreshEmail = text.getText().toString()
                        val refreshVin = vin

                        // The typed email is used as entered, together with the activity's VIN and
                        // the loaded info.
                        val reportRequestData = FullReportHandler.ReportRequest(refreshEmail, refreshVin, info, "")

                        requestReport(reportRequestData)
                    }
                }).show()

            }) { error ->
                hideProgress()
                showReportError()
            })
        }
    }

    /**
     * Action 1 needs a model choice: with an empty model id a confirmation comes first, otherwise
     * the chooser opens directly. Action 2 starts generation. Other actions are ignored. Any
     * stream error is reported as code 400, which shows the generic error.
     */
    private fun requestReport(pdfRequest: FullReportHandler.ReportRequest) {
        compositeDisposable.add(fullReportHandler.requestReport(pdfRequest).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            when (response.getAction()) {
                1 -> if (response.getRequest().getModelId().length == 0) {
                    showPdfConfirmation(response)
                } else {
                    showPdfChooser(response)
                }

                2 -> startReportGeneration(response)
            }
        }) {
            hideProgress()
            handleRequestError(400, pdfRequest)
        })

    }

    /**
     * Without a subscription the button only scrolls down to the offer section. post runs
     * fullScroll on the view's queue, after pending layout, so the scroll reaches the real bottom.
     */
    override fun showScrollButton() {
        val subscriptionText = getString(R.string.expert_new_screen_get_report_top_btn_text)
        val scrollToBottom = View.OnClickListener {
            (findViewById<View>(R.id.expert_container) as ScrollCheckSckrollView).post { (findViewById<View>(R.id.expert_container) as ScrollCheckSckrollView).fullScroll(View.FOCUS_DOWN) }
        }
        configureBottomButton(subscriptionText, false, scrollToBottom)
    }

    /**
     * The price is formatted into the button text. A tap goes back to the presenter.
     */
    override fun showSubscriptionButton(price: Int) {
        val subscriptionText = getString(R.string.expert_new_screen_get_report_subscription_btn_text, price)
        val subscribe = View.OnClickListener { mERPresenter.onGetReportClick() }
        configureBottomButton(subscriptionText, false, subscribe)
    }

    /**
     * Passing true hides the subscribe container and switches the button to the report color.
     */
    override fun showReportButton() {
        val getReportText = getString(R.string.expert_new_screen_get_report_top_btn_text)
        val subscribe = View.OnClickListener { mERPresenter.onGetReportClick() }
        configureBottomButton(getReportText, true, subscribe)
    }

    /**
     * The positive button opens the site in a browser. The negative button does nothing in this
     * listener.
     */
    override fun showPaymentTypesDialog() {

        val paymentTypeDlg = DialogConfig.Builder()
                .setMessage(getString(R.string.expert_payment_types_dialog_text))
                .setNegativeButton(getString(R.string.expert_payment_types_dialog_back_btn))
                .setPositiveButton(getString(R.string.expert_payment_types_dialog_go_site_btn))
                .build()

        DialogUtils.showConfirmDialog(this@ExpertReportBuyActivity_mvp, paymentTypeDlg, object : TwoButtonListener {
            override fun onPositive(dialog: DialogInterface) {
                BrowserUtils.open(this@ExpertReportBuyActivity_mvp, "https://vehicle-check.example/?utm_source=android_app")
            }

            override fun onNegative(dialog: DialogInterface) {

            }
        })
    }


    /**
     * The button keeps no state: each call resets its color, text and click action together, so
     * the last mode the presenter asked for wins.
     */
    private fun configureBottomButton(buttonText: String, isSubscribed: Boolean, subscribeAction: View.OnClickListener) {
        setSubscribeContainerHidden(isSubscribed)

        if (isSubscribed) {

            (findViewById<View>(R.id.get_report_subscr_btn) as TextView).setBackgroundColor(ContextCompat.getColor(this, R.color.pdf_report_button))

        } else {

            (findViewById<View>(R.id.get_report_subscr_btn) as TextView).setBackgroundColor(ContextCompat.getColor(this, R.color.blue_new_expert))
        }

        (findViewById<View>(R.id.get_report_subscr_btn) as TextView).text = buttonText
        (findViewById<View>(R.id.get_report_subscr_btn) as TextView).setOnClickListener(subscribeAction)
    }

    private fun setSubscribeContainerHidden(hidden: Boolean) {
        val visibility = if (hidden) View.GONE else View.VISIBLE

        (findViewById<View>(R.id.expert_subscribe_hide_element_container) as LinearLayout).visibility = visibility
    }

    /**
     * Retry sends the same request object again through requestReport. Cancel only dismisses the
     * dialog.
     */
    private fun showRetryDialog(reportRequest: FullReportHandler.ReportRequest) {
        val retryDlg = DialogConfig.Builder()
                .setMessage("Отчет не успел сформироваться до конца. Повторите загрузку или вернитесь к проверке позже.")
                .setPositiveButton("Повторить")
                .setNegativeButton("Отмена")
                .build()


        DialogUtils.showConfirmDialog(this@ExpertReportBuyActivity_mvp, retryDlg, object : TwoButtonListener {

            override fun onNegative(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onPositive(dialog: DialogInterface) {
                requestReport(reportRequest)
            }

        })
    }

    /**
     * The dialog cannot be cancelled, so the user has to press its single OK button.
     */
    private fun showReportError() {
        val errorDlg = DesignDialogConfig.Builder()
                .setCancelable(false)
                .setMessage("На данный момент не удалось сгенерировать отчет. Возможно недоступен один из источников проверки. Попробуйте запросить отчет позже или обратитесь в тех поддержку.")
                .addButton(DialogButton(getString(android.R.string.ok)))
        BaseDesignAppDialog.showDialog(this@ExpertReportBuyActivity_mvp, errorDlg.build())
    }

    fun onPdfExampleClick(view: View) {
        WebActivity.start(this@ExpertReportBuyActivity_mvp, WebActivity.ScreenType.ER_EXAMPLE)
    }

    /**
     * The presenter gets the result first. Only results it does not handle reach the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!mERPresenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Bound by the ButterKnife.bind call in onCreate.
     */
    @OnClick(R.id.expert_payment_types)
    fun onPaymentTypesClick() {
        showPaymentTypesDialog()
    }

    @OnClick(R.id.expert_payment_sale)
    fun onSaleClick() {
        val dlg = DialogConfig.Builder()
                .setMessage(getString(R.string.expert_sale_dlg_text))
                .setNegativeButton(getString(R.string.expert_sale_dlg_btn_no))
                .setPositiveButton(getString(R.string.expert_sale_dlg_btn_yes))
                .build()

        DialogUtils.showConfirmDialog(this@ExpertReportBuyActivity_mvp, dlg, object : TwoButtonListener {
            override fun onPositive(dialog: DialogInterface) {
                // Confirming the sale dialog starts the sale purchase through the presenter with
                // this activity.
                mERPresenter.purchaseSale(this@ExpertReportBuyActivity_mvp)
            }

            override fun onNegative(dialog: DialogInterface) {

            }
        })
    }


    /**
     * The history list gets its adapter later, in showHistory. The profit list is filled here from
     * a fixed string array.
     */
    private fun setupRecyclerViews() {
        (findViewById<View>(R.id.expert_history_list) as RecyclerView).setLayoutManager(LinearLayoutManager(this@ExpertReportBuyActivity_mvp))
        (findViewById<View>(R.id.expert_history_list) as RecyclerView).setHasFixedSize(true)

        (findViewById<View>(R.id.expert_profit_list) as RecyclerView).setLayoutManager(LinearLayoutManager(this@ExpertReportBuyActivity_mvp))
        (findViewById<View>(R.id.expert_profit_list) as RecyclerView).setHasFixedSize(true)
        (findViewById<View>(R.id.expert_profit_list) as RecyclerView).setAdapter(CheckTextAdapter(resources
                .getStringArray(R.array.expert_resort_profits)))
    }

    /**
     * These keys are shared with the sender of the result broadcast: the action matches the
     * receiver's filter, and the extra names match what onReceive reads.
     */
    companion object {

        private const val RESULT_ACTION = "Load"

        private const val RESULT_STATUS_DATA_EXTRA = "requestData"

        private const val RESULT_PDF_DATA_EXTRA = "resultData"

        private const val RESULT_EXCEPTION_EXTRA = "exception"

        /**
         * Puts the VIN under the same resource-string key that onCreate reads.
         */
        fun newIntent(context: Context, vin: String): Intent {
            return Intent(context, ExpertReportBuyActivity_mvp::class.java)
                    .putExtra(context.getString(R.string.vin_data_tag), vin)
        }
    }
}
