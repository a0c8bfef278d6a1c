/*
 * Drives a VIN lookup. When report items exist, it shows a dialog summarising the newest item's
 * owner data and maps the pressed button to a result. Otherwise a subclass fetches the result
 * directly. A Regular or Expert result leads to open, which saves the request to history and then
 * asks the report interactor to open a regular or expert report. Subclasses supply the fetch path
 * and extend the dialog builder before it is shown, and a separate confirmation dialog is exposed
 * as a Single of Boolean.
 */
package ru.tordalia.lanrano.ui.vin

import report.ReportItem
import request.RequestPayload
import service.SharedRxService
import history.HistorySource
import history.VinSource
import usecase.ActionListener
import usecase.VinResult
import model.HistoryItem
import android.content.Context
import android.text.Html
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.tormenia.dialogs.BaseDesignAppDialog
import resources.DialogIcons
import resources.StringResources
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.ext.observeOnMain
import ru.dorlabex.arch.domain.common.ext.subscribeOnIo
import ru.dorlabex.arch.domain.common.interactors.CarReportInteractor
import dialog.DialogEvent
import dialog.DialogParams

/**
 * Holds the shared collaborators; subclasses implement fetchWithoutOwner and configureDialog, the
 * two hooks that handle and showOwnerDialog call.
 */
