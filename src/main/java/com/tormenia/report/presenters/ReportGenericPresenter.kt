package com.tormenia.report.presenters

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import androidx.fragment.app.FragmentActivity
import browser.UrlOpener
import carinfo.AutotekaResponse
import carinfo.ImagesData
import carinfo.VinValidator
import com.tormenia.adapters.details.FieldItem
import com.tormenia.adapters.details.NoteItem
import com.tormenia.adapters.details.PlateItem
import com.tormenia.adapters.details.SpacerItem
import com.tormenia.adapters.details.VehicleData
import com.tormenia.models.ZalvevoMergeResponse
import com.tormenia.models.dtp.DtpResponse
import com.tormenia.models.lanmeno.RestRecord
import com.tormenia.models.lanmeno.RestResponse
import com.tormenia.report.presenters.parsers.RuRegionParser
import com.google.gson.Gson
import reportdata.ReportData
import reportdata.RequestPayload
import ru.dorlabex.arch.domain.common.entities.KartotekaInfo
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.setClickableSpan
import ru.dorlabex.arch.domain.common.ext.buildRegNumImageUrl
import ru.dorlabex.arch.domain.common.ext.makeBold
import ru.dorlabex.arch.domain.common.ext.toUnderlinedHtml
import ru.dorlabex.arch.domain.common.ext.underline
import ru.dorlabex.arch.domain.common.ext.colorize
import ru.dorlabex.arch.domain.common.ext.appendSuffix
import ru.dorlabex.arch.domain.common.ext.resolveColor
import ru.dorlabex.arch.domain.common.ext.dp
import ru.dorlabex.arch.domain.common.interactors.FeatureOpener
import ru.dorlabex.data.ru.cynoria.CynoriaInfo

