/*
 * Types a VIN into the VIN screen, taps Check and checks the intent it starts. The intent must
 * carry a VIN-only request and resolve through the package manager to the report screen.
 */
package ru.tordalia.lanrano.ui.vin

import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.RequestPayload
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.ui.lanmeno.FreeVinResultActivity

@RunWith(RobolectricTestRunner::class)
class VinActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun aTypedVinOpensItsReport() {
        val activity = Robolectric.buildActivity(VinActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etVin_AV).setText("Z94CB41AAGR323020")
        activity.findViewById<android.view.View>(R.id.tvCheck_AV).performClick()
        // ButterKnife's click debouncing is global: its re-enabling waits on the main looper
        shadowOf(Looper.getMainLooper()).idle()

        val report = shadowOf(activity).nextStartedActivity
        assertEquals(RequestPayload("Z94CB41AAGR323020"), report.getSerializableExtra("vin_request"))
        // Resolving through the package manager checks that the intent reaches the report screen
        // as the app declares it, not just the component it names.
        assertEquals(FreeVinResultActivity::class.java.name, activity.packageManager.resolveActivity(report, 0)!!.activityInfo.name)
    }
}
