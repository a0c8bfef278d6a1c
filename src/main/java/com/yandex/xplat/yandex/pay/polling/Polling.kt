/*
 * Repeats a request until a handler reports a result, an error, the retry limit or cancellation.
 * BindingPollingHandler maps the binding payment status to a step and tells the callback about the
 * 3-D Secure page once. PollingFunctor runs the rounds: the first at once, then each after a delay
 * that grows by the backoff factor, on one shared daemon scheduler thread. A PollingSession lets
 * other threads see and stop the run.
 */
package com.yandex.xplat.yandex.pay.polling

import com.yandex.xplat.common.ChallengeUri
import com.yandex.xplat.common.DeferImpl
import com.yandex.xplat.common.DefaultExecutor
import com.yandex.xplat.common.Promise
import com.yandex.xplat.common.Task
import com.yandex.xplat.common.reject
import com.yandex.xplat.common.resolve
import com.yandex.xplat.yandex.pay.CardBindingServiceError
import com.yandex.xplat.yandex.pay.CheckBindingPaymentResponse
import com.yandex.xplat.yandex.pay.HistorySource
import com.yandex.xplat.yandex.pay.diehard.DiehardBackendApiError
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Decides after each answer whether polling goes on. */
interface PollingHandler {
    fun handle(response: CheckBindingPaymentResponse): Task<PollingStep>
}

class PollingInterval(val millis: Long)

/** [retries]: how many rounds at most (null: no limit); [backoff]: factor the interval grows by. */
class PollingOptions(val retries: Int?, val interval: PollingInterval, val backoff: Double, val session: PollingSession?)

/** One polling run: running from its first round to its end, unless cancelled. */
class PollingSession {
    /**
     * Volatile, so a cancel from another thread is seen by the polling threads.
     */
    @Volatile private var running = false
    @Volatile var cancelled = false
        private set

    /**
     * A cancelled session reports not running even while a round is still in flight.
     */
    fun isRunning(): Boolean = running && !cancelled
    fun cancel() { cancelled = true }
    internal fun begin() { running = true }
    internal fun end() { running = false }
}

/**
 * The binding's payment status: success ends polling; a 3-D Secure page to pass is handed to the
 * callback once; the result of the challenge is told when the payment ends.
 */
class BindingPollingHandler(private val callback: HistorySource) : PollingHandler {
    /**
     * Once set, later redirect answers are only retried, and the final success or failure is also
     * reported to the callback.
     */
    private var challengeShown = false

    override fun handle(response: CheckBindingPaymentResponse): Task<PollingStep> = Task(
        when (response.status) {
            "success" -> {
                if (challengeShown) callback.onChallengeResult(true)
                resolve(PollingStep.DONE)
            }
            "wait_for_notification", "in_progress" -> challenge(response)
            "failed", "error" -> {
                if (challengeShown) callback.onChallengeResult(false)
                reject(DiehardBackendApiError(response))
            }
            else -> reject(CardBindingServiceError.undefinedStatusError(response))
        }
    )

    private fun challenge(response: CheckBindingPaymentResponse): Promise<PollingStep> {
        val url = response.redirectUrl
        // With no redirect, or a page already shown, polling just goes on.
        if (url == null || challengeShown) return resolve(PollingStep.RETRY)
        // A URL with any scheme other than http or https rejects polling without calling the
        // callback.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return reject(CardBindingServiceError.invalidRedirectUrlError(response))
        }
        return try {
            callback.onChallengeUri(ChallengeUri(url))
            // Set only after the callback returns, so a throwing callback leaves it false and
            // rejects with challengeHandlingError.
            challengeShown = true
            resolve(PollingStep.RETRY)
        } catch (e: Exception) {
            reject(CardBindingServiceError.challengeHandlingError(response, e))
        }
    }
}

/** Runs [taskFn] round after round, as [check] and [options] say. */
class PollingFunctor<T>(
    private val taskFn: () -> Promise<T>,
    private val check: (Task<T>) -> Task<PollingStep>,
    private val options: PollingOptions,
) {
    /**
     * Settles the promise that start returns. Each round either settles it through finish or
     * schedules the next round.
     */
    private val result = DeferImpl<T>(DefaultExecutor)

    fun start(): Promise<T> {
        options.session?.begin()
        // Round 1 runs at once on the caller's thread. The interval passed here is the wait before
        // round 2.
        round(1, options.interval.millis)
        return result.promise
    }

    /**
     * The session ends before the result settles, so a listener sees isRunning false.
     */
    private fun finish(block: () -> Unit) {
        options.session?.end()
        block()
    }

    private fun round(number: Int, delay: Long) {
        // Cancellation is checked before a round starts and again after its answer. A cancel
        // during the wait takes effect at the next round.
        if (options.session?.cancelled == true) return finish { result.reject(PollingError("Polling cancelled")) }
        // The value is wrapped in an already resolved Task for check and paired with the step, so
        // a DONE step can hand the value on. An error from taskFn or check ends polling without a
        // retry.
        taskFn().flatMap { value -> check(Task(resolve(value))).promise.map { step -> value to step } }
            .then({ (value, step) ->
                when {
                    options.session?.cancelled == true -> finish { result.reject(PollingError("Polling cancelled")) }
                    step == PollingStep.DONE -> finish { result.resolve(value) }
                    // With retries 3, rounds 1 to 3 run. After round 3 gives no DONE, 3 >= 3
                    // rejects, so taskFn runs at most three times.
                    options.retries != null && number >= options.retries -> finish { result.reject(PollingError("Polling retries exceeded")) }
                    else -> scheduler.schedule({ round(number + 1, (delay * options.backoff).toLong()) }, delay, TimeUnit.MILLISECONDS)
                }
            }, { error -> finish { result.reject(error) } })
    }

    private companion object {
        /**
         * One daemon thread serves every PollingFunctor's delays. For example, interval 500 with
         * backoff 2.0 waits 500 ms before round 2, then 1000 ms, then 2000 ms, with fractions
         * truncated by toLong.
         */
        val scheduler = Executors.newSingleThreadScheduledExecutor { Thread(it, "xplat-polling").apply { isDaemon = true } }
    }
}
