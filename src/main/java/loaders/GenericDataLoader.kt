package loaders

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** Watches the report's results for the given sources: observe() gives those that have answered. */
class GenericDataLoader(private val modes: List<String>) {
    private val subject = BehaviorSubject.create<List<ResponseData>>()

    fun onDataLoaded(list: List<ResponseData>) {
        subject.onNext(list.filter { it.mode in modes && it.statusCode > 0 })
    }

    fun observe(): Observable<List<ResponseData>> = subject.distinctUntilChanged()
}
