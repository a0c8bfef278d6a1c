package ru.tordalia.lanrano.ui.cynoria

import android.content.Intent
import request.RequestPayload

/** The plate screen of the home menu: a found VIN opens the VIN report. */
class CynoRiaActivity : BaseCynoRiaActivity() {

    // The report is reached as the app routes it: the action <package>.ui.lanmeno with the request
    // under vin_request.
    override fun openVinReport(vin: String) {
        startActivity(Intent(packageName + VIN_REPORT).putExtra("vin_request", RequestPayload(vin)))
    }

    companion object {
        const val VIN_REPORT = ".ui.lanmeno"
    }
}
