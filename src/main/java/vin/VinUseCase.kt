package vin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import request.RequestPayload

/** Opens the VIN report: the action <package>.ui.lanmeno with the request under vin_request. */
class VinUseCase {
    fun fetch(activity: FragmentActivity, request: RequestPayload, data: List<Any>): Single<Unit> =
        Single.fromCallable {
            activity.startActivity(Intent(activity.packageName + ".ui.lanmeno").putExtra("vin_request", request))
        }.subscribeOn(AndroidSchedulers.mainThread())
}
