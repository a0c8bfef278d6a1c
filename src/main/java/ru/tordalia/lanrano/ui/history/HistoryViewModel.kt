/*
 * Adds phone-number and PDF-report history to the base history screen, listed after the VIN and
 * CynoRia sources. Each source pairs a title string, a request code and a loader. The loader opens
 * its data source, reads every row, closes it, and wraps each row in a list item. Deletion runs on
 * the io scheduler without waiting for a result, and both outcomes go to consumers that do
 * nothing.
 */
package ru.tordalia.lanrano.ui.history

import android.annotation.SuppressLint
import com.example.HistorySource
import com.example.HistorySourceLoader
import com.example.HistoryItem
import com.example.PdfReportDataSource
import com.example.PhoneDataSource
import com.example.Schedulers
import com.example.Single
import com.example.VinSource
import ru.tordalia.lanrano.db.HistoryDatabase
import ru.likemobile.checkauto.R

class HistoryViewModel(
    vinSource: VinSource,
    historyDatabase: HistoryDatabase,
    val phoneDataSource: PhoneDataSource,
    val pdfReportDataSource: PdfReportDataSource
) : BaseHistoryViewModel(vinSource, historyDatabase) {

    /**
     * The sources are returned in this order, so phone comes third and PDF fourth.
     */
    override fun createSources(): List<HistorySource> = listOf(
        createVinSource(),
        createCynoRiaSource(),
        createPhoneSource(),
        createPdfSource()
    )

    private fun createPhoneSource(): HistorySource =
        HistorySource(R.string.history_source_phone, PHONE_REQUEST_CODE, object : HistorySourceLoader {
            // The open-read-close steps run only when the Single is subscribed, on the scheduler
            // the subscriber chooses.
            override fun loadItems(): Single<List<HistoryItem>> = Single.create<List<HistoryItem>> { emitter ->
                phoneDataSource.open()
                val data = phoneDataSource.getPhones()
                // The data source is closed before the rows are mapped and emitted.
                phoneDataSource.close()
                emitter.onSuccess(data.map { PhoneItem(it) })
            }

            // The returned Disposable is not kept, so this deletion cannot be cancelled from here.
            @SuppressLint("CheckResult")
            override fun delete(item: HistoryItem) {
                Single.fromCallable {
                    phoneDataSource.open()
                    // Any HistoryItem that is not a PhoneItem throws ClassCastException inside the
                    // callable, and that error reaches PhoneDeleteErrorHandler.
                    phoneDataSource.deleteById((item as PhoneItem).phone.id)
                    phoneDataSource.close()
                }
                    .subscribeOn(Schedulers.io())
                    .subscribe(PhoneDeleteSuccessHandler, PhoneDeleteErrorHandler)
            }
        })

    private fun createPdfSource(): HistorySource =
        HistorySource(R.string.history_source_pdf, PDF_REQUEST_CODE, object : HistorySourceLoader {
            override fun loadItems(): Single<List<HistoryItem>> = Single.create<List<HistoryItem>> { emitter ->
                pdfReportDataSource.open()
                val data = pdfReportDataSource.getPdfReports()
                pdfReportDataSource.close()
                emitter.onSuccess(data.map { PDFReportItem(it) })
            }

            @SuppressLint("CheckResult")
            override fun delete(item: HistoryItem) {
                Single.fromCallable {
                    pdfReportDataSource.open()
                    // Any HistoryItem that is not a PDFReportItem fails the same way and reaches
                    // PdfDeleteErrorHandler.
                    pdfReportDataSource.deleteById((item as PDFReportItem).pdfReport.id)
                    pdfReportDataSource.close()
                }
                    .subscribeOn(Schedulers.io())
                    .subscribe(PdfDeleteSuccessHandler, PdfDeleteErrorHandler)
            }
        })

    companion object {
        private const val PHONE_REQUEST_CODE = 3
        private const val PDF_REQUEST_CODE = 4
    }
}
