/*
 * Shows a vehicle's fines and lets the user pick a payment agent for one fine, then opens a
 * payment page. onCreate fills DetailsAdapter from the serialized "extra_fines" extra. Action 23
 * from the adapter calls loadPayAgents, which downloads a script, strips its comments and runs it
 * in the layout's WebView with a JsBridge registered as "Fines". The script's callback pushes a
 * FineMessage into messageRelay. The main-thread subscriber of messageRelay parses the agents,
 * drops the excluded providers and lists them in a dialog through FinesAdapter. Tapping an agent
 * builds a form-posting script and hands it to WebActivity.
 */
package ru.tordalia.lanrano.activity.lanmeno

import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import okhttp3.Call
import okhttp3.Callback
import com.tormenia.adapters.details.ActionListener
import com.tormenia.adapters.details.DetailsAdapter
import com.tormenia.adapters.details.FinesPayData
import com.tormenia.adapters.details.VehicleData
import com.example.FinesLoader
import com.tormenia.models.lanmeno.LanmenoError
import com.google.gson.Gson
import com.squareup.picasso.Callback as ImageCallback
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import okhttp3.OkHttpClient
import com.example.PayFineItem
import com.squareup.picasso.Picasso
import com.jakewharton.rxrelay2.PublishRelay
import okhttp3.Request
import okhttp3.Response
import com.example.BaseActivity
import com.google.gson.reflect.TypeToken
import services.ReportSource
import ru.dorlabex.data.ru.webgibdd.GibddUrls
import ru.tordalia.lanrano.activity.WebActivity
import ru.likemobile.checkauto.R
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList

/**
 * Экран со списком штрафов
 */
class FinesDetailsActivity : BaseActivity() {

    companion object {}

    lateinit var picasso: Picasso
    lateinit var detailsAdapter: DetailsAdapter

    /**
     * Carries JsBridge callbacks, which the WebView makes off the main thread, to the subscriber
     * set up in onCreate; a PublishRelay replays nothing to later subscribers.
     */
    val messageRelay = PublishRelay.create<FineMessage>()

    @JvmField
    var shtrafList: RecyclerView? = null

