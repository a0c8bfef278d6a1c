package lib.app.search

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.tormenia.gn.search.CynoRiaSearchActivity
import request.RequestPayload
import ru.tordalia.lanrano.activity.WebActivityVinSearchByCynoria

/** Where the older plate search goes: a plate's manual search (the RSA page) or its card-index search, a found VIN's report. */
class Navigator(private val activity: FragmentActivity) {

    fun searchIntent(cynoria: String, manual: Boolean): Intent? = if (manual) {
        Intent(activity, WebActivityVinSearchByCynoria::class.java).putExtra("WebActivityVinSearchByCynoria_cynoria", cynoria)
    } else {
        Intent(activity, CynoRiaSearchActivity::class.java).putExtra("extra_gos_num", cynoria)
    }

    fun openResult(request: RequestPayload) =
        activity.startActivity(Intent(activity.packageName + ".ui.lanmeno").putExtra("vin_request", request))
}
