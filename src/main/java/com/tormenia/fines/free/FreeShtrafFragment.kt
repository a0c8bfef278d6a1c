/*
 * Collects a plate value and an STS from an on-screen keyboard, validates both, and fetches fines
 * through an ApiDataLoader that drives the fragment's WebView. requestFines sends the request and
 * passes its first result to handleResponse. handleResponse then does one of three things: it
 * shows a captcha dialog whose answer goes back into requestFines, it reports a not-found or empty
 * result, or it hands a found result to openFinesDetails. User-facing errors go through the
 * messages subject, which the view throttles into toasts. PhotosJSInterface gives JavaScript
 * callbacks that resolve one SingleSubject per fine uid and save decoded photos to the cache
 * directory.
 */
package com.tormenia.fines.free

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.addTextChangedListener
import lanmeno.CaptchaResponse
import lanmeno.LanmenoRequest
import com.tormenia.fines.R
import com.tormenia.fines.databinding.DialogLanmenoCatchaBinding
import com.tormenia.fines.databinding.FreeFragmentShtrafBinding
import com.tormenia.models.lanmeno.LanmenoError
import com.tormenia.models.shtraf.ShtrafItem
import com.tormenia.models.shtraf.ShtrafPhoto
import com.tormenia.models.shtraf.ShtrafPhotos
import com.tormenia.models.shtraf.FinesResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import progress.PhotoLoadProgress
import ru.dorlabex.arch.domain.common.entities.ResponseData
import repository.DataRepository
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.arch.domain.common.ext.normalize
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.setupWithClearIcon
import ru.dorlabex.arch.domain.common.ext.setupHint
import ru.dorlabex.arch.domain.common.ext.toBitmap
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.utils.ToastUtils
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import services.PhotoUploader
import viewbinding.ViewBindingDelegate
import ui.showSoftKeyboard
import validation.FinesValidator

class FreeShtrafFragment : CommonFragment(R.layout.free_fragment_shtraf) {

    /**
     * Holds the raw JSON from onPhotoLoaded, or an empty string when onPhotoFailed resolves the
     * subject instead.
     */
    class PhotoResult(val data: String)

    /**
     * Set once in onCreate. It picks the progress and error texts, and decides whether results go
     * to PhotoUploader or to the details activity.
     */
    var isFromSections: Boolean = false
        private set
    /**
     * Texts emitted here are shown as toasts only after onViewCreated subscribes. A PublishSubject
     * does not replay, so earlier texts are lost. throttleFirst also drops any further text within
     * five seconds of the last one shown.
     */
    val messages = PublishSubject.create<String>()
    private val analytics: AnalyticsInteractor by inject()
    private val gson: Gson by inject()
    private val photoUploader: PhotoUploader by inject()
    private val debugMode: Boolean by inject(named("debug"))
    private val validator: FinesValidator by inject()
    private val loader: ApiDataLoader by inject(named("web-lanmeno-fines"))
    val binding: FreeFragmentShtrafBinding by ViewBindingDelegate(FreeFragmentShtrafBinding::class.java, this)
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var photosJSInterface: PhotosJSInterface

    private fun submitForm(context: Context) {
        analytics.logEvent("fines")
        val cynoRia = binding.etCynoRiaAV.text.toString().normalize()
        val sts = binding.stsEdit.text.toString().normalize()
        // Validation runs again here because the keyboard action listener can also call this
        // method, not only the enabled button; a null result means the value is valid.
        val cynoRiaError = validator.validateCynoRia(cynoRia)
        val stsError = validator.validateSts(sts)
        // If either value is invalid, nothing happens and no message is shown.
        if (cynoRiaError == null && stsError == null) {
            requestFines(cynoRia, sts, null)
        }
    }

