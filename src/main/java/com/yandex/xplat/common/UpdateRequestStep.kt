/*
 * Fold step that waits for the request built so far, then hands it to the next interceptor.
 */
package com.yandex.xplat.common

internal object UpdateRequestStep: (Promise<Request2>, RequestInterceptor) -> Promise<Request2> {
    override fun invoke(res: Promise<Request2>, interceptor: RequestInterceptor): Promise<Request2> {
        return res.flatMap {request -> interceptor.intercept(request)}
    }
}
