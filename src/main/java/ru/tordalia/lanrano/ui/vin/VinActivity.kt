package ru.tordalia.lanrano.ui.vin

import android.content.Intent
import request.RequestPayload
import ru.tordalia.lanrano.activity.BaseVinActivity
import ru.tordalia.lanrano.ui.cynoria.CynoRiaActivity

/** The VIN / body number screen: a valid VIN opens the VIN report. */
class VinActivity : BaseVinActivity() {

    override fun onVinValid(vin: String) {
        startActivity(Intent(packageName + CynoRiaActivity.VIN_REPORT).putExtra("vin_request", RequestPayload(vin)))
    }
}
