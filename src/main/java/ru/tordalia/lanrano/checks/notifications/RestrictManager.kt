package ru.tordalia.lanrano.checks.notifications

import android.content.Context
import android.content.SharedPreferences
import com.tormenia.api.ru.RuApiService
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.koin.java.KoinJavaComponent
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.receivers.NotifyInfoRestrictFeedbackReceiver

/**
 * Watches a VIN at the back end's GIBDD check: reason 1 wanted, 2 registration restrictions, 3 a
 * registration on record (its text: the car and its number of owners).
 */
class RestrictManager(context: Context) : NotifyManager(context, 1, NotifyInfoRestrictFeedbackReceiver::class.java) {
    private var vin: String? = prefs.getString("vin", null)
    private val results = ResultStore(prefs)

    fun getVin(): String? = vin

    fun saveVin(context: Context, vin: String) {
        this.vin = vin.trim().uppercase()
    }

    fun commit() {
        prefs.edit().putString("vin", vin).apply()
        schedule(vin != null)
    }

    fun reset() {
        vin = null
        prefs.edit().clear().apply()
        schedule(false)
    }

    fun isSet(reason: Int) = prefs.getBoolean("set_$reason", false)

    fun getResultStore() = results

    /** Checks the VIN again; the result is kept, notified and broadcast. */
    fun notifyInfo() {
        val vin = vin ?: return
        KoinJavaComponent.get<RuApiService>(RuApiService::class.java).getLanmeno(vin)
            .subscribeOn(Schedulers.io())
            .subscribe({ car ->
                val text = context.getString(R.string.activity_notify_c1_res3_text, car.model, car.registrations.size)
                prefs.edit().putBoolean("set_1", car.wanted.isNotEmpty()).putBoolean("set_2", car.restrictions.isNotEmpty())
                    .putBoolean("set_3", car.registrations.isNotEmpty()).putString(ResultStore.key(getId(), 3), text).apply()
                val found = car.wanted.isNotEmpty() || car.restrictions.isNotEmpty()
                post(vin, context.getString(if (found) R.string.activity_notify_c1_found else R.string.activity_notify_c1_clear), intArrayOf(1, 2, 3))
            }, { Logger.log(it) })
    }

    /** The kept texts of a check's results. */
    class ResultStore(private val prefs: SharedPreferences) {
        fun getResultText(id: Int, reason: Int): String? = prefs.getString(key(id, reason), null)

        companion object {
            fun key(id: Int, reason: Int) = "text_${id}_$reason"
        }
    }
}
