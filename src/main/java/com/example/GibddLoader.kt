package com.example

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The older report's GIBDD checks of a VIN (registration history, accidents, wanted, restrictions):
 * each check's answer as it comes, the captcha answers given for them, and the paid requests asked.
 */
class GibddLoader {

    /** A check's answer: its status (200 answered) and the answer's JSON. */
    class Section(private val status: Int, val body: String) {
        fun getStatus() = status
    }

    /** The checks of a VIN so far; whether the user has PRO; the paid requests asked (by mode). */
    class Report(private val vin: String, val isPro: Boolean, val sections: Map<String, Section?>, val requested: Set<Int>) {
        fun getVin() = vin
        fun getHistory() = sections["history"]
        fun getAiusdtp() = sections["aiusdtp"]
        fun getWanted() = sections["wanted"]
        fun getRestricted() = sections["restricted"]
    }

    private val updates = BehaviorSubject.create<Report>()

    /** The captcha answers given for the checks; an empty one is a captcha that failed. */
    val captchaAnswers: PublishSubject<String> = PublishSubject.create()

    @Synchronized
    fun load(pro: ProPresenter, vin: String) = publish(Report(vin, pro.isPro(), emptyMap(), emptySet()))

    /** After a purchase: the checks so far, with the user's PRO state again. */
    @Synchronized
    fun reload(pro: ProPresenter, vin: String) =
        publish(getReport()?.takeIf { it.getVin() == vin }?.let { Report(vin, pro.isPro(), it.sections, it.requested) }
            ?: Report(vin, pro.isPro(), emptyMap(), emptySet()))

    fun getReportUpdates(): Observable<Report> = updates

    fun getReport(): Report? = updates.value

    fun setHistory(section: Section?) = set("history", section)
    fun setAiusdtp(section: Section?) = set("aiusdtp", section)
    fun setWanted(section: Section?) = set("wanted", section)
    fun setRestricted(section: Section?) = set("restricted", section)

    fun set(name: String, section: Section?) = set(mapOf(name to section))

    /**
     * Several checks' answers in one update: the screen builds its rows from each update on a background
     * thread, so updates in quick succession could reach it out of order. Synchronized with the other
     * changes: the answers come on a background thread, a retry's clearing on the main one.
     */
    @Synchronized
    fun set(sections: Map<String, Section?>) {
        val report = getReport() ?: return
        publish(Report(report.getVin(), report.isPro, report.sections + sections, report.requested))
    }

    fun onCaptchaSolved(token: String) = captchaAnswers.onNext(token)

    fun onCaptchaError() = captchaAnswers.onNext("")

    /** The paid requests: a text report, the car's photos, the used-car check, the body's data. */
    fun requestTextReport(vin: String) = request(vin, 1)
    fun requestCarPhoto(vin: String) = request(vin, 2)
    fun requestUsedCarCheck(vin: String) = request(vin, 3)
    fun requestBodyInfo(vin: String) = request(vin, 4)

    @Synchronized
    private fun request(vin: String, mode: Int) {
        val report = getReport()?.takeIf { it.getVin() == vin } ?: return
        publish(Report(vin, report.isPro, report.sections, report.requested + mode))
    }

    private fun publish(report: Report) = updates.onNext(report)
}
