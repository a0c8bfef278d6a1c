/*
 * Turns the registration-restriction part of a report, stored under the "ru-lanmeno" mode key,
 * into a flat list of detail rows for display. The presenter takes that response once when it is
 * built. fillDataList then picks one branch: no response, a successful HTTP response whose parsed
 * JSON holds records, or anything else. Each record becomes a run of labelled fields. A
 * proceedings number found in a record's basis text adds either a clickable link field or a search
 * button, chosen by asField. Every other outcome goes through addRestrictionSections, which
 * appends the "no restrictions" rows and, for non-OK HTTP statuses, a warning built from the VIN.
 */
package com.tormenia.report.presenters

import android.content.Context
import com.tormenia.adapters.details.AvtobotButtonData
import com.tormenia.adapters.details.FieldItem
import com.tormenia.adapters.details.HeaderColoring
import com.tormenia.adapters.details.HeaderItem
import com.tormenia.adapters.details.RecordTitleItem
import com.tormenia.adapters.details.SectionTitleItem
import com.tormenia.adapters.details.SpacerItem
import com.tormenia.adapters.details.SubHeaderItem
import com.tormenia.adapters.details.TextDataItem
import com.tormenia.adapters.details.VehicleData
import com.tormenia.adapters.details.WarningItem
import com.tormenia.models.lanmeno.RestResponse
import com.google.gson.Gson
import report.ReportData
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.clickable
import ru.dorlabex.arch.domain.common.ext.colorize
import ru.dorlabex.arch.domain.common.ext.getColorFromAttr
import ru.dorlabex.arch.domain.common.ext.toUnderlinedHtml
import web.WebLinkOpener
import java.net.HttpURLConnection
import java.util.regex.Pattern

/**
 * vin is used only for the warning row after a non-OK status, asField decides how a found
 * proceedings number is offered, and webViewer is only called from the link in the field form.
 */
