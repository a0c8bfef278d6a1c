/* Stand-in for the sign-in and analytics session service: one local session that has nothing
 * to sync, and the stream of analytics events posted to it. */
package services

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class UserSession {
    class Session {
        fun sync(): Completable = Completable.complete()
    }

    private val session = Session()
    private val updates = PublishSubject.create<Session>()
    private val events = PublishSubject.create<Any>()

    fun updates(): Observable<Session> = updates

    fun session(): Session = session

    fun events(): Observable<Any> = events

    fun post(event: Any) = events.onNext(event)
}
