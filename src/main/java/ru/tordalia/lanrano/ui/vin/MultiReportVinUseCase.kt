/*
 * Decides, once a VIN lookup succeeds, whether to pass the request straight on as a report or to
 * let the user choose between two report types in a dialog. vinFound is the entry point: it reads
 * the pro button state first, and it checks the remote config report mode only when that state is
 * inactive. On both paths, identifiers of 15 characters or fewer must pass checkAvailability from
 * the parent class, and longer ones skip that check. addReportTypeItems fills a builder supplied
 * by the parent with the same two items the dialog shows.
 */
package ru.tordalia.lanrano.ui.vin

import P8.RequestPayload

import V8.ReportMode
import V8.RemoteConfigInteractor
import V8.SharedRxService

import W8.CynoRiaHistorySource
import W8.VinSource

import Y8.MultiReportResult

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.tormenia.dialogs.BaseDesignAppDialog

import io.reactivex.Single

import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.interactors.CarReportInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic

import ru.tordalia.lanrano.R

import w1.ReportDialog
import w1.ReportTypeItem

/**
 * Only three dependencies are kept as properties; the rest are just forwarded to
 * GenericVinUsecase.
 */
class MultiReportVinUseCase(
    ctx: Context,
    sharedRxService: SharedRxService,
    carReportInteractor: CarReportInteractor,
    vinHistoryRepository: VinSource,
    cynoRiaHistoryRepository: CynoRiaHistorySource,
    sessionNumberProvider: Preferences,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor,
    private val remoteConfigInteractor: RemoteConfigInteractor,
    private val proButtonStateLogic: ProButtonStateLogic,
) : GenericVinUsecase(
    ctx,
    sharedRxService,
    carReportInteractor,
    vinHistoryRepository,
    cynoRiaHistoryRepository,
    sessionNumberProvider
) {

    /**
     * Both items share one Bundle holding the request under the "vin" key, so they carry the same
     * payload; ids 1 and 2 are what tell express from full later.
     */
    override fun addReportTypeItems(vin: RequestPayload, rezDialog: ReportDialog.Builder) {
        val reportDialogOpenBunlde = Bundle()
        reportDialogOpenBunlde.putParcelable("vin", vin)
        rezDialog.addExpressItem(
            ReportTypeItem(
                "Экспресс отчет",
                1,
                reportDialogOpenBunlde
            ),
        )
        rezDialog.addFullItem(
            ReportTypeItem(
                "Полный отчет",
                2,
                reportDialogOpenBunlde
            ),
        )
    }

    /**
     * An active pro state always leads to the dialog path whatever the report mode is; the when
     * expression covers exactly the two ReportMode values shown.
     */
    override fun vinFound(act: FragmentActivity, vinString: RequestPayload): Single<MultiReportResult> =
        proButtonStateLogic.proButtonState().flatMap {
            if (it.isActive) multiReportLogic(act, vinString) else when (remoteConfigInteractor.reportMode()) {
                ReportMode.Single -> singleReportLogic(act, vinString)
                ReportMode.Dialog -> multiReportLogic(act, vinString)
            }
        }

    private fun singleReportLogic(act: FragmentActivity, vinString: RequestPayload): Single<MultiReportResult> {
        // Example: a 17-character VIN returns Report at once, while a 12-character value must pass
        // checkAvailability first and otherwise yields Skip.
        return if (vinString.vin.length <= 15) {
            checkAvailability(act).flatMap {
                if (it) {
                    Single.just(MultiReportResult.Report(vinString))
                } else {
                    Single.just(MultiReportResult.Skip)
                }
            }
        } else {
            Single.just(MultiReportResult.Report(vinString))
        }
    }

    /**
     * Uses the same length gate as singleReportLogic, but a request that passes opens the type
     * picker instead of returning Report directly.
     */
    private fun multiReportLogic(act: FragmentActivity, vinString: RequestPayload): Single<MultiReportResult> {
        val reportDialogOpenBunlde = Bundle()
        reportDialogOpenBunlde.putParcelable("vin", vinString)
        // Kept as a local function so the dialog is only built after the gate has passed; the
        // "open" analytics event is tracked every time it runs.
        fun showDialog(): Single<MultiReportResult> {
            extAnalyticsInteractor.track(
                screen = "report_screen",
                params = mapOf("state" to mapOf("pick_report_type_view" to "open"))
            )
            val dialog = ReportDialog.Builder()
                .withIcon(R.drawable.back)
                .withLayout(R.layout.dialog_report_type)
                .withTitle("Выберите тип отчета")
                .withExpressItem(
                    ReportTypeItem(
                        "Экспресс отчет",
                        1,
                        reportDialogOpenBunlde
                    ),
                )
                .addFullItem(
                    ReportTypeItem(
                        "Полный отчет",
                        2,
                        reportDialogOpenBunlde
                    ),
                ).build()
            // Only Selected events pass the filter, and firstOrError turns the first selection
            // into the Single's value, failing if the stream completes without one.
            return BaseDesignAppDialog.show(
                act.supportFragmentManager, dialog, dialogCallbacks()
            )
                .ofType(ReportTypeItem.Selected::class.java)
                .map {
                    // A selected id other than 1 or 2 sends no analytics event but still goes
                    // through handleReportType.
                    if (it.id == 1) {
                        extAnalyticsInteractor.track(
                            screen = "report_screen",
                            params = mapOf("state" to mapOf("pick_report_type_view" to "express"))
                        )
                    } else if (it.id == 2) {
                        extAnalyticsInteractor.track(
                            screen = "report_screen",
                            params = mapOf("state" to mapOf("pick_report_type_view" to "full"))
                        )
                    }
                    handleReportType(it)
                }
                .firstOrError()
        }
        return if (vinString.vin.length <= 15) {
            checkAvailability(act).flatMap {
                if (it) {
                    showDialog()
                } else {
                    Single.just(MultiReportResult.Skip)
                }
            }
        } else {
            showDialog()
        }
    }
}
