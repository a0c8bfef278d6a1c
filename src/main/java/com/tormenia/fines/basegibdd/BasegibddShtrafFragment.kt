/*
 * Drives a fines lookup screen where the user types a cynoRia value and an STS value on an in-app
 * keyboard. Once FinesValidator accepts both, the submit control starts a load through the
 * injected FinesLoader, whose request parameters include the fragment's WebView. handleLoadResult
 * then takes one of three paths: it shows a captcha dialog and re-sends the same request with the
 * typed answer, it reports a not-found or error message, or it hands the fines to
 * openFinesDetails. The fromSections flag, read from the arguments in onCreate, chooses between
 * uploading the result through PhotoUploader and opening FinesDetailsActivity. Error texts pass
 * through messageSubject, which drops repeats within five seconds, while PhotosJSInterface takes
 * photo payloads from page JavaScript, caches them as PNG files and completes one subject per fine
 * uid.
 */
package com.tormenia.fines.basegibdd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import captcha.CaptchaAnswer
import captcha.CaptchaResponse
import com.tormenia.fines.FinesDetailsActivity
import com.tormenia.fines.KeyboardIds
import com.tormenia.fines.LayoutIds
import com.tormenia.fines.StringIds
import com.tormenia.fines.databinding.BasegibddFragmentShtrafBinding
import com.tormenia.fines.databinding.DialogLanmenoCatchaBinding
import com.tormenia.models.lanmeno.LanmenoResponse
import com.tormenia.models.shtraf.PhotosResult
import com.tormenia.models.shtraf.Shtraf
import com.tormenia.models.shtraf.ShtrafPhoto
import com.tormenia.models.shtraf.ShtrafResponse
import com.google.gson.Gson
import events.PhotoProgress
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.FinesLoader
import ru.dorlabex.arch.domain.common.entities.remote.ProDataRequest
import ru.dorlabex.arch.domain.common.entities.remote.checkResponse
import ru.dorlabex.arch.domain.common.entities.remote.unwrapResponses
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.bindClearButton
import ru.dorlabex.arch.domain.common.ext.bindHint
import ru.dorlabex.arch.domain.common.ext.normalized
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.toBitmap
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.utils.MessageUtils
import schedulers.MainSchedulers
import services.Analytics
import services.PhotoUploader
import ui.KeyboardUtils
import ui.ViewBindingDelegate
import validation.FinesValidator

class BasegibddShtrafFragment : CommonFragment(LayoutIds.base_lanmeno_fragment_shtraf) {

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException. Each new view replaces it with a fresh instance that
     * has an empty subject map.
     */
    lateinit var photosInterface: PhotosJSInterface

    /**
     * Set only in onCreate from the fragment arguments; outside code can read it but not change
     * it. When true, the sections strings are used and results go to the uploader instead of the
     * details screen.
     */
    var fromSections: Boolean = false
        private set

    /**
     * PublishSubject does not replay, so text pushed before the throttled subscription in
     * onViewCreated exists is never shown.
     */
    val messageSubject: PublishSubject<String> = PublishSubject.create()

    private val analytics: Analytics = Analytics()
    private val gson: Gson by inject()
    private val loader: PhotoUploader by inject()
    private val debugMode: Boolean by inject(named("debug"))
    private val validator: FinesValidator by inject()
    /**
     * This loader is stopped in onDestroy.
     */
    private val dataLoader: FinesLoader by inject(named("web-lanmeno-fines"))

    private val binding: BasegibddFragmentShtrafBinding by ViewBindingDelegate(BasegibddFragmentShtrafBinding::class.java, this)

    /**
     * Builds a LanmenoResponse from the plate, STS and result with a fixed code of 200, then
     * either uploads it or starts the details activity.
     */
    private fun openFinesDetails(cynoria: String, sts: String, r: ShtrafResponse) {
        hideProgress()
        val sourceUrl = ""
        val lanmenoResponse = LanmenoResponse(sourceUrl, cynoria, sts, 200, r)
        if (fromSections) {
            loader.upload(lanmenoResponse)
        } else {
            hideProgress()
            val intent = Intent(context, FinesDetailsActivity::class.java)
            // The raw text is split at index 6: a 9-character entry puts its first 6 characters
            // into extra_regnum and the last 3 into extra_regreg. These extras use rawText, not
            // the normalized values passed in as cynoria and sts.
            val regnum = binding.etCynoRiaAV.rawText.toString().trim().substring(0, 6)
            val regreg = binding.etCynoRiaAV.rawText.toString().trim().substring(6)
            intent.putExtra("extra_fines", lanmenoResponse)
            intent.putExtra("extra_regnum", regnum)
            intent.putExtra("extra_regreg", regreg)
            intent.putExtra("extra_sts", binding.stsEdit.rawText.toString())
            startActivity(intent)
        }
    }

