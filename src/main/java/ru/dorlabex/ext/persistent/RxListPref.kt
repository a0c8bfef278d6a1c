/*
 * Exposes a string-set preference as a persistent List<K>, turning each element into a string with
 * serializer on write and back into K with deserializer on reads and emissions.
 */
package ru.dorlabex.ext.persistent

import com.f2prateek.rx.preferences2.Preference
import persistence.PersistentValue
import io.reactivex.Observable

class RxListPref<K>(
    private val delegate: Preference<Set<String>>,
    private val serializer: (K) -> String,
    val deserializer: (String) -> K
) : PersistentValue<List<K>> {
    override fun observe(): Observable<List<K>> {
        return delegate.asObservable().map { it.map { deserializer(it) }.toList() }
    }

    override fun get(): List<K> {
        return delegate.get().map { deserializer(it) }
    }

    /**
     * The list is stored as a set, so duplicates collapse and order is not kept: [1, 1, 2] reads
     * back as two elements.
     */
    override fun set(value: List<K>) {
        delegate.set(value.map { serializer(it) }.toSet())
    }
}
