/*
 * A stored value: read it with get, write it with set, watch it through observe.
 */
package persistence

import io.reactivex.Observable

interface PersistentValue<T> {
    fun observe(): Observable<T>
    fun get(): T
    fun set(value: T)
}
