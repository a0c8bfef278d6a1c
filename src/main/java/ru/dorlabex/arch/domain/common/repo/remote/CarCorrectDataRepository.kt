/*
 * Reports whether a VIN has been marked correct, using a persisted boolean flag kept per VIN.
 * fetchData observes that flag, mapping true to status 200 and false to 404. markVinAsCorrect sets
 * the same flag.
 */
package ru.dorlabex.arch.domain.common.repo.remote

import persistence.PersistentStorage
import persistence.PersistentValue
import io.reactivex.Completable
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

class CarCorrectDataRepository(val cacheInteractor: PersistentStorage) :
    GenericProDataLoader(requirePro = false) {
    override val mode: String = "data:car:correct"

    fun isActive(): Boolean = true

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> =
        getVinFlag(request.vin).observe().map {
            if (it) {
                listOf(ResponseData("", null, 200, mode))
            } else {
                listOf(ResponseData("", null, 404, mode))
            }
        }

    /**
     * The key joins mode and VIN; for example, VIN ABC gives data:car:correct_ABC. A flag that was
     * never set reads as false.
     */
    private fun getVinFlag(vin: String): PersistentValue<Boolean> =
        cacheInteractor.boolean("${mode}_$vin", false)

    fun markVinAsCorrect(vin: String): Completable = Completable.fromAction { getVinFlag(vin).set(true) }
}
