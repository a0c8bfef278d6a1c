package ru.dorlabex.arch.domain.common.interactors

import android.content.Context
import android.telephony.TelephonyManager
import io.reactivex.Single
import java.util.Locale

/** The user's country code: the mobile network's, else the device locale's. */
class CountryDetector(private val context: Context) {
    fun detect(): Single<String> = Single.fromCallable {
        val network = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkCountryIso
        (network?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country).lowercase(Locale.ROOT)
    }
}
