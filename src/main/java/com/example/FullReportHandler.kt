package com.example

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.tormenia.api.ru.AutoRuApiService
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.tordalia.lanrano.model.history.HistoryResponse

/**
 * The expert report of a VIN: its registration history (kept from an earlier check, else posted by
 * the vehicle-check page), the report's car data from the back end, and the report request (a
 * model to choose first when none is chosen, then the report's generation).
 */
class FullReportHandler(
    private val activity: Activity,
    private val api: AutoRuApiService,
    private val cache: CacheInteractor,
    private val webHandler: VehicleCheckWebHandler,
    private val vin: String,
) : VehicleCheckJsInterface.Listener {

    private val reportData = ReportData()
    private var pageAnswers = BehaviorSubject.create<PageAnswer>()

    fun getReportData(): ReportData = reportData

    /** The history; a check that failed before is asked again from the page. */
    fun loadHistory(): Single<HistoryResult> {
        if (pageAnswers.value?.error != null) {
            pageAnswers = BehaviorSubject.create()
            activity.runOnUiThread { webHandler.reload() }
        }
        val fromPage = pageAnswers.firstOrError().map { it.json ?: throw it.error!! }
        return cache.loadResponse(vin, VehicleCheckJsInterface.HISTORY_MODE)
            .map { if (it.statusCode != 200 || it.body.isEmpty()) throw NoSuchElementException(vin) else it.body }
            .onErrorResumeNext(fromPage)
            .map { json ->
                reportData.history = Gson().fromJson(json, HistoryResponse::class.java)
                HistoryResult(reportData)
            }
    }

    /** The car data the report is made for (model and year from the VIN decoder). */
    fun loadReportInfo(): Single<String> = api.getPdf(vin, "").map { model ->
        if (model.status != 200) throw IllegalStateException("no car data for $vin")
        listOfNotNull(model.parameters["model"], model.parameters["year"]).joinToString(", ")
    }

    /** Without a chosen model the models to choose from (action 1), with one the report's generation (action 2). */
    fun requestReport(request: ReportRequest): Single<ReportResponse> {
        if (request.getModelId().isNotEmpty()) return Single.just(ReportResponse(GENERATE, request, null, emptyList()))
        return api.getPdf(vin, "").map { model ->
            val name = model.parameters["model"] ?: throw IllegalStateException("no car data for $vin")
            val models = listOf(Model(name, listOfNotNull(name, model.parameters["year"]).joinToString(", ")))
            ReportResponse(CHOOSE_MODEL, request, DialogData(activity.getString(R.string.expert_choose_model), models.map { it.getName() }), models)
        }
    }

    override fun onHistory(json: String) = pageAnswers.onNext(PageAnswer(json, null))

    override fun onAccidents(json: String) {
        reportData.accidents = json
    }

    override fun onCheckError(code: Int) = pageAnswers.onNext(PageAnswer(null, CheckError(code)))

    private class PageAnswer(val json: String?, val error: Throwable?)

    /** The page's check failed with this code. */
    class CheckError(val code: Int) : RuntimeException("vehicle check failed: $code")

    /** What the checks found so far. */
    class ReportData {
        internal var history: HistoryResponse? = null
        internal var accidents: String? = null

        fun getHistory(): HistoryResponse? = history

        fun getAccidents(): String? = accidents
    }

    class HistoryResult(private val reportData: ReportData) {
        fun getReportData(): ReportData = reportData
    }

    class Model(private val id: String, private val name: String) {
        fun getId(): String = id
        fun getName(): String = name
    }

    class DialogData(private val title: String, private val items: List<String>) {
        fun getTitle(): String = title
        fun getItems(): List<String> = items
    }

    class ReportResponse(private val action: Int, private val request: ReportRequest, private val dialogData: DialogData?, private val models: List<Model>) {
        fun getAction(): Int = action
        fun getRequest(): ReportRequest = request
        fun getDialogData(): DialogData = dialogData!!
        fun getModels(): List<Model> = models
    }

    /** The report asked for: the e-mail it goes to, the car, its data and the chosen model. */
    class ReportRequest(email: String, vin: String, private val info: String, private var modelId: String) : ReportModels.Request(vin, email, null) {
        fun getModelId(): String = modelId

        fun setSelectedModelId(id: String) {
            modelId = id
        }

        override fun model(): String = modelId

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(email)
            dest.writeString(vin)
            dest.writeString(info)
            dest.writeString(modelId)
        }

        companion object CREATOR : Parcelable.Creator<ReportRequest> {
            override fun createFromParcel(source: Parcel) =
                ReportRequest(source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ReportRequest>(size)
        }
    }

    companion object {
        private const val CHOOSE_MODEL = 1
        private const val GENERATE = 2
    }
}
