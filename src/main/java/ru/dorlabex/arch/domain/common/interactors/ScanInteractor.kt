package ru.dorlabex.arch.domain.common.interactors

import androidx.fragment.app.FragmentActivity
import io.reactivex.Single

/** Reads a VIN with the camera. */
interface ScanInteractor {
    fun scanVin(activity: FragmentActivity): Single<String>
}
