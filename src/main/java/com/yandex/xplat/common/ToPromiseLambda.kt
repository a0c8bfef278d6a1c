/*
 * Adapts a callback-style producer into a promise executor: a successful ParseResult resolves with
 * its value, and a failed one rejects with its error.
 */
package com.yandex.xplat.common

internal class ToPromiseLambda : (Promise<Any?>, (Any?) -> Unit, (YSError) -> Unit) -> Unit {
    /**
     * Must be assigned before invoke runs; reading it earlier throws.
     */
    lateinit var producer: (handler: (result: ParseResult<Any?>) -> Unit) -> Unit

    override fun invoke(promise: Promise<Any?>, resolve: (Any?) -> Unit, reject: (YSError) -> Unit) {
        producer { result ->
            if (result.isSuccess) {
                resolve(result.getValue())
            } else {
                reject(result.error)
            }
        }
    }

}