class LanmenoRestrictSectionPresenter(
    data: ReportData,
    private val vin: String,
    headerColoring: HeaderColoring?,
    private val asField: Boolean,
    val webViewer: WebLinkOpener
) : DetailsPresenter(data, headerColoring) {

    /**
     * Map lookups for codes not listed here return null, which fillDataList turns into an empty
     * string.
     */
    companion object {
        // Extracts the enforcement proceedings number from the restriction basis text
        private val ipNumberPattern = Pattern.compile(" ИП: (\\d+\\/\\d+\\/\\d+-\\S+) ")

        // Code of the organ that imposed the restriction -> display name
        @JvmField
        val organNames = hashMapOf(
            Pair("0", "не предусмотренный код"),
            Pair("1", "Судебные органы"),
            Pair("2", "Судебный пристав"),
            Pair("3", "Таможенные органы"),
            Pair("4", "Органы социальной защиты"),
            Pair("5", "Нотариус"),
            Pair("6", "ОВД или иные правоохр. органы"),
            Pair("7", "ОВД или иные правоохр. органы (прочие)")
        )

        // Restriction type code -> display name
        @JvmField
        val restrictionNames = hashMapOf(
            Pair("0", ""),
            Pair("1", "Запрет на регистрационные действия"),
            Pair("2", "Запрет на снятие с учета"),
            Pair("3", "Запрет на регистрационные действия и прохождение ГТО"),
            Pair("4", "Утилизация (для транспорта не старше 5 лет)"),
            Pair("5", "Аннулирование")
        )
    }

    /**
     * This is read once at construction, so later changes to the report data are not seen here.
     */
    private val responseData: ResponseData? = data.dataByMode["ru-lanmeno"]

    /**
     * Always appends the section title first, coloured by getStatusColor on the stored response,
     * then rows for exactly one branch; it only appends to dataList and never clears it.
     */
    override fun fillDataList(context: Context, dataList: MutableList<VehicleData>, apiRequestInfo: RemoteRequest?) {
        dataList.add(
            SectionTitleItem(
                "Ограничения регистрации",
                statusColor = getStatusColor(responseData)
            )
        )

        // A missing response goes to addEmptyState, while a present one is judged by its HTTP
        // status code.
        when (val response = responseData) {
            null -> addEmptyState(context, dataList)

            else -> when (response.statusCode) {
                HttpURLConnection.HTTP_OK -> {
                    // A null body leaves restrictionData null and falls through to the
                    // no-restrictions rows; a body Gson cannot parse as RestResponse makes it
                    // throw, and nothing here catches that.
                    val restrictionData = response.body?.let {
                        Gson().fromJson(it, RestResponse::class.java)
                    }

                    // Records are shown only when the JSON code field is also 200 and the list is
                    // non-empty; HTTP 200 with code 404, or with no records, shows the
                    // no-restrictions rows without a warning.
                    if (restrictionData != null && restrictionData.code == 200 && restrictionData.data.records.isNotEmpty()) {
                        dataList.add(
                            SpacerItem(
                                context.resources.getDimensionPixelSize(R.dimen.block_spacing)
                            )
                        )
                        dataList.add(
                            HeaderItem(
                                "Машина в аресте",
                                R.integer.icon_alert,
                                context.resources.getColor(R.color.status_alert),
                                null
                            )
                        )
                        // Each record adds an optional title, eight fields, then spacing and
                        // possibly a link or button, so rows for consecutive records follow one
                        // another in list order.
                        restrictionData.data.records.forEachIndexed { index, restRecord ->
                            if (restrictionData.data.records.size > 1) {
                                // The display number is one-based while the raw zero-based index
                                // is passed on; a lone record gets no title.
                                dataList.add(RecordTitleItem(index, "Запись №${index + 1}"))
                            }
                            dataList.add(
                                FieldItem(context.getString(R.string.restrict_date), restRecord.restrictionDate)
                            )
                            dataList.add(
                                FieldItem(context.getString(R.string.restrict_vehicle_model), restRecord.vehicleModel)
                            )
                            dataList.add(
                                FieldItem(context.getString(R.string.restrict_vehicle_year), restRecord.vehicleYear)
                            )
                            dataList.add(
                                FieldItem(context.getString(R.string.restrict_region), restRecord.regionName)
                            )
                            // Unknown codes show as an empty string, e.g. organ code "9" gives "",
                            // and restriction code "0" is mapped to "" on purpose.
                            dataList.add(
                                FieldItem(context.getString(R.string.restrict_organ), organNames[restRecord.organCode] ?: "")
                            )
                            dataList.add(
                                FieldItem(context.getString(R.string.restrict_type), restrictionNames[restRecord.restrictionCode] ?: "")
                            )
                            dataList.add(
                                FieldItem(context.getString(R.string.restrict_basis), restRecord.basis)
                            )
                            dataList.add(
                                FieldItem(context.getString(R.string.restrict_additional_info), restRecord.additionalInfo)
                            )

                            // The pattern needs a space on both sides, e.g. basis "... ИП:
                            // 12345/21/77001-ИП от ..." yields group "12345/21/77001-ИП", while
                            // the same text ending right after the number does not match.
                            val matcher = ipNumberPattern.matcher(restRecord.basis)
                            if (matcher.find()) {
                                // Only the first match in the basis is used, even if several
                                // numbers appear.
                                val ipNumber = matcher.group(1)

                                // In the field form the number is put into a link, whereas the
                                // button form receives the number itself.
                                if (asField) {
                                    dataList.add(
                                        FieldItem(
                                            "Исполнительное производство",
                                            "Открыть ссылку"
                                                .toUnderlinedHtml()
                                                .colorize(context.getColorFromAttr(R.attr.linkColor)).clickable(context) {
                                                    // The lambda runs on click and uses this record's
                                                    // number and the context captured here.
                                                    webViewer.openUrl(
                                                        context,
                                                        "https://fssp.gov.ru/iss/ip?is%5Bvariant%5D=3&is%5Bip_number%5D=$ipNumber"
                                                    )
                                                }
                                        )
                                    )
                                    // Here the spacer follows the link field, whereas the button
                                    // form puts it before the button; either way a matched record
                                    // ends with block_spacing, never record_spacing.
                                    dataList.add(
                                        SpacerItem(
                                            context.resources.getDimensionPixelSize(R.dimen.block_spacing)
                                        )
                                    )
                                } else {
                                    dataList.add(
                                        SpacerItem(
                                            context.resources.getDimensionPixelSize(R.dimen.block_spacing)
                                        )
                                    )
                                    dataList.add(
                                        AvtobotButtonData(
                                            ipNumber,
                                            8,
                                            context.getColorFromAttr(R.attr.buttonColor),
                                            "Поиск исполнительного производства"
                                        )
                                    )
                                }
                            } else {
                                // Without a match, spacing depends on position: with three
                                // records, records 0 and 1 get record_spacing and record 2 gets
                                // block_spacing.
                                if (index != restrictionData.data.records.size - 1) {
                                    dataList.add(
                                        SpacerItem(
                                            context.resources.getDimensionPixelSize(R.dimen.record_spacing)
                                        )
                                    )
                                } else {
                                    dataList.add(
                                        SpacerItem(
                                            context.resources.getDimensionPixelSize(R.dimen.block_spacing)
                                        )
                                    )
                                }
                            }
                        }
                        // Returning here keeps the no-restrictions rows from being appended after
                        // the records.
                        return
                    }
                    // Reached when the body is null, the JSON code is not 200 or the records are
                    // empty; no warning is shown in these cases.
                    addRestrictionSections(context, dataList, null)
                }
                else -> {
                    // Any other HTTP status, e.g. 404 or 500, shows the same no-restrictions rows
                    // followed by the VIN warning.
                    addRestrictionSections(context, dataList, WarningItem(vin))
                }
            }
        }
    }

    /**
     * Passes one fixed list to addItems; when warning is null, the last two entries are both null,
     * so the extra section spacer only comes paired with the warning.
     */
    private fun addRestrictionSections(context: Context, dataList: MutableList<VehicleData>, warning: VehicleData?) {
        addItems(
            context,
            dataList,
            listOf(
                HeaderItem(
                    "Ограничений рег-ции нет",
                    R.integer.icon_ok,
                    context.resources.getColor(R.color.status_ok),
                    context.resources.getColor(R.color.status_ok)
                ),
                TextDataItem(context.getString(R.string.restrictions_none_hint)),
                SpacerItem(context.resources.getDimensionPixelSize(R.dimen.section_spacing)),
                SubHeaderItem("Суды и приставы"),
                SubHeaderItem("ГИБДД"),
                SubHeaderItem("Таможенные службы"),
                SubHeaderItem("Следственные органы"),
                SubHeaderItem("Органы соц защиты"),
                warning?.let { SpacerItem(context.resources.getDimensionPixelSize(R.dimen.section_spacing)) },
                warning
            )
        )
    }
}