    /**
     * Branches on the outer HTTP-like code first and then on response.state or the inner result
     * code. Every branch except openFinesDetails ends by hiding progress and showing a message, a
     * dialog or nothing.
     */
    private fun handleLoadResult(context: Context, cynoria: String, sts: String, response: ResponseData) {
        val code = response.code
        when {
            code == 200 -> {
                // State 2 or 6 means the service asks for a captcha; 6 marks a wrong previous answer
                if (response.state == 2 || response.state == 6) {
                    hideProgress()
                    // For captcha states the body is parsed as CaptchaResponse, and its image
                    // string is turned into a bitmap for the dialog.
                    val r = gson.fromJson(response.body, CaptchaResponse::class.java)

                    val alert = AlertDialog.Builder(requireActivity())
                    val dialogBinding = DialogLanmenoCatchaBinding.inflate(LayoutInflater.from(requireContext()))
                    val imageView = dialogBinding.image
                    val warning = dialogBinding.wrong
                    warning.visibility = if (response.state == 6) View.VISIBLE else View.GONE

                    imageView.setImageBitmap(r.captcha.image.toBitmap())
                    val input = dialogBinding.input
                    alert.setView(dialogBinding.root)
                    // The keyboard request runs one second later, after show() below has already
                    // run, and targets the dialog's input field.
                    dialogBinding.root.postDelayed({ KeyboardUtils.showKeyboard(this, input) }, 1000)
                    alert.setNegativeButton(StringIds.cancel) { _, _ -> }
                    // The answer reuses the original token and image and calls sendCaptchaRequest
                    // with the same cynoria and sts. If the reply is again state 2 or 6, a new
                    // dialog opens. Cancel sends nothing and leaves the search stopped.
                    alert.setPositiveButton(StringIds.send) { _, _ ->
                        val captcha = CaptchaAnswer(r.captcha.token, input.text.toString(), r.captcha.image)
                        sendCaptchaRequest(cynoria, sts, captcha)
                    }
                    // Both the builder and the dialog are made non-cancelable, so back presses and
                    // outside taps do not dismiss it; only the two buttons close it.
                    alert.setCancelable(false)
                    val dialog = alert.create()
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                } else {
                    // For any other state, the body is parsed as LanmenoResponse, and the code of
                    // its nested result picks the outcome.
                    val data = gson.fromJson(response.body, LanmenoResponse::class.java)

                    val shtraf = data?.result
                    if (shtraf != null && shtraf.code == 404) {
                        hideProgress()
                        MessageUtils.showMessage(context, "Не найдено ТС с таким сочетанием СТС и ГРЗ")
                    } else if (shtraf != null && shtraf.code == 200) {
                        val list = shtraf.items
                        val isEmpty = list.isNullOrEmpty()
                        // Only the non-sections path stops on an empty list. With fromSections
                        // true, even zero items reach openFinesDetails and so the uploader.
                        if (isEmpty && !fromSections) {
                            hideProgress()
                            messageSubject.onNext("В результате проверки не были найдены сведения о неуплаченных штрафах")
                        } else {
                            openFinesDetails(cynoria, sts, shtraf)
                        }
                    } else {
                        // A null result, or any inner code other than 404 and 200, just hides
                        // progress with no message.
                        hideProgress()
                    }
                }
            }
            // This not-found message goes straight to MessageUtils, so the five-second throttle on
            // messageSubject does not apply to it.
            code == 404 -> {
                hideProgress()
                MessageUtils.showMessage(context, "Не найдено ТС с таким сочетанием СТС и ГРЗ")
            }
            else -> {
                hideProgress()
                val message = if (fromSections) {
                    resources.getString(StringIds.fines_load_error)
                } else {
                    "Превышено допустимое ожидание ответа. " +
                        "Возможно сервис ГИБДД временно недоступен или не удалось пройти проверку безопасности. " +
                        "Совершите запрос повторно или вернитесь к проверке позже."
                }
                messageSubject.onNext(message)
            }
        }
    }

