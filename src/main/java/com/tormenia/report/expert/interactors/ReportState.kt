package com.tormenia.report.expert.interactors

import android.webkit.WebView
import avtoru.AvtoRuReport
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

/** What the auto.ru load answers: the report, a captcha asked, the site blocking, or no report. */
sealed class ActionListener {
    data class Found(val data: AvtoRuReport) : ActionListener()
    object CaptchaRequired : ActionListener()
    object Blocked : ActionListener()
    object NotFound : ActionListener()
}

/** Where the auto.ru report fetch is: started, waiting on the user (captcha), found, or empty. */
sealed class ReportState {
    object Started : ReportState()
    object Loading : ReportState()
    data class Success(val data: AvtoRuReport) : ReportState()
    object Empty : ReportState()
}

/** The auto.ru report through the page (with its captcha) as states; a blocked site fails it. */
fun AvtoRuInteractor.fetchReport(vin: String, webView: WebView, analyticsHandler: AnalyticsInteractor?): Subject<ReportState> =
    ReplaySubject.create<ReportState>().also { states ->
        loadWithCaptcha(vin, webView, analyticsHandler).flatMap {
            when (it) {
                is ActionListener.Found -> Observable.just(ReportState.Success(it.data))
                ActionListener.CaptchaRequired -> Observable.just(ReportState.Loading)
                ActionListener.NotFound -> Observable.just(ReportState.Empty)
                ActionListener.Blocked -> Observable.error(IllegalStateException("auto.ru blocked the check"))
            }
        }.startWith(ReportState.Started).subscribe(states)
    }
