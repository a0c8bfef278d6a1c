/*
 * Shows the vehicle report screen for one VIN: it records the VIN, starts a captcha-gated web
 * loader and fills a list with items that a subclass builds from each report. Data flows from
 * GibddWebHandler and GibddFetcher into lanmenoLoader, whose report updates are stored in data and
 * turned into adapter items on a background thread. Those items are applied to the adapter on the
 * main thread. Report updates are subscribed only once billing is initialized, and a purchase
 * broadcast or a resume rebuilds the list from the stored report. Damage diagrams are served
 * through a custom Picasso downloader that renders SVG templates to PNG bytes.
 */
package ru.tordalia.lanrano.ui.lanmeno

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.webkit.WebView
import butterknife.BindView
import butterknife.ButterKnife
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler as BillingListener
import com.anjlab.android.iab.v3.TransactionDetails as PurchaseDetails
import com.auto.rating.RatingHelper
import com.caverock.androidsvg.SVG as SvgImage
import com.caverock.androidsvg.SVGParseException as SvgParseException
import com.example.AnalyticsLogger
import com.example.BaseActivity
import com.example.BillingFactory
import com.example.DialogHelper
import com.example.GibddFetcher
import com.example.GibddLoader
import com.example.GibddWebHandler
import com.example.ProPresenter
import com.squareup.picasso.Downloader
import com.squareup.picasso.Picasso
import com.tormenia.adapters.details.ActionListener
import com.tormenia.adapters.details.DetailsAdapter
import com.tormenia.adapters.details.RatingItem
import com.tormenia.adapters.details.RequestItemData as ActionItem
import com.tormenia.adapters.details.VehicleAction as RetryItem
import com.tormenia.adapters.details.VehicleData as DetailsItem
import com.tormenia.adapters.details.VinSearchItem
import io.reactivex.Observable as EventStream
import io.reactivex.ObservableEmitter as StreamEmitter
import io.reactivex.ObservableOnSubscribe as StreamSource
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers
import io.reactivex.functions.Consumer as ValueConsumer
import io.reactivex.schedulers.Schedulers as BackgroundSchedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.koin.android.ext.android.get
import ru.tordalia.lanrano.db.VinDBDataSource as VinDataSource
import services.CrashReporter
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import ru.tordalia.lanrano.activity.WebActivityVinSearchByVIN
import ru.likemobile.checkauto.R

abstract class BaseLanmenoVinResultActivity : BaseActivity() {

    @BindView(R.id.recycler)
    lateinit var recycler: RecyclerView

    @BindView(R.id.webview)
    lateinit var webView: WebView

    /**
     * Lazy, so the database helper is built on first use in openDbAndLoadVin, after the activity
     * has a context.
     */
    val vinDBDataSource: VinDataSource by lazy { VinDataSource(this) }
    var lanmenoLoader: GibddLoader = GibddLoader()
    var billingFactory: BillingFactory = get()
    var vmFactory: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
    var ratingHelper: RatingHelper = get()
    private val crashReporter: CrashReporter = get()

    protected lateinit var detailsAdapter: DetailsAdapter
    private lateinit var picasso: Picasso

    lateinit var billingProcessor: BillingProcessor
    lateinit var baseProPresenter: ProPresenter
    lateinit var webHandler: GibddWebHandler

    /**
     * Read from the launching intent in onCreate; every loader, fetcher and log call after that
     * uses it.
     */
    lateinit var vin: String
        protected set
    /**
     * Set true when the web handler reports a completed captcha and reset to false on each new
     * captcha request; onPause reads it.
     */
    private var captchaRequested = false
    /**
     * Holds the latest report from lanmenoLoader. It stays uninitialized until the first update,
     * so readers check isInitialized first.
     */
    lateinit var data: GibddLoader.Report

    /**
     * Assigned whenever startWebHandler or reloadFailedSections subscribes its stream. Captcha
     * callbacks push analytics event names into whichever stream subscribed last.
     */
    private lateinit var errorAnalyticsEmitter: StreamEmitter<String>

    /**
     * Registered in onResume and unregistered in onPause, so it only hears purchases while the
     * screen is in the foreground.
     */
    private val purchaseReceiver = PurchaseReceiver()

    lateinit var viewModel: LanmenoVinResultViewModel

