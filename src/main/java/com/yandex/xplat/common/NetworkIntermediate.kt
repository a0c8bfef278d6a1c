/*
 * Wraps an HttpClient so each request passes through the interceptors, chained one after another,
 * before the resulting request reaches the wrapped client for parsed or raw execution.
 */
package com.yandex.xplat.common

internal open class NetworkIntermediate(
        private val delegate: HttpClient,
        private val interceptors: List<RequestInterceptor>): HttpClient {

    override fun execute(request: Request2): Promise<Response2> {
        return this.applyInterceptors(request)
            .flatMap { updatedRequest -> this.delegate.execute(updatedRequest) }
    }

    override fun executeRaw(request: Request2): Promise<RawResponse> {
        return this.applyInterceptors(request)
            .flatMap { updatedRequest -> this.delegate.executeRaw(updatedRequest) }
    }

    private fun applyInterceptors(originalRequest: Request2): Promise<Request2> {
        // The fold starts from a resolved promise, so an empty interceptor list passes the
        // original request unchanged.
        return fold(this.interceptors, UpdateRequestStep, resolvedPromise(originalRequest))
    }
}