    private fun openFinesDetails(cynoria: String, sts: String, response: FinesResponse?) {
        hideProgress()
        // A null response becomes an empty FinesResponse, so the details screen or uploader always
        // gets an object with status 200.
        val fines = LanmenoError("", cynoria, sts, 200, response ?: FinesResponse())
        if (isFromSections) {
            photoUploader.upload(fines)
        } else {
            hideProgress()
            // The activity is named by a string, so the compiler does not check it; the class must
            // exist in the app at run time.
            val intent = Intent().setClassName(requireContext(), "ru.tordalia.lanrano.activity.lanmeno.FinesDetailsActivity")
            val value = cynoria
            // The plate needs at least six characters or substring throws; a nine-character value
            // gives a six-character extra_regnum and a three-character extra_regreg.
            val part1 = value.substring(0, 6)
            val part2 = value.substring(6)
            intent.putExtra("extra_fines", fines)
            intent.putExtra("extra_regnum", part1)
            intent.putExtra("extra_regreg", part2)
            intent.putExtra("extra_sts", sts)
            startActivity(intent)
        }
    }

    private fun handleResponse(ctx: Context, cynoria: String, sts: String, it: ResponseData) {
        val operationStatus = it.dataType
        if (it.statusCode == 200) {
            // A dataType of 2 or 6 leads to a captcha dialog, and 6 also shows the wrong view; any
            // other dataType is parsed as a fines result.
            if (operationStatus == 2 || operationStatus == 6) {
                hideProgress()
                val captchaResponse = gson.fromJson(it.body, LanmenoRequest::class.java)
                val alertDialogBuilder = AlertDialog.Builder(requireActivity())
                val catchaBind = DialogLanmenoCatchaBinding.inflate(LayoutInflater.from(requireContext()))
                val img = catchaBind.image
                val wrong = catchaBind.wrong
                wrong.visibility = if (operationStatus == 6) View.VISIBLE else View.GONE
                // A null captcha image is turned into an empty string before toBitmap.
                img.setImageBitmap(captchaResponse.lanmenoResponse.image.orEmpty().toBitmap())
                val input = catchaBind.input
                alertDialogBuilder.setView(catchaBind.root)
                // The soft keyboard is requested one second after the dialog view is built, not at
                // once.
                catchaBind.root.postDelayed({ showSoftKeyboard(input) }, 1000)
                alertDialogBuilder.setNegativeButton(R.string.cancel, { _, _ -> })
                // Sending calls requestFines again with the same plate and STS plus the token and
                // typed word, so the dialog can repeat as long as the server keeps answering with
                // 2 or 6.
                alertDialogBuilder.setPositiveButton(R.string.send) { _, _ ->
                    requestFines(
                        cynoria,
                        sts,
                        CaptchaResponse(token = captchaResponse.lanmenoResponse.token, word = input.getText().toString())
                    )
                }
                // Both builder and dialog are non-cancelable, so only the two buttons close it.
                alertDialogBuilder.setCancelable(false)
                val dialog = alertDialogBuilder.create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            } else {
                val response = gson.fromJson(it.body, LanmenoError::class.java)
                val errorResponse = response?.body
                // A code of 404 inside the body gives the same not-found toast as an HTTP 404.
                if (errorResponse != null && errorResponse.code == 404) {
                    hideProgress()
                    ToastUtils.show(ctx, "Не найдено ТС с таким сочетанием СТС и ГРЗ")
                } else if (errorResponse != null && errorResponse.code == 200) {
                    // Non-empty data opens details. From sections, empty data still goes to
                    // openFinesDetails so the uploader gets a result. Otherwise the user only sees
                    // a no-unpaid-fines message.
                    if (!errorResponse.data.isNullOrEmpty()) {
                        openFinesDetails(cynoria, sts, errorResponse)
                    } else if (isFromSections) {
                        openFinesDetails(cynoria, sts, errorResponse)
                    } else {
                        hideProgress()
                        messages.onNext("В результате проверки не были найдены сведения о неуплаченных штрафах")
                    }
                } else {
                    // A null body or any other inner code only hides the progress, with no
                    // message.
                    hideProgress()
                }

            }
        } else if (it.statusCode == 404) {
            hideProgress()
            ToastUtils.show(ctx, "Не найдено ТС с таким сочетанием СТС и ГРЗ")
        } else {
            // Any status other than 200 or 404 shows the same message as the subscription's error
            // branch in requestFines.
            hideProgress()
            messages.onNext(
                if (isFromSections) {
                    resources.getString(R.string.fines_error)
                } else {
                    "Превышено допустимое ожидание ответа. Возможно сервис ГИБДД временно " +
                            "недоступен или не удалось пройти проверку безопасности. Совершите запрос " +
                            "повторно или вернитесь к проверке позже."
                }
            )
        }

    }