    private val billingListener = object : BillingListener {
        // Error code 1 returns without a dialog. Every other code shows the generic purchase error
        // message.
        override fun onBillingError(code: Int, throwable: Throwable?) {
            throwable?.printStackTrace()
            if (code == 1) return
            DialogHelper
                    .showMessage(
                            this@BaseLanmenoVinResultActivity, getString(R.string.string_purchase_error), null, null)
        }

        override fun onProductPurchased(productId: String, details: PurchaseDetails?) {
            // This action string is the one PurchaseReceiver listens for, so a purchase also
            // triggers a list rebuild through onReceive.
            val intent = Intent("ru.tordalia.lanrano")
            this@BaseLanmenoVinResultActivity.sendBroadcast(intent)

            lanmenoLoader
                    .reload(baseProPresenter, vin)
        }

        // Report updates only start flowing after billing is ready, so no list is built before
        // then. Both callbacks run on io threads, and loadDetailsList then switches to the main
        // thread itself.
        override fun onBillingInitialized() {
            compositeDisposable
                    .add(
                            lanmenoLoader
                                    .getReportUpdates()
                                    .subscribeOn(BackgroundSchedulers.io())
                                    .observeOn(BackgroundSchedulers.io())
                                    .subscribe(
                                            ValueConsumer {
                                                data = it
                                                // A failure while building the list is logged with
                                                // the VIN instead of being thrown. This keeps the
                                                // report subscription alive for later updates.
                                                try {
                                                    loadDetailsList()
                                                } catch (ex: Exception) {
                                                    val message =
                                                            String.format(
                                                                    "Exception %s for vin: %s",
                                                                    Log.getStackTraceString(ex),
                                                                    vin)
                                                    crashReporter.log(message)
                                                }
                                            },
                                            ValueConsumer { error ->
                                                val message =
                                                        String.format(
                                                                "Exception %s for vin: %s",
                                                                Log.getStackTraceString(error),
                                                                vin)
                                                crashReporter.log(message)
                                            }))
        }

        override fun onPurchaseHistoryRestored() {}
    }

    /**
     * These no-op consumers act as error handlers for the analytics streams. Without one, RxJava
     * would route a stream error to its global error handler.
     */
    private object StatusErrorIgnorer : ValueConsumer<Throwable> {
        override fun accept(e: Throwable) {}
    }

    private object DetailsErrorIgnorer : ValueConsumer<Throwable> {
        override fun accept(e: Throwable) {}
    }

    private object ReportErrorIgnorer : ValueConsumer<Throwable> {
        override fun accept(e: Throwable) {}
    }

    /**
     * Subclasses turn a report into the adapter rows. The result is subscribed on an io thread, so
     * it may do blocking work.
     */
    abstract fun createDetailsObservable(data: GibddLoader.Report): EventStream<List<DetailsItem>>

    /**
     * Each call adds a new subscription to compositeDisposable, and the last emission to arrive
     * replaces the adapter items. Errors are logged with the VIN rather than shown.
     */
    private fun loadDetailsList() {
        compositeDisposable
                .add(
                        createDetailsObservable(data)
                                .subscribeOn(BackgroundSchedulers.io())
                                .observeOn(UiSchedulers.mainThread())
                                .subscribe(ValueConsumer { detailsAdapter.setItems(it) }, ValueConsumer { error ->
                                    crashReporter.log(String.format("Exception %s for vin: %s", Log.getStackTraceString(error), vin))
                                }))
    }

    /**
     * Action ids 1 to 4 request the text report, car photo, used-car check and body info for the
     * report's VIN. Any other id does nothing. The branches read data.getVin(), so a report must
     * already be stored.
     */
    open fun onItemAction(position: Int, model: Any) {
        if (model is ActionItem) {
            when (model.actionId) {
                1 -> lanmenoLoader
                        .requestTextReport(data.getVin())
                2 -> lanmenoLoader
                        .requestCarPhoto(data.getVin())
                3 -> lanmenoLoader
                        .requestUsedCarCheck(data.getVin())
                4 -> lanmenoLoader
                        .requestBodyInfo(data.getVin())
            }

        } else if (model is RatingItem) {
            ratingHelper.showRatingDialog(this)
        } else if (model is RetryItem) {
            reloadFailedSections()
        } else if (model is VinSearchItem) {
            WebActivityVinSearchByVIN.launch(this, data.getVin())
        }
    }

