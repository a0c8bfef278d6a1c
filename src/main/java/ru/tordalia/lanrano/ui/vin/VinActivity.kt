package ru.tordalia.lanrano.ui.vin

import android.content.Intent
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.activity.BaseVinActivity
import ru.tordalia.lanrano.ui.cynoria.CynoRiaActivity

/** The VIN / body number screen: a valid VIN opens the VIN report. */
class VinActivity : BaseVinActivity() {

    override fun onVinValid(vin: String) {
        startActivity(Intent().setClassName(this, CynoRiaActivity.VIN_REPORT)
            .putExtra(getString(R.string.vin_data_tag), vin))
    }
}
