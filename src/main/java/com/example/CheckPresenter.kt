package com.example

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.model.car_number_pdf.CarInfo
import ru.tordalia.lanrano.network.VinPdfCheckAutoClient

class CheckConfig {
    enum class CheckKind { GOS }
}

/** The screen a CheckPresenter reports to. */
interface CheckListener {
    /** The back end does not know the plate: search the RSA site by it. */
    fun openVinSearch(vin: String)

    /** 1 and 3: no car found; 2: the site wants a captcha; 4: a Google captcha; 5: the site timed out. */
    fun showCheckError(errorCode: Int)

    fun openVinReport(vin: String)
}

/**
 * Finds the VIN of a plate: first on the back end (vin/avinfo), then, for a plate it does not
 * know, on the RSA site (WebActivityVinSearchByCynoria, request 555, answered in onActivityResult).
 */
class CheckPresenter(
    activity: BaseActivity,
    private val checkKind: CheckConfig.CheckKind,
    private var listener: CheckListener?,
) {
    private var activityCallback: BaseActivity? = activity
    private var request: Call<CarInfo>? = null

    fun setResultListener(listener: CheckListener) {
        this.listener = listener
    }

    fun setActivityCallback(callback: BaseActivity) {
        activityCallback = callback
    }

    fun checkNumber(editText: EditText) {
        val number = editText.text.toString().trim()
        activityCallback?.run { showProgress(getString(R.string.loading_data)) }
        VinPdfCheckAutoClient.initVinPdfCheckAutoClient()
        request = VinPdfCheckAutoClient.getInstance().checkAutoService.getCarInfo(number)
        request?.enqueue(object : Callback<CarInfo> {
            override fun onResponse(call: Call<CarInfo>, response: Response<CarInfo>) {
                activityCallback?.hideProgress()
                val carInfo = response.body()
                // An empty body, code 400 or 403 in the body, or an empty VIN: the plate is unknown
                if (carInfo == null || carInfo.code == 400 || carInfo.code == 403 || carInfo.vin.isNullOrEmpty()) {
                    listener?.openVinSearch(number)
                } else {
                    listener?.openVinReport(carInfo.vin)
                }
            }

            override fun onFailure(call: Call<CarInfo>, t: Throwable) {
                activityCallback?.hideProgress()
                // The back end could not be reached: search the RSA site by the plate instead
                if (!call.isCanceled) listener?.openVinSearch(number)
            }
        })
    }

    /** The RSA search answers with the VIN (or body number) or with the reason it found none. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 555 || resultCode != Activity.RESULT_OK || data == null) return
        when (val result = data.getStringExtra("result")) {
            null -> {}
            "error" -> listener?.showCheckError(1)
            "bad captcha" -> listener?.showCheckError(2)
            "notfound" -> listener?.showCheckError(3)
            "rsa timeout" -> listener?.showCheckError(5)
            else -> listener?.openVinReport(result)
        }
    }

    fun cancelRequests() {
        request?.cancel()
    }

    fun detach() {
        listener = null
        activityCallback = null
    }
}
