/*
 * Builds a network service error from a Diehard 3DS status response. The kind comes from kindOf,
 * the trigger is set to diehard, and the message lists status, code, 3DS status and description.
 * Any missing optional field prints as N/A; for example, status "fail" with no code gives "code -
 * N/A".
 */
package com.yandex.xplat.yandex.pay.diehard

import com.yandex.xplat.yandex.pay.DiehardStatus3dsResponse
import com.yandex.xplat.yandex.pay.ExternalErrorTrigger
import com.yandex.xplat.yandex.pay.NetworkServiceError
import com.yandex.xplat.yandex.pay.kindOf

internal class DiehardBackendApiError internal constructor(private val response: DiehardStatus3dsResponse) : NetworkServiceError(
    kindOf(response),
    ExternalErrorTrigger.diehard,
    null,
    "Diehard Error: status - " + response.status +
            ", code - " + (response.statusCode ?: "N/A") +
            ", status_3ds - " + (response.status3ds ?: "N/A") +
            ", description - " + (response.statusDescription ?: "N/A")
)
