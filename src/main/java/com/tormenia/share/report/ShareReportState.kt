package com.tormenia.share.report

import android.content.Intent

/** Where sharing the report stands: nothing, making the file, failed, or the share intent ready. */
sealed class ShareReportState {
    object ShareHidden : ShareReportState()
    object ShareLoading : ShareReportState()
    data class ShareFailure(val error: Throwable) : ShareReportState()
    data class ShareReady(val intent: Intent) : ShareReportState()
}

/** Not every source has answered yet. */
class ErrorDataNotLoaded : Exception()

/** Only a PRO user may share this report. */
class ErrorUserNotPro : Exception()