abstract class GenericVinUsecase(
    val ctx: Context,
    val sharedRxService: SharedRxService,
    val carReportInteractor: CarReportInteractor,
    val vinHistoryRepository: VinSource,
    val cynoRiaHistoryRepository: HistorySource,
    val sessionNumberProvider: Preferences
) : ActionListener {

    abstract fun fetchWithoutOwner(act: FragmentActivity, vinString: RequestPayload): Single<VinResult>
    abstract fun configureDialog(vin: RequestPayload, rezDialog: DialogParams.Builder)

    override fun handle(
        act: FragmentActivity,
        vinRequestData: RequestPayload,
        data: List<ReportItem>
    ): Single<Unit> =
        (if (data.isEmpty()) fetchWithoutOwner(act, vinRequestData)
        else showOwnerDialog(act, vinRequestData, data))
            .flatMap {
                // A None result or any other subtype ends the chain with Unit without saving
                // history or opening a report.
                when (it) {
                    is VinResult.Regular -> open(act, vinRequestData, false)
                    is VinResult.Expert -> open(act, vinRequestData, true)
                    else -> Single.just(Unit)
                }
            }


    /**
     * The Single from openReport is subscribed only after the history Completable completes, and
     * its value is discarded to Unit.
     */
    override fun open(act: FragmentActivity, vinRequestData: RequestPayload, expert: Boolean): Single<Unit> =
        saveHistory(vinRequestData)
            .andThen(carReportInteractor.openReport(act, vinRequestData, expert).map { })


    /**
     * Emits true on confirm and false on decline or dismiss; subscribing on the main thread makes
     * the dialog get built there.
     */
    fun askConfirmation(ctx: Context): Single<Boolean> = Single
        .create<Boolean> { emitter ->
            showConfirmDialog(ctx, emitter)
        }
        .subscribeOn(AndroidSchedulers.mainThread())

    companion object {
        private fun showConfirmDialog(ctx: Context, emitter: SingleEmitter<Boolean>) {
            AlertDialog.Builder(ctx).apply {
                h(StringResources.CONFIRM_CHECK)
                p("Проверить") { _, _ -> onConfirm(emitter) }
                k("Отмена") { _, _ -> onDecline(emitter) }
                l { onDismiss(emitter) }
            }.t()
        }

        private fun onConfirm(emitter: SingleEmitter<Boolean>) {
            if (!emitter.isDisposed)
                emitter.onSuccess(true)
        }

        private fun onDecline(emitter: SingleEmitter<Boolean>) {
            if (!emitter.isDisposed)
                emitter.onSuccess(false)
        }

        // A dismiss that follows a button click has no effect, since a Single delivers only its
        // first success; the isDisposed checks skip emitting once the subscriber is gone.
        private fun onDismiss(emitter: SingleEmitter<Boolean>) {
            if (!emitter.isDisposed)
                emitter.onSuccess(false)
        }
    }

    fun showOwnerDialog(act: FragmentActivity, vin: RequestPayload, data: List<ReportItem>): Single<VinResult> {

        val builder = StringBuilder()

        // first() throws on an empty list; handle only calls this with non-empty data.
        val last = data
            .sortedWith(ReportDateComparator())
            .first()
        // Null or empty parts are filtered out before joining with spaces, so with no brand the
        // bold span holds only the model.
        val text = listOf("<b>", last.brand, last.model, "</b>")

        text.filter { it.isNullOrEmpty() != true }.joinTo(builder, " ")
        builder.append("<br/>")
        builder.append("Для данного автомобиля были найдены данные о владельце актуальные на ${last.date}: ")

        // Only labels whose values are not null or blank are comma-joined; e.g. only owner and
        // phone set gives two labels. The values themselves never enter the message.
        mapOf("ФИО владельца" to last.owner,
            "дата рождения" to last.birthDate,
            "номер телефона" to last.phone,
            "стоимость авто по ДКП" to last.dkpCost,
            "гос номер" to last.gosNumber,
            "СТС" to last.sts,
            "ПТС" to last.pts)
            .filterValues { !it.isNullOrBlank() }
            .keys.joinTo(builder, ", ")

        builder.append(". Данные доступны в блоке \"Базы ГИБДД (неофиц)\"")

        val rezDialog = DialogParams.Builder()
            .setTitle("Найдены данные по владельцу этого авто")
            .setIcon(DialogIcons.WARNING)
            .setMessage(Html.fromHtml(builder.toString()))
        // The subclass hook runs after the base title, icon and message are set on the builder.
        configureDialog(vin, rezDialog)

        val observable: Observable<DialogEvent.ButtonClick> = BaseDesignAppDialog
            .show(act.supportFragmentManager, rezDialog.build(), sharedRxService)
            .ofType(DialogEvent.ButtonClick::class.java)
        // Only button clicks count and the first one decides the result; if the event stream ends
        // without a click, firstOrError fails the Single with NoSuchElementException.
        return observable.map(this::buttonToResult).firstOrError()
    }

    fun buttonToResult(button: DialogEvent.ButtonClick): VinResult {
        // The click's extras must carry a "vin" payload; a missing one throws NullPointerException
        // through !!.
        val vin = button.extras.getParcelable<RequestPayload>("vin")!!
        // Ids 1 and 300 both give Regular, 2 gives Expert, and any other id gives None, which
        // handle treats as no action.
        return when (button.buttonId) {
            1 -> VinResult.Regular(vin)
            2 -> VinResult.Expert(vin)
            300 -> VinResult.Regular(vin)
            else -> VinResult.None
        }
    }

    // Requests with a plate number go to the plate history, the rest to the VIN history
    fun saveHistory(vin: RequestPayload): Completable {
        // A non-blank gosNumber saves a HistoryItem with the current time, an empty string field
        // and ownerName defaulting to empty; a null or blank one saves vinCode alone.
        val saveMethod = vin.gosNumber
            ?.takeIf { it.isNotBlank() }
            ?.let { cynoRia ->
                cynoRiaHistoryRepository.save(
                    HistoryItem(cynoRia, vin.vinCode, System.currentTimeMillis(), "", vin.ownerName ?: "", vin.region))
            }
            ?: vinHistoryRepository.save(vin.vinCode)

        // onErrorComplete swallows save errors, so a failed save never blocks opening the report;
        // the session number increments only after the save finishes or fails.
        return saveMethod
            .onErrorComplete()
            .subscribeOnIo()
            .observeOnMain()
            .andThen(Completable.fromCallable { sessionNumberProvider.incrementSessionNumber() })
    }

    // Newest report date first
    private class ReportDateComparator : Comparator<ReportItem> {
        /**
         * Arguments are swapped so later dates sort first; because compareValues ranks null below
         * non-null, items with null dates end up last.
         */
        override fun compare(left: ReportItem, right: ReportItem): Int = compareValues(right.date, left.date)
    }
}
