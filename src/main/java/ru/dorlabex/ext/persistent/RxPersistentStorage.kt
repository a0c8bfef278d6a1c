/*
 * Hands out typed persistent values backed by RxSharedPreferences keys. Scalar types wrap the
 * matching typed preference in RxPersistentValue, while integer lists are stored as string sets
 * through RxListPref, with each Int converted by toString and parsed back by toInt.
 */
package ru.dorlabex.ext.persistent

import com.f2prateek.rx.preferences2.RxSharedPreferences
import persistence.PersistentStorage
import persistence.PersistentValue

class RxPersistentStorage(
    private val rxSharedPreferences: RxSharedPreferences,
) : PersistentStorage {
    /**
     * The default list is stored as a string set as well, so its duplicates and order are lost:
     * default [3, 3] yields a single 3 when the key is unset.
     */
    override fun intList(key: String, default: List<Int>): PersistentValue<List<Int>> {
        return RxListPref(
            delegate = rxSharedPreferences.getStringSet(key, default.map {it.toString() }.toSet()),
            serializer = {  it.toString() },
            deserializer = { it.toInt()}
        )
    }

    override fun long(key: String, defaultValue: Long): PersistentValue<Long> =
        RxPersistentValue(rxSharedPreferences.getLong(key, defaultValue))

    override fun boolean(key: String, defaultValue: Boolean): PersistentValue<Boolean> =
        RxPersistentValue(rxSharedPreferences.getBoolean(key, defaultValue))

    override fun int(key: String, defaultValue: Int): PersistentValue<Int> =
        RxPersistentValue(rxSharedPreferences.getInteger(key, defaultValue))

    override fun string(key: String, default: String): PersistentValue<String> =
        RxPersistentValue(rxSharedPreferences.getString(key, default))
}