    @JvmField
    var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_shtraf_details)
        butterknife.ButterKnife.bind(this)
        setToolbarTitle(getString(R.string.main_screen_menu_shtraf_details))

        // Owned by this activity and shut down in onDestroy; the dialog rows load agent logos with
        // it too.
        picasso = Picasso.Builder(this).build()
        val webview = findViewById<WebView>(R.id.webview)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // программная отрисовка WebView
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }


        findViewById<RecyclerView>(R.id.shtraf_list).layoutManager = LinearLayoutManager(this)

        // The adapter must exist before loadFines runs below, because loadFines hands its items to
        // it. Only event 23 is handled, and its payload is expected to be a FinesPayData.
        detailsAdapter = DetailsAdapter(this, compositeDisposable, picasso, ReportSource(), object : ActionListener {
            override fun onAction(eventId: Int, data: Any) {
                when (eventId) {
                    23 -> loadPayAgents(data as FinesPayData)
                }
            }
        }, false, false)
        findViewById<RecyclerView>(R.id.shtraf_list).adapter = detailsAdapter

        // Without the fines extra there is nothing to show, so the screen closes before JavaScript
        // is enabled or the relay is subscribed.
        val extraFines = intent.getSerializableExtra("extra_fines") as LanmenoError?
        if (extraFines == null) {
            finish()
            return
        }

        loadFines(extraFines)

        // The javascript: URLs from loadPayAgents, and the script's calls back into Fines, need
        // JavaScript enabled on this same WebView.
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true

        // Each message hides the progress shown by loadPayAgents and turns one agent list into a
        // dialog; stream errors go to ErrorIgnorer.
        compositeDisposable.add(
            messageRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideProgress()

                    val webview = findViewById<WebView>(R.id.webview)
                    // loadPayAgents registers a new bridge, bound to its own fine, on every call,
                    // so the bridge is removed once its message has arrived.
                    webview.removeJavascriptInterface("Fines")

                    // Agents whose provider value is in this list are left out of the dialog.
                    val excludesProviders = arrayListOf("rfibabk", "mib", "mts", "moneta", "vseplatezhi", "psb")

                    val payItems = try {
                        Gson()
                            .fromJson<List<PayFineItem>>(it.message, TypeToken.getParameterized(List::class.java, PayFineItem::class.java).type)
                            .asSequence()
                            .filterNot { excludesProviders.contains(it.provider) }
                            .toList()
                    } catch (e: Exception) {
                        Timber.e(e)
                        // Malformed JSON is only logged: the progress is already hidden and no
                        // dialog appears.
                        return@subscribe
                    }

                    val contentView = LayoutInflater.from(this@FinesDetailsActivity).inflate(R.layout.lanmeno_fine_provider_dialog, null, false)
                    contentView.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)

                    val alertDialog = AlertDialog.Builder(this)
                        .setView(contentView)
                        .create()

                    // Every row gets the message's fine and this dialog, so a tap can build the
                    // payment form and then close the dialog.
                    contentView.findViewById<RecyclerView>(R.id.recycler)
                        .adapter = FinesAdapter(payItems, it.finesPay, alertDialog)

                    alertDialog.show()

                }, ErrorIgnorer))
    }

    override fun onDestroy() {
        // Guards the lateinit field in case onCreate stopped before picasso was assigned.
        if (::picasso.isInitialized) {
            picasso.shutdown()
        }
        super.onDestroy()
    }

    /**
     * Shows progress, downloads the agents script and then, on the main thread, registers a
     * JsBridge bound to item before injecting the script. The result arrives later through
     * messageRelay, not as a return value.
     */
    private fun loadPayAgents(item: FinesPayData) {
        showProgress(getString(R.string.loading_data))

        val client = OkHttpClient.Builder().build()
        // The current-millis query parameter makes each request URL differ from the previous one.
        val request = Request.Builder().url(GibddUrls.check + "fines/payagents.js?t=" + System.currentTimeMillis()).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // On a network failure the progress is hidden; no bridge is registered and no
                // dialog appears.
                runOnUiThread {
                    hideProgress()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // OkHttp runs this callback on a background thread, but WebView methods must be
                // called on the main thread.
                runOnUiThread {
                    val webview = findViewById<WebView>(R.id.webview)
                    // Registered before loadUrl so that the injected script can call
                    // Fines.onDataLoad or Fines.onDataFailed.
                    webview.addJavascriptInterface(JsBridge(item), "Fines")

                    val body = response.body

                    if (body != null) {
                        // The script is expected to fill appCheckFines.payAgents, which is then
                        // serialized with JSON.stringify and passed to Fines.onDataLoad;
                        // body.string() consumes the whole body.
                        val stripComments = stripComments(body.string())
                        webview.loadUrl(
                                "javascript:var appCheckFines={}; " + stripComments + " Fines.onDataLoad(JSON.stringify(appCheckFines.payAgents));")
                    } else {
                        // A missing body is reported through onDataFailed, whose handler is empty,
                        // so messageRelay receives nothing.
                        webview.loadUrl(
                                "javascript: Fines.onDataFailed('');")
                    }
                }
            }
        })
    }

    private fun stripComments(data: String): String {
        var data = data
        while (true) {
            val blockCommentIndex = data.indexOf("/* ")
            val lineCommentIndex = data.indexOf("// ")
            val index = findEarliestIndex(blockCommentIndex, lineCommentIndex)

            if (index == -1) {
                break
            }

            if (index == blockCommentIndex) {
                val end = data.indexOf("*/", index + 2)

                if (end == -1) {
                    data = data.substring(0, index)
                    break
                }

                data = StringBuilder()
                    .append(data.substring(0, index))
                    .append(data.substring(end + 2, data.length))
                    .toString()
            }

            if (index == lineCommentIndex) {
                // A line comment is removed together with its newline; one with no newline after
                // it truncates the text at its start.
                val end = data.indexOf('\n', index + 2)

                if (end == -1) {
                    data = data.substring(0, index)
                    break
                }

                data = StringBuilder()
                    .append(data.substring(0, index))
                    .append(data.substring(end + 1, data.length))
                    .toString()
            }
        }

        return data
    }

    /**
     * Returns the smallest non-negative index, or -1 when every index is -1. For (30, 8) the first
     * pass gives 30 and the second lowers it to 8; for (12, -1) the result stays 12.
     */
    private fun findEarliestIndex(vararg indexes: Int): Int {
        // Находим максимальный
        var maxIndex = -1

        for (index in indexes) {
            maxIndex = if (index > maxIndex) index else maxIndex
        }

        // Если все отрицательные
        if (maxIndex == -1) {
            return maxIndex
        }

        // Меняем максимальный на самый минимальный
        for (index in indexes) {
            maxIndex = if (index != -1 && index < maxIndex) index else maxIndex
        }

        return maxIndex
    }

    /**
     * FinesLoader fills allItems in place, and only then is the full list handed to
     * detailsAdapter.
     */
    private fun loadFines(fines: LanmenoError) {
        val allItems = LinkedList<VehicleData>()

        FinesLoader(fines).load(this, allItems)

        detailsAdapter.setItems(allItems)
    }

    /**
     * Passed as the relay subscription's error handler so that stream errors don't reach RxJava's
     * default handler; it discards every throwable.
     */
    private object ErrorIgnorer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            ignoreError(throwable)
        }

        fun ignoreError(throwable: Throwable) {

        }
    }

    /**
     * Bound to the fine whose agents are loading, so each message it emits carries that fine into
     * the dialog; it touches no views, only the relay.
     */
    inner class JsBridge(private val finesItem: FinesPayData) {
        @JavascriptInterface
        fun onDataLoad(message: String) {
            messageRelay.accept(FineMessage(finesItem, message))
        }

        @JavascriptInterface
        fun onDataFailed(message: String) {

        }
    }

    /**
     * Pairs the raw JSON agent list from the script with the fine it was requested for.
     */
    data class FineMessage(val finesPay: FinesPayData, val message: String)

    /**
     * Holds the fine and dialog shared by all rows of one FinesAdapter; bindItem loads the agent
     * logo with the activity's picasso and sets the click that starts payment.
     */
    inner class PayFineViewHolder(itemView: View, val finesItem: FinesPayData, val dialog: AlertDialog)
        : RecyclerView.ViewHolder(itemView) {

        fun bindItem(payFineItem: PayFineItem) {
            val image = itemView.findViewById<ImageView>(R.id.image)

            // the agents' logos lie on the check service's site
            val imageUrl = GibddUrls.check.substringBefore("proxy/check/") + payFineItem.image
            Timber.d("Load image: %s", imageUrl)

            picasso
                .load(imageUrl)
                .into(image, object : ImageCallback {

                    override fun onSuccess() {
                        Timber.i("Picasso load success")
                    }

                    override fun onError(e: Exception?) {
                        Timber.e(e)
                    }
                })

            itemView.setOnClickListener {
                // The owner's details come from the activity's intent; a missing extra is appended
                // into the form as the text null.
                val extraRegnum = intent.getStringExtra("extra_regnum")
                val extraRegreg = intent.getStringExtra("extra_regreg")
                val extraSts = intent.getStringExtra("extra_sts")

                // The script builds a hidden form posting to the agent's target. The form carries
                // the fine's date, number, sum, division id and UIN, the owner's registration
                // data, an optional extra field and the allfines JSON, and is then attached to
                // #checkFinesContainer and submitted. The script calls $, so the page it runs on
                // must define it. In allfines, backslashes are doubled and quotes become &quot; so
                // that the JSON stays inside both the single-quoted JS string and the attribute
                // value.
                val scriptFormAction = StringBuilder()
                    .append("javascript: var payForm = \$('<form />', {\n'class': 'hidden-block', \n'target': '_blank', \n'method': 'POST',\n")
                    .append("'action': '")
                    .append(payFineItem.target)
                    .append("',\n")
                    .append("});")
                    .append("payForm.append('<input name=\"postdate\" value=\"")
                    .append(SimpleDateFormat("dd/MM/yyyy").format(parsePostDate()))
                    .append("\"/>');\n")
                    .append("payForm.append('<input name=\"postnum\" value=\"")
                    .append(finesItem.item.postNum)
                    .append("\"/>');\n")
                    .append("payForm.append('<input name=\"postsum\" value=\"")
                    .append(finesItem.item.sum)
                    .append("\"/>');\n")
                    .append("payForm.append('<input name=\"divid\" value=\"")
                    .append(finesItem.item.divId)
                    .append("\"/>');\n")
                    .append("payForm.append('<input name=\"uin\" value=\"")
                    .append(finesItem.item.uin)
                    .append("\"/>');\n")
                    .append("payForm.append('<input name=\"regnum\" value=\"")
                    .append(extraRegnum)
                    .append("\"/>');\n")
                    .append(
                        if (payFineItem.extraName.isNullOrEmpty())
                            ""
                        else
                            "payForm.append('<input name=\"" + payFineItem.extraName + "\" value=\"" + payFineItem.extraValue + "\"/>');\n"
                    )
                    .append("payForm.append('<input name=\"regreg\" value=\"")
                    .append(extraRegreg)
                    .append("\"/>');\n")
                    .append("payForm.append('<input name=\"reg\" value=\"")
                    .append(extraSts)
                    .append("\"/>');")
                    .append("payForm.append('<input type=\"hidden\" name=\"allfines\" value=\"${Gson().toJson(finesItem.allFines).replace("\\", "\\\\").replace("\"", "&quot;")}\"/>');")
                    .append("payForm.appendTo(\$('#checkFinesContainer'));\n")
                    .append("payForm.submit();")
                    .append("")

                // The map's key is the fines check page URL and its value is the script; both go
                // to WebActivity with ScreenType.PAY.
                val args = hashMapOf<String, String>(
                    Pair("https://xn--90adear.xn--p1ai/check/fines", scriptFormAction.toString()))

                // The dialog is closed before WebActivity starts, so it no longer shows when the
                // user comes back.
                dialog.dismiss()

                WebActivity.start(this@FinesDetailsActivity, WebActivity.ScreenType.PAY, args)
            }
        }

        private fun parsePostDate(): Date {
            try {
                return SimpleDateFormat("dd/MM/yyyy").parse(finesItem.item.date)
            } catch (ignored: Throwable) {
            }

            try {
                return SimpleDateFormat("yyyy-MM-dd").parse(finesItem.item.date)
            } catch (ignored: Throwable) {
            }

            return Date()
        }
    }

    /**
     * Lists the agents of one FineMessage; every row shares the same fine and dialog.
     */
    inner class FinesAdapter(private val data: List<PayFineItem>,
                             private val finesItem: FinesPayData,
                             private val dialog: AlertDialog)
        : RecyclerView.Adapter<PayFineViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayFineViewHolder {
            // The row is inflated against the parent but not attached to it, as RecyclerView
            // requires.
            return PayFineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lanmeno_find_provider_item, parent, false), finesItem, dialog)
        }

        override fun onBindViewHolder(holder: PayFineViewHolder, position: Int) {
            holder.bindItem(data[position])
        }

        override fun getItemCount() = data.size
    }
}