class ReportGenericPresenter(
    val webViewer: UrlOpener,
    private val regionParser: RuRegionParser,
    private val gson: Gson,
    private val eosagoProvider: FeatureOpener,
    data: ReportData
) : BaseReportPresenter(data) {

    private val localReportRequest: ResponseData? = data.responses["report_request_local"]
    private val remoteReportRequest: ResponseData? = data.responses["report_request_remote"]
    private val zalvevoMergeRequest: ResponseData? =
        data.responses["vin_zalvevo-merge"]
    private val osagoNsisRequest: ResponseData? = data.responses["osago:nsis"]

    private val dtpRequest: ResponseData? = data.dtpResponse
    private val lanmenoRequest: ResponseData? = data.restrictionsResponse
    private val policyData: ResponseData? = data.policyResponse
    private val policyDataOptional: ResponseData? =
        data.optionalPolicyResponse.takeIf { data.isOptionalPolicyEnabled }
    private val policyDataExtra: ResponseData? = data.extraPolicyResponse

    private val autotekaData: ResponseData? =
        data.responses["data:remote:autoteka:data"]

    override fun buildReport(
        context: Context,
        dataList: MutableList<VehicleData>,
        apiRequestInfo: RemoteRequest?
    ) {
        // The parent's items come first, so everything below is appended after them.
        super.buildReport(context, dataList, apiRequestInfo)

        run {
            // Add common paddings
            dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.edge_spacing)))
        }

        localReportRequest?.let { data ->

            val payload: RequestPayload = gson.fromJson(data.body, RequestPayload::class.java)

            // An empty regNumber in the payload counts as absent, so the request's regNumber is
            // used instead.
            val regNum = payload.regNumber?.takeIf { !it.isNullOrEmpty() }
                ?: apiRequestInfo?.regNumber

            if (!regNum.isNullOrEmpty()) {
                dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.spacing_small)))
                dataList.add(
                    PlateItem(
                        plateNumber = buildRegNumImageUrl(regNum),
                        textSize = context.resources.getDimensionPixelSize(R.dimen.plate_text_size)
                    )
                )
                dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.spacing_medium)))
            }

            // A malformed or missing images body yields null, and the image row is skipped without
            // aborting the report.
            val images = runCatching {
                autotekaData?.body?.let { gson.fromJson(it, ImagesData::class.java) }
            }.getOrNull()

            val imageUrl = images?.imageUrl.orEmpty()
            if (imageUrl.isNotEmpty()) {
                dataList.add(
                    PlateItem(
                        plateNumber = imageUrl,
                        isImage = true,
                        isImageSmall = true,
                        textSize = 80,
                    )
                )
                dataList.add(SpacerItem(16.dp))
            }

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
                        0
                    } else {
                        5
                    }
                )
            )

            if (regNum?.isNotEmpty() == true) {
                // The plate image above is added for any non-empty number. A text row is added as
                // well only when the number fails the plate-number check.
                if (!VinValidator.isPlateNumber(regNum)) {
                    dataList.add(FieldItem(title = "Госномер", description = regNum))
                }
            }

            val stsNumber = payload.stsNumber
            if (!stsNumber.isNullOrEmpty()) {
                dataList.add(FieldItem(title = "Номер СТС", description = stsNumber))
            }

            val stsReleaseDate = payload.stsDate
            if (!stsReleaseDate.isNullOrEmpty()) {
                dataList.add(FieldItem(title = "Дата выдачи СТС", description = stsReleaseDate))
            }

            val kartoteka: KartotekaInfo? = payload.kartoteka
            // Only one source note is shown, chosen in priority order: OSAGO, then inspection,
            // then the kartoteka.
            if (payload.isFoundInOsago) {
                // Add a note
                val policyNote = "$vinTitle найден в базе полисов ОСАГО"

                dataList.add(NoteItem(policyNote, 3))
            } else if (!payload.inspectionDate.isNullOrEmpty()) {
                val lanmenoNote =
                    "$vinTitle найден в базе ТО. Дата прохождения ТО: ${payload.inspectionDate}"

                dataList.add(NoteItem(lanmenoNote, 3))
            } else if (kartoteka != null) {
                dataList.add(NoteItem("Данные взяты из картотеки ГИБДД", 3))
            }

            if (!regNum.isNullOrBlank()) {
                // The region name comes from the registration number, so the row needs a non-blank
                // number.
                val name = regionParser.findRegionName(regNum)

                dataList.add(FieldItem(title = "Регистрация собственника", description = name))
            }

            // As with the images, an unparsable osagoJson only drops the average OSAGO price row.
            val osagoInfo: CynoriaInfo? = runCatching {
                gson.fromJson(payload.osagoJson, CynoriaInfo::class.java)
            }.getOrNull()

            osagoInfo?.averagePrice?.takeIf { !it.isNullOrEmpty() }?.let {
                val price = "$it ₽"
                    .underline()
                    .let {
                        SpannableString(it).makeBold()
                    }
                    .setClickableSpan(context) {
                        // The context must be a FragmentActivity, otherwise the cast throws when
                        // the price is tapped.
                        eosagoProvider.open(context as FragmentActivity)
                    }
                    .colorize(Color.parseColor("#1464f6"))

                dataList.add(FieldItem(title = "Средняя стоимость ОСАГО", description = price))
            }
        }

        remoteReportRequest?.let { data ->
            if (data.state == 3 && data.responseCode == 200) {
                val autoteka: AutotekaResponse? =
                    gson.fromJson(data.body, AutotekaResponse::class.java)

                autoteka?.let {
                    dataList.add(FieldItem(title = "Авто", description = it.title))

                    it.fields?.forEach { field ->
                        if (field.name.contains("vin", true)) {
                            return@forEach
                        }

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

        // A non-200 code maps to null, which skips every price and ads row below.
        zalvevoMergeRequest?.let {
            if (it.responseCode == 200) {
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
                dataList.add(FieldItem(title = "Стоимость нового авто", description = item.newPrice.appendSuffix("₽")))
            }

            // Add CAR actions
            zalvevoResult.priceInfo?.let {
                // An empty or null URL means no link row, so the tap handler never opens an empty
                // URL.
                if (!it.adsUrl.isNullOrEmpty()) {
                    dataList.add(FieldItem(
                        title = "Объявления о продаже",
                        description = "Открыть".toUnderlinedHtml()
                            .colorize(context.resolveColor(Attrs.link))
                            .setClickableSpan(context) { webViewer.open(context, it.adsUrl) },
                    ))
                }
            }

            // Add CAR actions
            zalvevoResult.priceInfo?.let {
                if (!it.newAdsUrl.isNullOrEmpty()) {
                    dataList.add(FieldItem(
                        title = "Объявления о продаже новых авто",
                        description = "Открыть".toUnderlinedHtml()
                            .colorize(context.resolveColor(Attrs.link))
                            .setClickableSpan(context) { webViewer.open(context, it.newAdsUrl) },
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

        val combinedData = CombinedData(
            policyData, policyDataOptional, policyDataExtra
        )

        if (!combinedData.isEmpty()) {
            combinedData.getSortedItems()
                .let { source ->
                    val seen = HashSet<String>()

                    // Keeps only the first item for each date and mileage pair, in the order given
                    // by getSortedItems. For example, (2020-01-01, 50000), (2020-01-01, 50000),
                    // (2021-05-01, 80000) leaves two items, and last() then yields "80000 км".
                    return@let source.filterTo(ArrayList()) {
                        seen.add((it.date + "-" + it.mileage))
                    }
                }
                .takeIf { it.isNotEmpty() }
                ?.last()
                ?.takeIf { !it.mileage.isBlank() }
                ?.let {
                    // For example, mileage "80000" becomes "80000 км".
                    val km: String = it.mileage + " км"

                    dataList.add(FieldItem(title = "Последний фиксированный пробег", description = km))
                }
        }

        // Some of the sources are missing
        if (zalvevoMergeRequest == null ||
            dtpRequest == null ||
            lanmenoRequest == null ||
            combinedData.isEmpty() ||
            autotekaData == null
        ) {
            // The summary is added if any one of these sources is absent. A source that is present
            // but failed or empty (for example a non-200 code) does not trigger it.
            addSummary(context, dataList)
        }

        dataList.add(SpacerItem(context.resources.getDimensionPixelSize(R.dimen.edge_spacing)))
    }

    fun addDtpSection(ctx: Context, dataList: MutableList<VehicleData>, data: ResponseData) {
        if (data.responseCode == 200) {
            val dtpResponse = Gson().fromJson(data.body, DtpResponse::class.java)

            // A null parse result or a non-200 status leaves the DTP section out entirely.
            if (dtpResponse != null && dtpResponse.status == 200) {
                val accidents = dtpResponse.result.accidents

                // A null accident list is shown as "Не найдено", the same as an empty one.
                if (!accidents.isNullOrEmpty()) {
                    val numDTP = accidents.size
                    // The plural form is chosen by the count, and the count is also passed as the
                    // format argument.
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

    fun addRestrictionsSection(ctx: Context, dataList: MutableList<VehicleData>, data: ResponseData) {
        // A failed request adds no row at all, not even "Нет ограничений".
        if (data.responseCode != 200) {
            return
        }

        val restResponse: RestResponse? = Gson().fromJson(data.body, RestResponse::class.java)

        // A null response also fails this check, since null != 200. From here on restResponse is
        // smart-cast to non-null.
        if (restResponse?.status != 200) {
            return
        }

        val restricions: List<RestRecord> = restResponse.result.records

        if (restricions.isNotEmpty()) {
            dataList.add(
                FieldItem(
                    title = "Ограничения регистрации",
                    description = "Есть ограничения".colorize(
                        ctx.getColor(Colors.restriction)
                    )
                )
            )
        } else {
            dataList.add(FieldItem("Ограничения регистрации", "Нет ограничений"))
        }
    }
}