    private fun requestFines(cynoRia: String, sts: String, captcha: CaptchaResponse?) {
        if (isFromSections) {
            showProgressMessage(getString(R.string.fines_loading_sections)) { }
        } else {
            showProgressMessage(getString(R.string.fines_loading)) { }
        }
        // The WebView is passed in the request map under "view:webView1". The captcha is sent as
        // JSON, or as null on the first try. The timestamp under loadFines differs on each call.
        // The first emission is taken, so a loader that completes without emitting, or takes
        // longer than 120 seconds, goes to the error branch.
        disposables().add(
            loader.load(
                RemoteRequest(
                    DataRepository(),
                    "",
                    cynoRia,
                    mapOf(
                        "view:webView1" to binding.webView,
                        "sts" to sts,
                        "loadFines" to System.currentTimeMillis(),
                        "captcha" to captcha?.let { gson.toJson(it) }
                    )
                )
            ).firstOrError().timeout(120, TimeUnit.SECONDS).applySchedulersSingle()
                .subscribe({
                    // The plate and STS that were sent are passed on, so a captcha retry sends
                    // the same values.
                    handleResponse(ctx = requireContext(), cynoria = cynoRia, sts = sts, it = it)
                }) {
                    // Error branch for failures and timeouts; it hides the progress and queues the
                    // same text as an unexpected status code.
                    hideProgress()
                    messages.onNext(
                        if (isFromSections) {
                            resources.getString(R.string.fines_error)
                        } else {
                            "Превышено допустимое ожидание ответа. Возможно сервис ГИБДД временно " +
                                    "недоступен или не удалось пройти проверку безопасности. Совершите запрос " +
                                    "повторно или вернитесь к проверке позже."
                        }
                    )
                }
        )
    }

    private fun refreshSubmitButton() {
        val platesValidationResult = validator.validateCynoRia(binding.etCynoRiaAV.text.toString().normalize())
        val stsValidationResult = validator.validateSts(binding.stsEdit.text.toString().normalize())
        // The submit button is enabled only when both values pass; this runs once at setup and
        // again after each text change.
        binding.bottomText.isEnabled =
            platesValidationResult == null && stsValidationResult == null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give false.
        isFromSections = arguments?.getBoolean("extra:from:sections") ?: false
    }

    override fun onDestroy() {
        // Stops the loader before the base class is destroyed.
        loader.stop()
        super.onDestroy()
    }

    override fun onPause() {
        // The WebView is paused and resumed with the fragment, so its work is paused while the
        // fragment is not in the foreground.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        binding.webView.onResume()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeMenu.onClick {
            requireActivity().finish()
        }
        binding.bottomText.setOnClickListener {
            submitForm(view.context)
        }
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        binding.keyboard.setKeyboardRes(R.raw.keyboard_plate)
        binding.keyboard.registerEditText(binding.etCynoRiaAV)
        binding.keyboard.registerEditText(binding.stsEdit)
        binding.etCynoRiaAV.setupHint(binding.cynoRiaHint, binding.cynoRiaHolder) {
            binding.keyboard.show()
        }
        binding.etCynoRiaAV.setupWithClearIcon(binding.clearCynoRia)
        binding.stsEdit.setupHint(binding.stsHint, binding.stsHolder) {
            binding.keyboard.show()
        }
        binding.stsEdit.setupWithClearIcon(binding.clearSts)
        refreshSubmitButton()
        binding.etCynoRiaAV.addTextChangedListener(afterTextChanged = { refreshSubmitButton() })
        binding.stsEdit.addTextChangedListener(afterTextChanged = { refreshSubmitButton() })
        // The keyboard's action key submits just like the button.
        binding.keyboard.setActionListener { submitForm(view.context) }
        disposables().add(photoUploader.progressUpdates().subscribe { progress ->
            if (progress is PhotoLoadProgress) {
                // The index is zero-based, so progress index 0 of total 3 shows as photo 1 of 3.
                showProgressMessage("Найдены штрафы. Загрузка фото ${progress.index + 1} из ${progress.total}.") { }
            }
        })
        binding.etCynoRiaAV.setShowSoftInputOnFocus(false)
        binding.stsEdit.setShowSoftInputOnFocus(false)

