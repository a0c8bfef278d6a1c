/*
 * Logs one analytics event when a finished set of report responses holds a failure.
 * checkAllDataLoaded acts only when the number of responses whose mode is in ReportModes.all()
 * equals that list's size. It then signals the subject if any of them has a status other than 200,
 * and process() attaches the logger to that subject.
 */
package ru.tordalia.lanrano.ui.lanmeno

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject
import logging.Logger
import report.ReportModes
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

class LanmenoWarningAnalyticsUseCase(private val analyticsHandler: AnalyticsInteractor) {

    /**
     * A SingleSubject delivers at most one value, so the event is logged at most once per
     * instance.
     */
    private val warningSubject = SingleSubject.create<Unit>()

    fun checkAllDataLoaded(holder: List<ResponseData>) {
        val listData = holder.filter {
            it.mode in ReportModes.all()
        }
        if (listData.size == ReportModes.all().size) {
            // the warning is shown when at least one of the required responses failed
            if (!listData.all { it.statusCode == 200 }) {
                warningSubject.onSuccess(Unit)
            }
            Logger.log("Holder get all lanmeno data")
        }
    }

    fun process(): Disposable {
        return warningSubject.subscribe(
            {
                analyticsHandler.logEvent("LANMENO2_warning_open")
            }, {}
        )
    }
}
