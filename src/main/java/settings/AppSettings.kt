package settings

import core.DeviceIdProvider
import repository.PaymentRepository
import web.WebLinkOpener

/** What the app tells the back end about itself. */
class AppSettings(
    val serviceHost: String,
    val codeVer: Int,
    val appId: String,
    val extId: String,
    val app: String,
    val cf: String,
    val appVer: String,
    val reportByPayment: Boolean,
    val urlOpener: WebLinkOpener,
    val deviceIdProvider: DeviceIdProvider,
    val paymentRepository: PaymentRepository,
)
