/*
 * Maps each PresenterType to a new presenter for one report section. GENERIC gets a
 * ReportGenericPresenter over the whole report data, with the region parser, Gson and
 * eosagoInteractor injected here. LANMENO_RESTRICT gets a LanmenoRestrictSectionPresenter built
 * from the report data and the request. Every call builds a fresh presenter with its own
 * WebLinkOpener.
 */
package ru.tordalia.lanrano.ui.lanmeno.sections.v1

import android.os.Bundle
import com.google.gson.Gson
import com.tormenia.report.presenters.DetailsPresenter
import com.tormenia.report.presenters.LanmenoRestrictSectionPresenter
import com.tormenia.report.presenters.ReportGenericPresenter
import com.tormenia.report.presenters.parsers.RuRegionParser
import ru.dorlabex.arch.domain.common.interactors.EosagoInteractor
import ru.tordalia.lanrano.ui.lanmeno.ReportUiData
import web.WebLinkOpener

/** The presenters of the report's sections, and the modes each reads (none: every source). */
enum class PresenterType(val modes: List<String>) {
    GENERIC(emptyList()),
    /**
     * SectionsProvider gives both its restrictions section and its warnings section this same
     * mode.
     */
    LANMENO_RESTRICT(listOf("ru-lanmeno")),
}

/** Makes a section's presenter over the section's data. */
class PresenterFactory(
    private val regionParser: RuRegionParser,
    private val gson: Gson,
    private val eosagoInteractor: EosagoInteractor,
) {
    fun create(type: PresenterType, uiData: ReportUiData, data: Bundle): DetailsPresenter = when (type) {
        PresenterType.GENERIC -> ReportGenericPresenter(WebLinkOpener(), regionParser, gson, eosagoInteractor, uiData.reportData)
        // The VIN comes from the request the report was loaded for, not from the report data.
        PresenterType.LANMENO_RESTRICT ->
            LanmenoRestrictSectionPresenter(uiData.reportData, uiData.requestData.vin, null, true, WebLinkOpener())
    }
}