        // Created anew with each view, so its response and subject map start empty.
        photosJSInterface = PhotosJSInterface()

        // Toasts are shown on the main thread, and errors in the stream are ignored.
        disposables().add(
            messages.throttleFirst(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ToastUtils.show(view.context, it) }, { })
        )
    }

    @Keep
    inner class PhotosJSInterface {

        /**
         * setResponse must run before find or onPhotoLoaded, because find dereferences this with
         * !!.
         */
        private var response: FinesResponse? = null
        /**
         * One SingleSubject per uid. Callbacks complete only subjects already created by
         * observable, so callbacks for a uid nobody asked for are ignored.
         */
        private val subjectMap = mutableMapOf<String, SingleSubject<PhotoResult>>()

        fun setResponse(newResponse: FinesResponse) {
            response = newResponse
        }

        fun find(uid: String): ShtrafItem? {
            return response!!.data.find { it.uid == uid }
        }

        fun observable(uid: String): Observable<PhotoResult> {
            // Repeated calls for the same uid share one subject. A subscriber that arrives after
            // it resolves still gets the cached result.
            val subject = subjectMap[uid] ?: SingleSubject.create<PhotoResult>().also {
                subjectMap[uid] = it
            }
            return subject.toObservable()
        }

        /**
         * This callback only logs and does not resolve the subject.
         */
        @JavascriptInterface
        fun onPhotoComplete(uid: String, textStatus: String) {
            Logger.log("$uid$textStatus")
        }

        @JavascriptInterface
        fun onPhotoFailed(
            status: Int,
            statusText: String,
            responseText: String,
            readyState: Int,
            extra: String,
            uid: String,
            textStatus: String
        ) {
            Logger.log("$uid$textStatus")
            // Failure resolves with empty data, so subscribers waiting on this uid get a result
            // instead of waiting forever; a SingleSubject ignores any later onSuccess.
            subjectMap[uid]?.onSuccess(PhotoResult(""))
        }

        @JavascriptInterface
        fun onPhotoLoaded(uid: String, data: String) {
            Logger.log("$uid$data")
            subjectMap[uid]?.also { subject ->
                val model = Gson().fromJson(data, ShtrafPhotos::class.java)
                val item = find(uid)

                if (item != null && model.photos != null) {
                    model.photos?.forEachIndexed { i, shtrafPhoto ->

                        try {
                            // Files are named by item id plus photo index, so id 77 with index 1
                            // gives "771.png". An existing file is reused without decoding again.
                            val photoFile = File(context!!.cacheDir, "${item.id}$i.png")
                            if (!photoFile.exists()) {
                                // Flag 0 is Base64.DEFAULT.
                                val decodedBytes = Base64.decode(shtrafPhoto.data, 0)
                                try {
                                    val fos = FileOutputStream(photoFile)
                                    fos.use { it.write(decodedBytes) }
                                } catch (e: Throwable) {
                                    // remove empty file on error
                                    photoFile.delete()
                                    // Rethrowing sends the error to the outer catch, which logs it
                                    // and skips addPhoto for this photo only; the loop then goes
                                    // on with the next photo.
                                    throw e
                                }
                            }
                            // The path is added both after a fresh write and when the file was
                            // already cached.
                            item.addPhoto(ShtrafPhoto(photoFile.absolutePath))
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }

                // The subject resolves with the raw data even when the item is missing or the
                // model has no photos.
                subject.onSuccess(PhotoResult(data))
            }
        }
    }

}
