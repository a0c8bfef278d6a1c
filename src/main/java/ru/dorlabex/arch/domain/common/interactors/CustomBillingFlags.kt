package ru.dorlabex.arch.domain.common.interactors

import android.content.Context
import android.telephony.TelephonyManager

/** The payment system to offer: the app's card payment (custom) or the store, and whether a SIM card is ready. */
class CustomBillingFlags(private val custom: Boolean, val isSimReady: Boolean) {
    fun isCustom(): Boolean = custom
}

/** The card payment is offered while the start call allows it; the SIM state is the phone's. */
class CustomBillingFlagsProvider(private val context: Context, private val allowedInteractor: AllowedInteractor) {
    fun flags(): CustomBillingFlags {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return CustomBillingFlags(allowedInteractor.isAllowed(), telephony?.simState == TelephonyManager.SIM_STATE_READY)
    }
}
