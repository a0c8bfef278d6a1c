package ru.tordalia.lanrano.checks.notifications

import android.content.Context
import com.tormenia.api.ru.RuApiService
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.koin.java.KoinJavaComponent
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.receivers.NotifyInfoFSSPReceiver

/** Watches a person at the bailiffs' (FSSP) search of the back end: whether proceedings are found (result 1). */
class FsspManager(context: Context) : NotifyManager(context, 2, NotifyInfoFSSPReceiver::class.java) {

    /** The person as the screen's fields give it: firstName is the first field (the surname), lastName the name. */
    class Person(@JvmField val firstName: String, @JvmField val lastName: String, @JvmField val middleName: String, @JvmField val birthDate: String) {
        fun getDisplayName() = "$firstName $lastName $middleName, $birthDate"
    }

    private var person: Person? = prefs.getString("first", null)?.let {
        Person(it, prefs.getString("last", "")!!, prefs.getString("middle", "")!!, prefs.getString("birth", "")!!)
    }

    fun getPerson(): Person? = person

    fun saveData(firstName: String, lastName: String, middleName: String, birthDate: String) {
        person = Person(firstName.trim(), lastName.trim(), middleName.trim(), birthDate.trim())
    }

    fun commit() {
        val p = person
        prefs.edit().putString("first", p?.firstName).putString("last", p?.lastName).putString("middle", p?.middleName)
            .putString("birth", p?.birthDate).apply()
        schedule(p != null)
    }

    fun reset() {
        person = null
        prefs.edit().clear().apply()
        schedule(false)
    }

    fun isFound(result: Int) = prefs.getBoolean("found_$result", false)

    /** Searches the person again; the result is kept, notified and broadcast. */
    fun notifyInfo() {
        val p = person ?: return
        KoinJavaComponent.get<RuApiService>(RuApiService::class.java).searchFssp(p.firstName, p.lastName, p.middleName, p.birthDate, "")
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val found = response.body()?.code == 200 && (response.body()?.values as? List<*>).orEmpty().isNotEmpty()
                prefs.edit().putBoolean("found_1", found).apply()
                post(p.getDisplayName(), context.getString(if (found) R.string.activity_notify_c2_res_1 else R.string.activity_notify_c2_res))
            }, { Logger.log(it) })
    }
}
