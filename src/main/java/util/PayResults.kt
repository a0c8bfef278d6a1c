package util

import auth.isUnauthorized
import com.yandex.pay.core.utils.AuthorizationException
import com.yandex.xplat.common.YSError
import com.yandex.xplat.yandex.pay.APIError

/** Where the pay API hands its results (the main thread, for the SDK's screens). */
fun interface ResultsRunner {
    fun post(block: () -> Unit)
}

/** Every error but the back end's refusal of a request (an [APIError]) is common; so is a rejected authorization. */
fun YSError.isCommonError(): Boolean = this !is APIError || isUnauthorized()

/** A rejected authorization becomes an [AuthorizationException]; other errors stay as they are. */
fun YSError.toThrowable(): Throwable = if (isUnauthorized()) AuthorizationException(message) else this
