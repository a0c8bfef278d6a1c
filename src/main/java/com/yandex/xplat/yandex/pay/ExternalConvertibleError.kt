/*
 * Error that carries a kind, a trigger source, an optional numeric code and an optional status
 * alongside its message.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.YSError

open class ExternalConvertibleError(
        val kind: ExternalErrorKind,
        val trigger: ExternalErrorTrigger,
        val code: Int?,
        val status: String?,
        message: String
) : YSError(message)
