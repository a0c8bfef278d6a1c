/*
 * Runs a camera VIN scan and returns the first scanned VIN as a Single. It asks for the camera
 * permission and, when it is granted, opens CameraActivity with a random tag. Results come back
 * through the shared Rx service's event stream for that tag. A refusal is sent as an error into a
 * subject merged with that stream, so the Single fails instead of waiting.
 */
package com.tormenia.camera

import permissions.HomeActionHandler
import core.SharedRxService
import io.reactivex.android.schedulers.AndroidSchedulers
import android.Manifest
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import ru.dorlabex.arch.domain.common.interactors.PhotoItem

class VinScanInteractorImpl(private val rxService: SharedRxService) : PhotoItem {

    override fun scan(ctx: FragmentActivity, title: String?): Single<String> {
        // The random tag links this call's events to the camera screen it opens, so separate scans
        // don't receive each other's VINs.
        val tag = UUID.randomUUID().toString()
        val observable = rxService.events(tag)
        val denied = PublishSubject.create<String>()

        // The permission request starts as soon as scan is called, before anyone subscribes to the
        // returned Single.
        val disposable = HomeActionHandler(ctx)
            .request(Manifest.permission.CAMERA)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { granted ->
            if (granted) {
                ctx.startActivity(Intent(ctx, CameraActivity::class.java).apply {
                    putExtra("title", title)
                    putExtra("extra:tag", tag)
                })
            } else {
                denied.onError(SecurityException("Camera permission denied"))
            }
        }

        return observable
            .ofType(HistorySource::class.java)
            .map { it.vin }
            .mergeWith(denied)
            .firstOrError()
            .doOnDispose { disposable.dispose() }
    }
}
