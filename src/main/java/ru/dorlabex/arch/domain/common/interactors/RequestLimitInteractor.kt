/*
 * Limits searches per mode using records in LimiterStorage. recordRequest stores a record stamped
 * with the current time, and canSearch counts records against 1-minute and 20-minute windows.
 * showLimitDialog turns the same counts into a wait time and shows a dialog that
 * LimitCountDownTimer counts down.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import androidx.annotation.StringRes
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import dialogs.DialogFactory
import core.DialogWrapper
import core.LimiterStorage
import core.RequestRecord

class RequestLimitInteractor(
        private val limiterStorage: LimiterStorage,
        private val debug: Boolean,
) {

    /**
     * In debug mode storage is never read and every search is allowed.
     */
    fun canSearch(mode: String): Single<Boolean> =
            if (debug) {
                Single.just(true)
            } else {
                limiterStorage
                        .getRequests(mode)
                        .map { result ->
                            val count1min = countRecentRequests(result, mode, TimeUnit.MINUTES.toMillis(1L))
                            val count20min = countRecentRequests(result, mode, TimeUnit.MINUTES.toMillis(20L))
                            // Example: 2 records in the last minute and 14 in the last 20 minutes
                            // allow a search; a third record within the minute blocks it.
                            count1min < 3 && count20min < 15
                        }
            }


    /**
     * secondsLeft receives milliseconds (callers pass millis), so it is divided by 1000; 90000
     * formats as 01:30.
     */
    fun buildLimitMessage(ctx: Context, @StringRes res: Int, secondsLeft: Long) =
            ctx.resources.getString(res, DateUtils.formatElapsedTime(secondsLeft / 1000L))

    /**
     * Picks the first matching record in list order inside the window, which need not be the
     * oldest one.
     */
    private fun findRecentRequest(requests: List<RequestRecord>, mode: String, millis: Long) = requests
            .filter { it.mode == mode }
            .firstOrNull { abs(System.currentTimeMillis() - it.timestamp) < millis }

    /**
     * Only records of the given mode count, and abs counts future timestamps by their distance
     * from now.
     */
    private fun countRecentRequests(requests: List<RequestRecord>, mode: String, millis: Long) = requests
            .filter { it.mode == mode }
            .count { abs(System.currentTimeMillis() - it.timestamp) < millis }

    fun recordRequest(mode: String) {
        limiterStorage.saveRequest(RequestRecord(mode, System.currentTimeMillis()))
    }

    fun showLimitDialog(
            ctx: Context,
            @StringRes message: Int,
            mode: String,
            dialog: DialogFactory<String, () -> Unit, DialogWrapper>
    ) {
        // A failed storage read goes to ShowLimitDialogError instead of showing a dialog.
        limiterStorage.getRequests(mode).subscribe({
            val millis = getWaitTime(it, mode)
            var timer: CountDownTimer? = null
            // The cancel lambda reads timer through the closure, so it cancels the timer assigned
            // on the next line.
            val dialogWrapper: DialogWrapper = dialog.invoke(buildLimitMessage(ctx, message, millis)) { timer?.cancel() }
            timer = LimitCountDownTimer(millis, dialogWrapper, this, ctx, message)
            timer.start()
            dialogWrapper.show()
        }, ShowLimitDialogError)
    }

    /**
     * The 1-minute limit is checked first, so its wait wins when both limits are reached.
     */
    private fun getWaitTime(records: List<RequestRecord>, mode: String): Long {
        val count1min = countRecentRequests(records, mode, TimeUnit.MINUTES.toMillis(1L))
        val count20min = countRecentRequests(records, mode, TimeUnit.MINUTES.toMillis(20L))

        return when {
            // Wait equals the window minus the chosen record's age; a record 20 s old gives 60000
            // - 20000 = 40000 ms.
            count1min >= 3 -> TimeUnit.MINUTES.toMillis(1L) - abs(System.currentTimeMillis() - (findRecentRequest(records, mode, TimeUnit.MINUTES.toMillis(1L))?.timestamp
                    ?: 0L))
            count20min >= 15 -> TimeUnit.MINUTES.toMillis(20L) - abs(System.currentTimeMillis() - (findRecentRequest(records, mode, TimeUnit.MINUTES.toMillis(20L))?.timestamp
                    ?: 0L))
            else -> 0L
        }
    }

    companion object
}
