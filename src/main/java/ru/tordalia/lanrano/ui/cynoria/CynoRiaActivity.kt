package ru.tordalia.lanrano.ui.cynoria

import android.content.Intent
import ru.likemobile.checkauto.R

/** The plate screen of the home menu: a found VIN opens the VIN report. */
class CynoRiaActivity : BaseCynoRiaActivity() {

    // As LanmenoVinResultActivity.start(this, vin) does; that screen is not in the build yet, so it is
    // named by class
    override fun openVinReport(vin: String) {
        startActivity(Intent().setClassName(this, VIN_REPORT)
            .putExtra(getString(R.string.vin_data_tag), vin))
    }

    companion object {
        const val VIN_REPORT = "ru.tordalia.lanrano.ui.lanmeno.LanmenoVinResultActivity"
    }
}
