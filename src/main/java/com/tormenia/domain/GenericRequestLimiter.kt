/*
 * Limits requests per RequestLimiterMode using timestamped RequestRecords kept in LimiterStorage.
 * recordRequest appends one, canRequest checks the stored list against two sliding windows, and
 * checkAndShowLimit works out how long until a slot frees up and shows a dialog that counts down
 * to it. Each window check compares record times with the clock at the moment it runs.
 */
package com.tormenia.domain

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import app.base.limiter.LimitDialog
import app.base.limiter.LimiterStorage
import app.base.limiter.RequestRecord
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class GenericRequestLimiter(private val limiterStorage: LimiterStorage) {

    // at most 3 requests per minute and 15 requests per 20 minutes
    fun canRequest(mode: RequestLimiterMode): h.e.w<Boolean> {
        // The lambda allows a request only if both windows are under their limit, so 3 requests in
        // the last minute block even with fewer than 15 in twenty minutes.
        return limiterStorage.dataItems(mode)
                .A { list ->
                    list.countRequests(mode, TimeUnit.MINUTES.toMillis(1)) < 3 &&
                            list.countRequests(mode, TimeUnit.MINUTES.toMillis(20)) < 15
                }
    }

    fun List<RequestRecord>.countRequests(mode: RequestLimiterMode, duration: Long): Int {
        var requestCount = 0

        val requestsWithTimes = filter { it.mode == mode }
        if (requestsWithTimes.isNotEmpty()) {
            requestsWithTimes.forEach { time ->
                val current = System.currentTimeMillis()
                // abs makes records dated ahead of the clock count too. With now at 100000 and a
                // duration of 60000, records at 70000 and 30000 are 30000 and 70000 ms old, so the
                // count is 1.
                val millisDiff = abs(current - time.timestamp)
                if (millisDiff < duration) {
                    requestCount++
                }
            }
        }

        return requestCount
    }

    fun recordRequest(mode: RequestLimiterMode) {
        limiterStorage.addItem(RequestRecord(mode, System.currentTimeMillis()))
    }

    fun checkAndShowLimit(context: Context, errorMessageResId: Int,
                          mode: RequestLimiterMode,
                          dialog: (String, () -> Unit) -> LimitDialog) {
        limiterStorage.dataItems(mode).J({ list ->
            val millisToWait = remainingWaitMillis(list, mode)

            // Declared before the dialog so the dismiss callback can cancel it, and the lambda
            // reads the variable when called, by which time it is assigned.
            var timer: CountDownTimer? = null

            val limitDialog = dialog(
                    formatWaitMessage(context, errorMessageResId, millisToWait),
                    { timer?.cancel() }
            )


            // Ticks once a second, rewriting the message with the time left, and dismisses the
            // dialog when the wait runs out.
            timer = object : CountDownTimer(millisToWait, 1000) {
                override fun onFinish() {
                    if (limitDialog.isShowing())
                        limitDialog.dismiss()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (limitDialog.isShowing())
                        limitDialog.updateMessage(formatWaitMessage(context, errorMessageResId, millisUntilFinished))
                }
            }

            timer.start()
            limitDialog.show()
        }, { })
    }

    private fun remainingWaitMillis(list: List<RequestRecord>, mode: RequestLimiterMode): Long {
        var millisToWait = 0L

        list.countRequests(mode, TimeUnit.MINUTES.toMillis(1)).also { requestsLastOneMinute ->
            list.countRequests(mode, TimeUnit.MINUTES.toMillis(20)).also { requestsLastTwentyMinutes ->
                if (requestsLastOneMinute >= 3) {
                    list.findRequestWithin(mode, TimeUnit.MINUTES.toMillis(1)).also { timestamp ->
                        millisToWait = TimeUnit.MINUTES.toMillis(1) - abs(System.currentTimeMillis() - (timestamp?.timestamp ?: 0L))
                    }
                } else if (requestsLastTwentyMinutes >= 15) {
                    list.findRequestWithin(mode, TimeUnit.MINUTES.toMillis(20)).also { timestamp ->
                        millisToWait = TimeUnit.MINUTES.toMillis(20) - abs(System.currentTimeMillis() - (timestamp?.timestamp ?: 0L))
                    }
                }
            }
        }
        return millisToWait
    }

    private fun List<RequestRecord>.findRequestWithin(mode: RequestLimiterMode, duration: Long): RequestRecord? {
        return filter { it.mode == mode }.find { abs(System.currentTimeMillis() - it.timestamp) < duration }
    }

    companion object

    private fun formatWaitMessage(context: Context, errorMessageResId: Int, millisToWait: Long):
            String {
        // The resource string takes the wait as elapsed-time text in seconds, for example 40000 ms
        // gives "00:40".
        return context.resources.getString(errorMessageResId,
                DateUtils.formatElapsedTime(millisToWait / 1000))
    }
}