    /**
     * Opens a fresh analytics stream, so captcha timeouts and bad responses during the retry are
     * logged through this subscription.
     */
    private fun reloadFailedSections() {
        compositeDisposable
                .add(
                        EventStream
                                .create(
                                        StreamSource { errorAnalyticsEmitter = it })
                                .subscribe(
                                        ValueConsumer {
                                            AnalyticsLogger
                                                    .logEvent(this@BaseLanmenoVinResultActivity, it)
                                        },
                                        StatusErrorIgnorer))

        // A section counts as failed when the report has no entry for it or its status is not 200.
        // For example, history 200, wanted missing and restricted 500 gives ["wanted",
        // "restricted"], plus "aiusdtp" unless it is 200.
        val failedSections = ArrayList<String>()
        val reportAndStatuses = lanmenoLoader.getReport()
        // With no report yet the list stays empty, and loadSections is still called with no
        // sections.
        if (reportAndStatuses != null) {
            val historyStatus = reportAndStatuses.getHistory()
            if (historyStatus == null || historyStatus.getStatus() != 200) {
                failedSections.add("history")
            }

            val aiusdtp = reportAndStatuses.getAiusdtp()
            if (aiusdtp == null || aiusdtp.getStatus() != 200) {
                failedSections.add("aiusdtp")
            }

            val wanted = reportAndStatuses.getWanted()
            if (wanted == null || wanted.getStatus() != 200) {
                failedSections.add("wanted")
            }

            val restricted = reportAndStatuses.getRestricted()
            if (restricted == null || restricted.getStatus() != 200) {
                failedSections.add("restricted")
            }
        }
        // Each failed section is cleared in the loader before it is requested again, so stale
        // failed data is not shown alongside the retry.
        for (failed in failedSections) {
            when (failed) {
                "history" -> lanmenoLoader
                        .setHistory(null)

                "aiusdtp" -> lanmenoLoader
                        .setAiusdtp(null)

                "wanted" -> lanmenoLoader
                        .setWanted(null)

                "restricted" -> lanmenoLoader
                        .setRestricted(null)
            }
        }
        webHandler.loadSections(failedSections)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The billing library gets the first chance at every result. Only results it does not
        // handle reach the captcha handling below.
        if (!billingProcessor
                        .handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)

            when (requestCode) {
                // Request 555 is the captcha screen. RESULT_OK passes the "result" extra as the
                // token, using an empty string if it is missing, and -2 reports a captcha error.
                // Other result codes are ignored.
                555 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        val token = data?.getStringExtra("result") ?: ""
                        lanmenoLoader
                                .onCaptchaSolved(token)
                    } else if (resultCode
                            == -2) {
                        lanmenoLoader
                                .onCaptchaError()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lanmeno_details)
        // vmFactory, billingFactory, lanmenoLoader and vinDBDataSource are set when the screen is made
        // (from Koin where they are the app's).
        viewModel = ViewModelProviders
                .of(this, vmFactory)
                .get(LanmenoVinResultViewModel::class.java)

        // billingListener must exist before this call, because its onBillingInitialized is what
        // later subscribes to report updates.
        billingProcessor = this.billingFactory.createBillingProcessor(this, billingListener)

        // The pro presenter wraps the billing processor just created, so this order is required.
        baseProPresenter = this.billingFactory.createProPresenter(this.billingProcessor)

        // The extra key is a string resource. The VIN is stored in the local database before any
        // loading starts.
        vin = intent.getStringExtra(getString(R.string.vin_data_tag))
        openDbAndLoadVin()

        setToolbarTitle(getString(R.string.lanmeno_details_title))

        // Binding must happen before webView is passed to GibddWebHandler and before recycler is
        // configured below.
        ButterKnife.bind(this)

        // The loader is started for this VIN before the fetcher that feeds it is created.
        lanmenoLoader.load(baseProPresenter, vin)

        val fetcher = GibddFetcher(this, vin, lanmenoLoader)

        webHandler = GibddWebHandler(
                this,
                webView,
                fetcher,
                object : GibddWebHandler.CaptchaListener {
                    override fun onApprovalRequested() {
                        AnalyticsLogger
                                .logEvent(this@BaseLanmenoVinResultActivity, "LANMENO_captcha_request_approval")
                    }

                    // onTimeout and onBadResponse write to errorAnalyticsEmitter, which is set
                    // when startWebHandler subscribes just below.
                    override fun onTimeout() {
                        errorAnalyticsEmitter.onNext("LANMENO_captcha_request_timeOut")
                    }

                    override fun onCaptchaCompleted() {
                        captchaRequested = true
                    }

                    override fun onBadResponse() {
                        errorAnalyticsEmitter.onNext("LANMENO_captcha_badgibdd")
                    }

                    override fun onCaptchaRequested() {
                        captchaRequested = false
                        AnalyticsLogger
                                .logEvent(this@BaseLanmenoVinResultActivity, "LANMENO_captcha_request")
                    }
                },

                "appVehicleCheck")
        webHandler
                .start()

        // EventStream.create runs its source when subscribe is called, so the emitter is assigned
        // before all sections are requested.
        startWebHandler()

        // Renders the SVG diagram for the requested points and serves it as a PNG response.
        picasso = Picasso.Builder(this).downloader(object : Downloader {
            override fun shutdown() {}

            override fun load(request: Request): Response {

                Log.d("Picasso", request.toString())

                // The URL must carry a "points" parameter, and the non-null assertion throws if it
                // does not. For example, "110,111," splits to ["110", "111"] because trailing
                // empty pieces are dropped.
                val points = request.url.queryParameter("points")!!
                val arPoints = Regex(",").split(points, 0).dropLastWhile { it.isEmpty() }.toTypedArray()

                try {
                    val code = findCodeByPoints(arPoints.asList())
                    val template = buildSvg(code, arPoints)

                    val diagram = SvgImage.getFromString(template)

                    val metrics = resources.displayMetrics
                    val width = metrics.widthPixels.toFloat()
                    // The diagram is scaled to the screen width and keeps its aspect ratio. For
                    // example, a 1080 px wide screen and a view box 360 wide gives scale 3, so the
                    // height becomes the view box bottom times 3.
                    val scale = width / diagram!!.documentViewBox.right
                    diagram.setDocumentWidth(diagram.documentViewBox.right * scale)
                    diagram.setDocumentHeight(diagram.documentViewBox.bottom * scale)

                    Log.d("Picasso", "Scale:$scale")
                    Log.d("Picasso", "ViewBox:" + diagram.documentViewBox)
                    Log.d("Picasso", "width=" + diagram.documentWidth + " height=" + diagram.documentHeight)

                    // Sizes are rounded up so the scaled drawing is never clipped by a fraction of
                    // a pixel.
                    val bitmap =
                            Bitmap.createBitmap(
                                    Math.ceil(diagram.documentWidth.toDouble()).toInt(),
                                    Math.ceil(diagram.documentHeight.toDouble()).toInt(),
                                    Bitmap.Config.ARGB_8888)
                    val c = Canvas(bitmap)
                    // A new ARGB bitmap is transparent, so it is filled white first to give the
                    // PNG an opaque background.
                    c.drawRGB(255, 255, 255)

                    diagram.renderToCanvas(c)
                    val stream = ByteArrayOutputStream()
                    // PNG is lossless, so Android ignores the quality argument here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
                    val bytes = stream.toByteArray()
                    return Response.Builder().request(request)
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message("OK")
                            .body(bytes.toResponseBody("image/png".toMediaType()))
                            .build()
                } catch (e: SvgParseException) {
                    // An unparsable template becomes a bodiless 404 response, which Picasso treats
                    // as a failed load rather than a crash.
                    return Response.Builder().request(request)
                            .protocol(Protocol.HTTP_1_1)
                            .code(404)
                            .message("Not Found")
                            .build()
                }

            }
        })
                .build()

        recycler.setLayoutManager(LinearLayoutManager(this))
        // Rows report user actions through this listener, which forwards them to onItemAction so
        // subclasses can override the handling.
        recycler.setAdapter(
                DetailsAdapter(this, compositeDisposable, picasso, get(), object : ActionListener {
                    override fun onAction(action: Int, obj: Any) {
                        this@BaseLanmenoVinResultActivity.onItemAction(action, obj)
                    }
                }, false, false).also { detailsAdapter = it }
        )
    }

