/*
 * Shows a VIN result screen that opens the buy dialog for purchase events and leaves every other
 * event to BaseResultActivity.
 */
package ru.tordalia.lanrano.ui.lanmeno

import android.content.Intent
import com.example.ActionEvent
import com.example.BaseResultActivity
import com.example.BuyEvent
import ru.tordalia.lanrano.ui.cynoria.BaseCynoRiaActivity as GosNumActivity
import com.example.Purchases
import ru.tordalia.lanrano.dialogs.BuyDialogFragment
import ru.likemobile.checkauto.R

class LanmenoVinResultActivity : BaseResultActivity() {

    override fun onEvent(eventType: Int, obj: Any) {
        if (obj is ActionEvent) {
            // An ActionEvent of type 4 and any BuyEvent both show BuyDialogFragment with buyData,
            // but only when Purchases.canBuy allows it. Otherwise nothing happens.
            if (obj.type == 4) {
                if (Purchases.canBuy(this)) {
                    BuyDialogFragment.showDialog(this, buyData)
                }
            } else {
                super.onEvent(eventType, obj)
            }
        } else if (obj is BuyEvent) {
            if (Purchases.canBuy(this)) {
                BuyDialogFragment.showDialog(this, buyData)
            }
        } else {
            super.onEvent(eventType, obj)
        }
    }

    companion object {

        /**
         * Passes the VIN as an extra keyed by the vin_data_tag string resource.
         */
        fun start(cynoRiaActivity: GosNumActivity, vin: String) {
            val intent = Intent(cynoRiaActivity, LanmenoVinResultActivity::class.java)
            intent.putExtra(cynoRiaActivity.getString(R.string.vin_data_tag), vin)
            cynoRiaActivity.startActivity(intent)
        }
    }
}
