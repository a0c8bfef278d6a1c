package vin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import core.data.db.VinDao
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import request.RequestPayload
import ru.dorlabex.arch.domain.common.ext.applySchedulers

/**
 * Opens the VIN report: the action <package>.ui.lanmeno with the request under vin_request. The VIN
 * goes to the VIN history first; a failed save still opens the report.
 */
class VinUseCase(private val vinHistory: VinDao) {
    fun fetch(activity: FragmentActivity, request: RequestPayload, data: List<Any>): Single<Unit> =
        vinHistory.save(request.vin).onErrorComplete().applySchedulers().andThen(Single.fromCallable {
            activity.startActivity(Intent(activity.packageName + ".ui.lanmeno").putExtra("vin_request", request))
        }.subscribeOn(AndroidSchedulers.mainThread()))
}
