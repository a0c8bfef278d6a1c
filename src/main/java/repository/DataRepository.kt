package repository

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** The report's results by source key; the last result of each source wins. */
class DataRepository {
    private val responses = BehaviorSubject.createDefault(mapOf<String, ResponseData>())

    fun saveResponse(data: ResponseData, isSuccess: Boolean) {
        synchronized(this) { responses.onNext(responses.value!! + (data.mode to data)) }
    }

    fun observe(): Observable<List<ResponseData>> = responses.map { it.values.toList() }

    /** A source being loaded again: its result is kept as status 0 until the new one comes. */
    fun markLoading(mode: String) = saveResponse(ResponseData("", null, 0, mode), false)
}
