package ru.dorlabex.arch.domain.common.interactors

import androidx.fragment.app.FragmentActivity
import io.reactivex.Single

/** A camera scan that reads a text (the VIN) off what the camera sees, under a screen title. */
interface PhotoItem : ScanInteractor {
    fun scan(ctx: FragmentActivity, title: String?): Single<String>

    override fun scanVin(activity: FragmentActivity): Single<String> = scan(activity, null)
}
