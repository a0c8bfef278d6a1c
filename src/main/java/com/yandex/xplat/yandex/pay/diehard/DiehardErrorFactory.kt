/*
 * Reads the card processor's error answers as a 3-D Secure status response. If that parse
 * succeeds, the error carries the parsed response. Otherwise it is a bad status code error with no
 * message, tagged with the diehard trigger.
 */
package com.yandex.xplat.yandex.pay.diehard

import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSError
import com.yandex.xplat.yandex.pay.DiehardStatus3dsResponse
import com.yandex.xplat.yandex.pay.ErrorResponseHandler
import com.yandex.xplat.yandex.pay.ExternalErrorTrigger
import com.yandex.xplat.yandex.pay.NetworkServiceError

/** The card processor's error answers: status, code and 3-D Secure status. */
class DiehardErrorFactory : ErrorResponseHandler() {
    override fun errorFor(statusCode: Int, item: Response2): YSError {
        val response = DiehardStatus3dsResponse.status3dsFromJsonItem(item)
        return if (response.isSuccess) DiehardBackendApiError(response.value)
        else NetworkServiceError.badStatusCode(statusCode, null).withTrigger(ExternalErrorTrigger.diehard)
    }
}