    /**
     * Used both for the first search, with a null captcha, and for each captcha answer. Every call
     * adds a new subscription to disposables.
     */
    private fun sendCaptchaRequest(cynoRia: String, sts: String, captcha: CaptchaAnswer?) {
        val message = if (fromSections) getString(StringIds.fines_loading_sections) else getString(StringIds.fines_loading)
        showProgress(message)
        val webview = binding.webView
        // loadFines carries the current time, so every call sends a different value. The captcha
        // is serialized to JSON, or left null on the first request.
        val map = mapOf(
            "view:webView1" to webview,
            "sts" to sts,
            "loadFines" to System.currentTimeMillis(),
            "captcha" to captcha?.let { gson.toJson(it) }
        )
        disposables.add(
            dataLoader.load(ProDataRequest(finesType = "", cynoRia = cynoRia, params = map, forceLoad = true))
                .filter { it.isNotEmpty() }
                .unwrapResponses()
                .checkResponse()
                .firstOrError()
                .timeout(120, TimeUnit.SECONDS)
                .applySchedulers()
                .subscribe({
                    // Passes on the plate and STS this request was made with.
                    handleLoadResult(
                        context = requireContext(),
                        cynoria = cynoRia,
                        sts = sts,
                        response = it
                    )
                }) {
                    // Shows the same texts as the fallback branch of handleLoadResult, so a
                    // timeout, an empty stream and a failed check all look alike to the user.
                    hideProgress()
                    val message = if (fromSections) {
                        resources.getString(StringIds.fines_load_error)
                    } else {
                        "Превышено допустимое ожидание ответа. " +
                            "Возможно сервис ГИБДД временно недоступен или не удалось пройти проверку безопасности. " +
                            "Совершите запрос повторно или вернитесь к проверке позже."
                    }
                    messageSubject.onNext(message)
                }
        )
    }

    /**
     * The validators return null for valid input and an error value otherwise. The submit control
     * is enabled only when both fields pass.
     */
    private fun updateSubmitEnabled() {
        val gosNumber = binding.etCynoRiaAV.rawText.toString().normalized()
        val gosSeries = binding.stsEdit.rawText.toString().normalized()
        val gosNumberIsValid = validator.validateCynoRia(gosNumber) == null
        val gosSeriesIsValid = validator.validateSts(gosSeries) == null
        binding.bottomText.isEnabled = gosNumberIsValid && gosSeriesIsValid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false when there are no arguments or the key is absent.
        fromSections = arguments?.getBoolean("extra:from:sections") ?: false
    }

    override fun onDestroy() {
        // Stops the loader before the superclass teardown runs.
        dataLoader.stop()
        super.onDestroy()
    }

    override fun onPause() {
        // Forwards the fragment's pause and resume to the WebView that the loader receives in its
        // parameters.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        binding.webView.onResume()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeMenu.onClick { requireActivity().finish() }
        binding.bottomText.setOnClickListener {
            submitSearch(view.context)
        }
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        binding.keyboard.setKeyboardRes(KeyboardIds.fines_input_keyboard)
        binding.keyboard.setup()
        binding.keyboard.registerEditText(binding.etCynoRiaAV)
        binding.keyboard.registerEditText(binding.stsEdit)
        // Focusing or tapping a field shows the in-app keyboard; together with
        // setShowSoftInputOnFocus(false) below, the system keyboard stays hidden.
        binding.etCynoRiaAV.bindHint(binding.cynoRiaHint, binding.cynoRiaHolder) { binding.keyboard.show() }
        binding.etCynoRiaAV.bindClearButton(binding.clearCynoRia)
        binding.stsEdit.bindHint(binding.stsHint, binding.stsHolder) { binding.keyboard.show() }
        binding.stsEdit.bindClearButton(binding.clearSts)
        // Sets the enabled state once for the initial text; the two watchers below recompute it
        // after every edit.
        updateSubmitEnabled()
        binding.etCynoRiaAV.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.stsEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The keyboard's action key runs the same submitSearch as the bottom control.
        binding.keyboard.setActionListener { submitSearch(view.context) }

        disposables.add(
            loader.events()
                .subscribe { event ->
                    if (event is PhotoProgress) {
                        // The event index is zero-based, so index 0 with total 4 reads as photo 1
                        // of 4.
                        updateProgress("Найдены штрафы. Загрузка фото ${event.index + 1} из ${event.total}.")
                    }
                }
        )

        binding.etCynoRiaAV.setShowSoftInputOnFocus(false)
        binding.stsEdit.setShowSoftInputOnFocus(false)

        photosInterface = PhotosJSInterface()
        // throttleFirst shows the first message and drops any others for five seconds. Two
        // failures 2 seconds apart show one toast. Errors in the stream are ignored by the empty
        // handler.
        disposables.add(
            messageSubject.throttleFirst(5L, TimeUnit.SECONDS)
                .observeOn(MainSchedulers.mainThread())
                .subscribe({ MessageUtils.showMessage(view.context, it) }, {})
        )
    }

