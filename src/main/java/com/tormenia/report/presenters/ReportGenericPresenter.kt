/*
 * Builds the vehicle report as an ordered list of VehicleData rows from the ResponseData entries
 * stored in ReportData.dataByMode. Each source is looked up once by its mode key at construction
 * and is null when absent. buildReport then walks the sources in a fixed order: the local request
 * payload, the remote response, the merge response, the accident and restriction sections, and the
 * mileage records. It appends spacers, plate images, FieldItem rows and notes as it goes. A
 * summary is added when any of the five checked sources is missing, and closing padding is added
 * last.
 */
package com.tormenia.report.presenters

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import androidx.fragment.app.FragmentActivity
import web.WebLinkOpener
import carinfo.AutotekaResponse
import imagedata.ImagesData
import carinfo.VinValidator
import com.tormenia.adapters.details.FieldItem
import com.tormenia.adapters.details.TextDataItem
import com.tormenia.adapters.details.PlateItem
import com.tormenia.adapters.details.SpacerItem
import com.tormenia.adapters.details.VehicleData
import com.tormenia.models.ZalvevoMergeResponse
import com.tormenia.models.RuLanmeno
import com.tormenia.models.lanmeno.RestRecord
import com.tormenia.models.lanmeno.RestResponse
import com.tormenia.report.presenters.parsers.RuRegionParser
import com.google.gson.Gson
import report.ReportData
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.clickable
import ru.dorlabex.arch.domain.common.ext.buildRegNumImageUrl
import ru.dorlabex.arch.domain.common.ext.makeBold
import ru.dorlabex.arch.domain.common.ext.toUnderlinedHtml
import ru.dorlabex.arch.domain.common.ext.underline
import ru.dorlabex.arch.domain.common.ext.colorize
import ru.dorlabex.arch.domain.common.ext.appendSuffix
import ru.dorlabex.arch.domain.common.ext.getColorFromAttr
import ru.dorlabex.arch.domain.common.interactors.EosagoInteractor
import ru.dorlabex.data.ru.cynoria.CynoriaInfo

/**
 * Turns the stored per-source responses into report rows; the output is appended to the caller's
 * list, so row order is the order of the steps in buildReport.
 */
