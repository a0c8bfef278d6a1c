package services

import com.tormenia.models.lanmeno.FinesResult
import com.tormenia.models.lanmeno.LanmenoError
import core.RxBus
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Hands the fines found (with their photos) to the report that asked for them, over the bus. */
class PhotoUploader(private val rxBus: RxBus) {
    private val progress = PublishSubject.create<Any>()

    fun progressUpdates(): Observable<Any> = progress

    fun upload(fines: LanmenoError) = rxBus.send(FinesResult(fines))
}