    /**
     * Analytics is tracked on every tap before validation. Invalid input does nothing further, and
     * valid input starts a request with no captcha.
     */
    private fun submitSearch(context: Context) {
        analytics.track("fines")
        val gosNumber = binding.etCynoRiaAV.rawText.toString().normalized()
        val gosSeries = binding.stsEdit.rawText.toString().normalized()
        val gosNumberError = validator.validateCynoRia(gosNumber)
        val gosSeriesError = validator.validateSts(gosSeries)
        val gosNumberIsValid = gosNumberError == null
        val gosSeriesIsValid = gosSeriesError == null
        if (gosNumberIsValid && gosSeriesIsValid) {
            sendCaptchaRequest(gosNumber, gosSeries, null)
        }
    }

    /**
     * Holds the raw JSON string from onPhotoLoaded, or empty data when onPhotoFailed completes the
     * uid.
     */
    class PhotoData(val data: String)

    @Keep
    inner class PhotosJSInterface {

        /**
         * find dereferences this with !!, so setResponse must be called before any photo callback
         * that finds a registered subject.
         */
        private var response: ShtrafResponse? = null
        private val subjectMap = mutableMapOf<String, SingleSubject<PhotoData>>()

        /**
         * Creates at most one SingleSubject per uid and hands the same one back on later calls.
         * Because it is a SingleSubject, a late subscriber still gets the cached item.
         */
        fun observable(uid: String): Observable<PhotoData> {
            var subject = subjectMap.get(uid)
            if (subject == null) {
                subject = SingleSubject.create()
                subjectMap.put(uid, subject)
            }
            return subject.toObservable()
        }

        fun setResponse(response: ShtrafResponse) {
            this.response = response
        }

        fun find(uid: String): Shtraf? {
            return response!!.items.firstOrNull { it.uid == uid }
        }

        @JavascriptInterface
        fun onPhotoLoaded(uid: String, data: String) {
            Logger.log(uid + data)
            val subject = subjectMap.get(uid)
            if (subject != null) {
                run {
                    val photo = Gson().fromJson(data, PhotosResult::class.java)
                    val shtraf = find(uid)
                    if (shtraf != null && photo.photos != null) {
                        photo.photos?.forEachIndexed { index, photo ->
                            try {
                                // The file name joins the fine's number with the photo index; for
                                // example, number A1 at index 2 gives A12.png in the cache
                                // directory. An existing file is reused without decoding again.
                                var file = File(context!!.cacheDir, "${shtraf.number}$index.png")
                                if (!file.exists()) {
                                    val out: OutputStream
                                    val chunk: ByteArray?
                                    chunk = Base64.decode(photo.photoUrl, Base64.DEFAULT)
                                    try {
                                        out = FileOutputStream(file)
                                        out.use { it.write(chunk) }
                                    } catch (e: Throwable) {
                                        file.delete()
                                        throw e
                                    }
                                }
                                shtraf.addPhoto(
                                    ShtrafPhoto(
                                        photoUrl = file.absolutePath
                                    )
                                )
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // Completes the uid with the raw payload however many photos were saved. Any later
                // onSuccess on the same SingleSubject is ignored.
                subject.onSuccess(PhotoData(data = data))
            }
        }

        @JavascriptInterface
        fun onPhotoFailed(
            status: Int,
            statusText: String,
            responseText: String,
            readyState: Int,
            extra: String,
            uid: String,
            textStatus: String,
        ) {
            Logger.log("%s%s", uid, textStatus)
            val subject = subjectMap.get(uid)
            // Completes the uid with empty data, so observers of that uid still get one item when
            // loading fails.
            if (subject != null) subject.onSuccess(PhotoData(data = ""))
        }

        @JavascriptInterface
        fun onPhotoComplete(uid: String, textStatus: String) {
            // Only logs; completion of the subject happens in onPhotoLoaded or onPhotoFailed.
            Logger.log(uid + textStatus)
        }
    }
}