    override fun onDestroy() {
        webHandler.stop()
        // The check covers an onCreate that failed before the Picasso instance was built.
        if (::picasso.isInitialized) {
            picasso.shutdown()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // The cancel event is logged when no report has arrived yet or the last captcha was not
        // completed.
        if (!this::data.isInitialized || !captchaRequested) {
            AnalyticsLogger
                    .logEvent(this, "LANMENO_captcha_cancel")
        }
        unregisterReceiver(purchaseReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the list on return, so anything that changed while paused is reflected. Before
        // the first report there is nothing to build.
        if (this::data.isInitialized) {
            loadDetailsList()
        }
        val filter = IntentFilter("ru.tordalia.lanrano")
        registerReceiver(purchaseReceiver, filter)
    }

    private inner class PurchaseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@BaseLanmenoVinResultActivity::data.isInitialized) {
                loadDetailsList()
            }
        }
    }

    /**
     * The database is opened only for this single insert and then closed again.
     */
    private fun openDbAndLoadVin() {
        vinDBDataSource.open()
        vinDBDataSource.addVin(vin)
        vinDBDataSource.close()
    }

    /**
     * Picks the SVG template by part code, with any unknown code falling back to the "O" template.
     * It then substitutes the $CSS_RULES placeholder.
     */
    private fun buildSvg(part: String, arPoints: Array<String>): String {
        val templateId: Int
        when (part) {
            "L" -> templateId = R.raw.svg_l
            "M" -> templateId = R.raw.svg_m
            "B" -> templateId = R.raw.svg_b
            "F" -> templateId = R.raw.svg_f
            "D" -> templateId = R.raw.svg_d
            else -> templateId = R.raw.svg_o
        }

        val input = resources.openRawResource(templateId)
        var templateStr = String(input.use { it.readBytes() }, charset = Charset.defaultCharset())

        val rules: String
        // For "O", each of the nine codes gets a CSS rule. Given ["01", "03"], .id01 and .id03 are
        // shown and .id02 and .id04 to .id09 are hidden.
        if (part == "O") {
            val codes = arrayOf("01", "02", "03", "04", "05", "06", "07", "08", "09")
            val builder = StringBuilder()
            for (code in codes) {
                val rule =
                        if (arPoints.contains(code))
                            String.format(".id%s { display: inline; }", code)
                        else
                            String.format(".id%s { display: none; }", code)
                builder.append(rule)
            }
            rules = builder.toString()
        } else {
            // For other parts the points are prefixed with V and joined by spaces. For example,
            // ["110", "111"] becomes "V110 V111".
            rules = "V" + arPoints.joinToString(" V")
        }

        templateStr = templateStr.replace("\$CSS_RULES", rules)
        return templateStr
    }

    /**
     * Subscribes the analytics stream before requesting every section from GibddFetcher, so
     * captcha callbacks during the first load have an emitter to write to.
     */
    private fun startWebHandler() {
        compositeDisposable
                .add(
                        EventStream
                                .create(
                                        StreamSource { errorAnalyticsEmitter = it })
                                .subscribe(
                                        ValueConsumer {
                                            AnalyticsLogger
                                                    .logEvent(this@BaseLanmenoVinResultActivity, it)
                                        },
                                        ReportErrorIgnorer))
        webHandler
                .loadSections(
                        GibddFetcher
                                .allSections())
    }

    /**
     * Maps each part code to the point names drawn on its diagram. findCodeByPoints uses it to
     * pick the template for a Picasso request.
     */
    companion object PointsLookup {

        /**
         * Only substring containment is checked against these values, so their commas, newlines
         * and tabs make no difference.
         */
        private val pointsMap = HashMap<String, String>()

        init {
            pointsMap["O"] = "V01 V02 V03 V04 V05 V06 V07 V08 V09"
            pointsMap["L"] = "V110, V111, V112, V113, V114, V115, V116, V117, V118, V119,\n" +
                    "V120, V121, V122, V123, V124, V125, V126,\n" +
                    "V210, V211, V212, V213, V214, V215, V216, V217, V218, V219,\n" +
                    "V220, V221, V222, V223, V224, V225, V226"
            pointsMap["B"] = "V130, V131, V132, V133, V134, V135, V136, V137, V138, V139,\n" +
                    "V140, V141, V142, V143, V144,\n" +
                    "V230, V231, V232, V233, V234, V235, V236, V237, V238, V239,\n" +
                    "V240, V241, V242, V243, V244\t"
            pointsMap["M"] = "V150, V151, V152, V153, V154, V155,\n" +
                    "V250, V251, V252, V253, V254, V255\t"
            pointsMap["F"] = "V160, V161, V162, V163, V164, V165, V166, V167, V168, V169,\n" +
                    "V170, V171, V172, V173, V174, V175, V176, V177, V178, V179,\n" +
                    "V180,\n" +
                    "V260, V261, V262, V263, V264, V265, V266, V267, V268, V269,\n" +
                    "V270, V271, V272, V273, V274, V275, V276, V277, V278, V279,\n" +
                    "V280"
            pointsMap["D"] = "V190, V191, V192, V193, V194, V195, V196, V197, V198, V199,\n" +
                    "V290, V291, V292, V293, V294, V295, V296, V297, V298, V299"
        }

        // Returns the key of the last part whose point list contains one of the given points.
        fun findCodeByPoints(arPoints: Collection<String>): String {
            var part = ""
            // Matching is a substring test on "V" plus the point. For example, ["01", "03"] finds
            // "V01" only in the "O" list and returns "O". If no point matches, the empty result
            // makes buildSvg use the "O" template.
            for ((key, value) in pointsMap) {
                for (point in arPoints) {
                    if (value.contains(String.format("V%s", point))) {
                        part = key
                        break
                    }
                }
            }
            return part
        }
    }

}