class ReportGenericPresenter(
    val webViewer: WebLinkOpener,
    private val regionParser: RuRegionParser,
    private val gson: Gson,
    private val eosagoProvider: EosagoInteractor,
    data: ReportData
) : BaseReportPresenter(data) {

    /**
     * Each source field is read once from dataByMode when the presenter is built, and stays null
     * when that mode key is absent.
     */
    private val localReportRequest: ResponseData? = data.dataByMode["report_request_local"]
    private val remoteReportRequest: ResponseData? = data.dataByMode["report_request_remote"]
    private val zalvevoMergeRequest: ResponseData? =
        data.dataByMode["vin_zalvevo-merge"]
    private val osagoNsisRequest: ResponseData? = data.dataByMode["osago:nsis"]

    /**
     * Both this field and lanmenoRequest read the same "ru-lanmeno" entry. The body is parsed as
     * RuLanmeno for the accident section and as RestResponse for the restriction section.
     */
    private val dtpRequest: ResponseData? = data.dataByMode["ru-lanmeno"]
    private val lanmenoRequest: ResponseData? = data.dataByMode["ru-lanmeno"]
    /**
     * These three optional sources are merged through CombinedData to find the last recorded
     * mileage.
     */
    private val policyData: ResponseData? = data.dataByMode["probeg"]
    private val policyDataOptional: ResponseData? =
        data.dataByMode["valdenia"]
    private val policyDataExtra: ResponseData? = data.dataByMode["calreria-2-vin"]

    /**
     * The body is parsed as ImagesData for the vehicle photo. A null value here also triggers the
     * summary at the end.
     */
    private val autotekaData: ResponseData? =
        data.dataByMode["data:remote:autoteka:data"]

    override fun buildReport(
        context: Context,
        dataList: MutableList<VehicleData>,
        apiRequestInfo: RemoteRequest?
    ) {
        // The base presenter's rows are added first, so everything below follows them in the list.
        super.buildReport(context, dataList, apiRequestInfo)

        run {
            // Add common paddings
            dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.edge_spacing)))
        }

        // Every local-payload row depends on this parsed RequestPayload, so the whole block is
        // skipped when the local request is absent.
        localReportRequest?.let { data ->

            val payload: RequestPayload = gson.fromJson(data.body, RequestPayload::class.java)

            // An empty plate string in the payload falls through to the plate in apiRequestInfo,
            // the same as a null one.
            val regNum = payload.cynoRia?.takeIf { !it.isNullOrEmpty() }
                ?: apiRequestInfo?.cynoRia

            if (!regNum.isNullOrEmpty()) {
                dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.spacing_small)))
                dataList.add(
                    PlateItem(
                        plateNumber = regNum.buildRegNumImageUrl(),
                        textSize = context.resources.getDimensionPixelSize(R.dimen.plate_text_size)
                    )
                )
                dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.spacing_medium)))
            }

            // runCatching turns a malformed body into null, so a bad image response only drops the
            // photo row instead of aborting the report.
            val images = runCatching {
                autotekaData?.body?.let { gson.fromJson(it, ImagesData::class.java) }
            }.getOrNull()

            val imageUrl = images?.photoUrl.orEmpty()
            if (imageUrl.isNotEmpty()) {
                dataList.add(
                    PlateItem(
                        plateNumber = imageUrl,
                        isImage = true,
                        isImageSmall = true,
                        textSize = 80,
                    )
                )
                dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.block_spacing)))
            }

            // VinValidator decides the wording. vinDesc labels the field row, while vinTitle
            // begins the note sentences added further down.
            val vinDesc = if (VinValidator.isVinCode(payload.vin)) {
                "VIN"
            } else {
                "Номер кузова"
            }

            val vinTitle = if (VinValidator.isVinCode(payload.vin)) {
                "VIN номер"
            } else {
                "Номер кузова"
            }

            // The VIN is highlighted when neither the OSAGO nor the inspection base confirms it
            dataList.add(
                FieldItem(
                    title = vinDesc,
                    description = payload.vin,
                    highlightedTextType = if (payload.isFoundInOsago || !payload.inspectionDate
                            .isNullOrEmpty()
                    ) {
                        // Type 0 is used when either the OSAGO flag or a non-empty inspection date
                        // confirms the identifier.
                        0
                    } else {
                        5
                    }
                )
            )

            // The text plate row is added only when isPlateNumber rejects the value. The plate
            // image above is added for any non-empty value.
            if (regNum?.isNotEmpty() == true) {
                if (!VinValidator.isPlateNumber(regNum)) {
                    dataList.add(FieldItem(title = "Госномер", description = regNum))
                }
            }

            val stsNumber = payload.sts
            if (!stsNumber.isNullOrEmpty()) {
                dataList.add(FieldItem(title = "Номер СТС", description = stsNumber))
            }

            val stsReleaseDate = payload.stsDate
            if (!stsReleaseDate.isNullOrEmpty()) {
                dataList.add(FieldItem(title = "Дата выдачи СТС", description = stsReleaseDate))
            }

            val kartoteka: Boolean = payload.kartoteka
            // Only one note is added, chosen in priority order. For example, a payload with
            // isFoundInOsago true and an inspection date gets only the OSAGO note.
            if (payload.isFoundInOsago) {
                // Add a note
                val policyNote = "$vinTitle найден в базе полисов ОСАГО"

                dataList.add(TextDataItem(policyNote))
            } else if (!payload.inspectionDate.isNullOrEmpty()) {
                val lanmenoNote =
                    "$vinTitle найден в базе ТО. Дата прохождения ТО: ${payload.inspectionDate}"

                dataList.add(TextDataItem(lanmenoNote))
            } else if (kartoteka) {
                dataList.add(TextDataItem("Данные взяты из картотеки ГИБДД"))
            }

            // isNullOrBlank also skips whitespace-only plates, which the earlier isNullOrEmpty
            // checks would let through.
            if (!regNum.isNullOrBlank()) {
                val name = regionParser.findRegionName(regNum)

                dataList.add(FieldItem(title = "Регистрация собственника", description = name))
            }

            // A malformed or missing osagoJson yields null, so the average-price row is simply
            // left out.
            val osagoInfo: CynoriaInfo? = runCatching {
                gson.fromJson(payload.osagoJson, CynoriaInfo::class.java)
            }.getOrNull()

            // An empty averagePrice is treated like a missing one. A value such as "5000" becomes
            // "5000 ₽", underlined, bold, coloured and clickable.
            osagoInfo?.averagePrice?.takeIf { !it.isNullOrEmpty() }?.let {
                val price = "$it ₽"
                    .underline()
                    .let {
                        SpannableString(it).makeBold()
                    }
                    .clickable(context) {
                        // The click handler casts the context, so it must be a FragmentActivity or
                        // the tap throws ClassCastException.
                        eosagoProvider.openEosago(context as FragmentActivity)
                    }
                    .colorize(Color.parseColor("#1464f6"))

                dataList.add(FieldItem(title = "Средняя стоимость ОСАГО", description = price))
            }
        }

        remoteReportRequest?.let { data ->
            if (data.statusCode == 200) {
                val autoteka: AutotekaResponse? =
                    gson.fromJson(data.body, AutotekaResponse::class.java)

                autoteka?.let {
                    dataList.add(FieldItem(title = "Авто", description = it.title))

                    it.fields?.forEach { field ->
                        if (field.name.contains("vin", true)) {
                            return@forEach
                        }

                        // Colons are stripped from the title and it is trimmed. For example, "Год
                        // выпуска:" becomes "Год выпуска".
                        dataList.add(
                            FieldItem(
                                title = field.name.replace(":", "").trim(),
                                description = field.value,
                            )
                        )
                    }
                }
            }
        }

        // The first let maps a 200 response to its result and anything else to null, so the second
        // let runs only for a successful merge.
        zalvevoMergeRequest?.let {
            if (it.statusCode == 200) {
                val merge = gson.fromJson<ZalvevoMergeResponse>(
                    it.body, ZalvevoMergeResponse::class.java
                )

                merge.result
            } else {
                null
            }
        }?.let { zalvevoResult ->
            zalvevoResult.priceInfo?.let { item ->
                // Add the card to the list
                dataList.add(FieldItem(title = "Актуальная стоимость", description = item.currentPrice.appendSuffix("₽")))
                // Both price rows are added together whenever priceInfo exists, even if one of the
                // prices is empty.
                dataList.add(FieldItem(title = "Стоимость нового авто", description = item.newPrice.appendSuffix("₽")))
            }

            // Add CAR actions
            zalvevoResult.priceInfo?.let {
                // Each link row is added only when its URL is non-empty. The click opens that URL
                // through webViewer.
                if (!it.adsUrl.isNullOrEmpty()) {
                    dataList.add(FieldItem(
                        title = "Объявления о продаже",
                        description = "Открыть".toUnderlinedHtml()
                            .colorize(context.getColorFromAttr(R.attr.linkColor))
                            .clickable(context) { webViewer.openUrl(context, it.adsUrl) },
                    ))
                }
            }

            // Add CAR actions
            zalvevoResult.priceInfo?.let {
                if (!it.newAdsUrl.isNullOrEmpty()) {
                    dataList.add(FieldItem(
                        title = "Объявления о продаже новых авто",
                        description = "Открыть".toUnderlinedHtml()
                            .colorize(context.getColorFromAttr(R.attr.linkColor))
                            .clickable(context) { webViewer.openUrl(context, it.newAdsUrl) },
                    ))
                }
            }
        }

        dtpRequest?.let {
            addDtpSection(
                ctx = context,
                dataList = dataList,
                data = it
            )
        }

        lanmenoRequest?.let {
            addRestrictionsSection(
                ctx = context,
                dataList = dataList,
                data = it
            )
        }

        // CombinedData takes all three mileage sources, and isEmpty guards the mileage lookup
        // below.
        val combinedData = CombinedData(
            policyData, policyDataOptional, policyDataExtra
        )

        if (!combinedData.isEmpty) {
            combinedData.sortedItems
                .let { source ->
                    val seen = HashSet<String>()

                    // The filter keeps the first record for each date-mileage pair. For example,
                    // (d1,100), (d1,100), (d2,150) becomes (d1,100), (d2,150). The last remaining
                    // record, here 150, is shown as "150 км".
                    return@let source.filterTo(ArrayList()) {
                        seen.add((it.date + "-" + it.mileage))
                    }
                }
                .takeIf { it.isNotEmpty() }
                ?.last()
                ?.takeIf { !it.mileage.isBlank() }
                ?.let {
                    val km: String = it.mileage + " км"

                    dataList.add(FieldItem(title = "Последний фиксированный пробег", description = km))
                }
        }

        // Some of the sources are missing
        if (zalvevoMergeRequest == null ||
            dtpRequest == null ||
            lanmenoRequest == null ||
            combinedData.isEmpty ||
            autotekaData == null
        ) {
            addSummary(context, dataList)
        }

        // This closing edge padding mirrors the opening spacer added after super.buildReport.
        dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.edge_spacing)))
    }

    /**
     * Adds a single accident row, but only when both the HTTP status and the parsed body status
     * are 200. Otherwise the section is omitted.
     */
    fun addDtpSection(ctx: Context, dataList: MutableList<VehicleData>, data: ResponseData) {
        if (data.statusCode == 200) {
            val dtpResponse = Gson().fromJson(data.body, RuLanmeno::class.java)

            if (dtpResponse != null && dtpResponse.status == 200) {
                val accidents = dtpResponse.accidents

                if (!accidents.isNullOrEmpty()) {
                    val numDTP = accidents.size
                    // The plural form is chosen by the accident count, and the count is also
                    // passed as the format argument. For example, three accidents use the
                    // resource's form for 3.
                    val textDTP = ctx.resources.getQuantityString(
                        R.plurals.accidents,
                        numDTP,
                        numDTP
                    )

                    dataList.add(FieldItem(title = "Участие в ДТП", description = textDTP))
                } else {
                    dataList.add(FieldItem(title = "Участие в ДТП", description = "Не найдено"))
                }
            }
        }
    }

    /**
     * Adds a single restriction row when both the HTTP status and the body's code are 200.
     */
    fun addRestrictionsSection(ctx: Context, dataList: MutableList<VehicleData>, data: ResponseData) {
        if (data.statusCode != 200) {
            return
        }

        val restResponse: RestResponse? = Gson().fromJson(data.body, RestResponse::class.java)

        // A null parse result gives null != 200, which returns early. Past this line restResponse
        // is smart-cast to non-null.
        if (restResponse?.code != 200) {
            return
        }

        val restricions: List<RestRecord> = restResponse.data.records

        // Any non-empty record list is reported as "Есть ограничения" in the alert colour. The
        // number of records is not shown.
        if (restricions.isNotEmpty()) {
            dataList.add(
                FieldItem(
                    title = "Ограничения регистрации",
                    description = "Есть ограничения".colorize(
                        ctx.getColor(R.color.status_alert)
                    )
                )
            )
        } else {
            dataList.add(FieldItem("Ограничения регистрации", "Нет ограничений"))
        }
    }
}
