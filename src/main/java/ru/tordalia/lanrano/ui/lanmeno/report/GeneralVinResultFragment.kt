package ru.tordalia.lanrano.ui.lanmeno.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.squareup.picasso.Picasso
import com.tormenia.adapters.details.ActionListener
import com.tormenia.adapters.details.VehicleData
import com.tormenia.adapters.details.delegates.*
import com.tormenia.report.presenters.DetailsPresenter
import com.tormenia.report.presenters.LanmenoRestrictSectionPresenter
import com.tormenia.report.presenters.ReportGenericPresenter
import com.tormenia.report.presenters.parsers.RuRegionParser
import com.google.gson.Gson
import ru.dorlabex.arch.domain.common.interactors.EosagoInteractor
import com.tormenia.share.report.ShareReportViewModel
import billing.BillingInfo
import billing.DownloadRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import navigation.DialogRouter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import report.ReportData
import repository.DataRepository
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.lanmeno.GeneralVinResultActivity
import ru.tordalia.lanrano.ui.lanmeno.features.setupShareReportFeature
import ru.tordalia.lanrano.ui.lanmeno.vm.GenericVinResultViewModel
import ru.tordalia.lanrano.ui.lanmeno.vm.ReportSectionInfo
import web.WebLinkOpener

/**
 * The VIN report: starts the sources for the request it was given (argument `vin_request`) and
 * shows what each returned, section by section.
 */
open class GeneralVinResultFragment : CommonFragment(R.layout.fragment_general_vin_result) {

    private val request: RequestPayload by lazy {
        requireArguments().getSerializable(GeneralVinResultActivity.vinKey) as RequestPayload
    }

    private val viewModel: GenericVinResultViewModel by viewModel { parametersOf(request, DataRepository()) }

    private val dialogRouter: DialogRouter by inject()

    private val picasso: Picasso by inject()

    // The item actions (GeneralDetailsAction) are not joined yet.
    private val actionListener = object : ActionListener {
        override fun onAction(action: Int, obj: Any) {}
    }

    /** The row delegates the sections' presenters fill (as BaseReportSectionV1 binds them). */
    private val delegates: List<DetailDelegate> by lazy {
        val inflater = LayoutInflater.from(requireContext())
        listOf(
            headerAdapterDelegate(inflater, picasso),
            simpleTextAdapterDelegate(inflater, picasso, actionListener),
            keyValueAdapterDelegate(inflater, picasso),
            spaceAdapterDelegate(inflater, picasso),
            iconnedStatusAdapterDelegate(inflater, picasso),
            smallTextAdapterDelegate(inflater, picasso),
            btnAdapterDelegate(inflater, picasso, actionListener, false, false),
            lanmenoWarningAdapterDelegate(inflater, picasso, actionListener),
        )
    }

    /** The presenter of a section, for the sections the project has one for. */
    private fun presenter(section: ReportSectionInfo, report: ReportData): DetailsPresenter? = when (section.mode) {
        "ru-lanmeno" -> LanmenoRestrictSectionPresenter(report, request.vin, null, true, WebLinkOpener())
        "report_request_local" -> ReportGenericPresenter(WebLinkOpener(), get<RuRegionParser>(), get<Gson>(), get<EosagoInteractor>(), report)
        else -> null
    }

    private val shareViewModel: ShareReportViewModel by viewModel { parametersOf(viewModel.lanmenoDataRepository) }

    fun viewModel(): GenericVinResultViewModel = viewModel

    fun shareViewModel(): ShareReportViewModel = shareViewModel

    fun showLoading(message: String, onCancel: () -> Unit) = showProgress(onCancel)

    fun hideLoading() = hideProgress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_vin_result, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_share) return super.onOptionsItemSelected(item)
        // The PDF shows the header and the sections; it is made once every source the user may see
        // has answered.
        val views = listOf(requireView().findViewById<View>(R.id.header), requireView().findViewById<View>(R.id.sections))
        shareViewModel.share(request, views) { list, isPro ->
            viewModel.sectionsProvider.sections().filter { !it.paid || isPro }
                .all { section -> list.any { it.mode == section.mode && it.statusCode > 0 } }
        }
        return true
    }

    fun searchParams(): RequestPayload = request

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.header).text = request.vin
        setupShareReportFeature()
        viewModel.load(
            view.findViewById<WebView>(R.id.webView1),
            view.findViewById<WebView>(R.id.webviewAvtoRu),
            view.findViewById<WebView>(R.id.webviewYandex),
            view.findViewById<WebView>(R.id.webviewEpts),
            view.findViewById<WebView>(R.id.webView3),
            emptyMap(),
        )
        // Sections show once the billing state is known; paid sections stay locked for a free user.
        viewModel.vinRequest.observe(viewLifecycleOwner) {
            isPro = it.downloadRequest.isPro
            billingInfo = it
            downloadRequest = it.downloadRequest
            showSections()
        }
        disposables().add(
            viewModel.lanmenoDataRepository.observe().observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
                data = list.associateBy { it.mode }
                showSections()
            }
        )
    }

    private var isPro: Boolean? = null

    private var data: Map<String, ResponseData> = emptyMap()

    private var downloadRequest: DownloadRequest? = null

    private var billingInfo: BillingInfo? = null

    private fun showSections() {
        val isPro = isPro ?: return
        val container = requireView().findViewById<LinearLayout>(R.id.sections)
        container.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        for (section in viewModel.sectionsProvider.sections()) {
            val view = inflater.inflate(R.layout.item_report_section, container, false)
            view.findViewById<TextView>(R.id.sectionTitle).setText(section.title)
            val body = view.findViewById<LinearLayout>(R.id.bodyLayout)
            container.addView(view)
            val presenter = presenter(section, ReportData(request.vin, data, data.values.toList(), billingInfo!!))
            if (presenter != null && !(section.paid && !isPro) && (data[section.mode]?.statusCode ?: 0) > 0) {
                val items = mutableListOf<VehicleData>()
                presenter.fillDataList(requireContext(), items, null)
                items.forEach { item -> delegates.firstOrNull { it.itemType() == item.viewType }?.bindView(body, item) }
                continue
            }
            sectionRows(section, data[section.mode], isPro).forEach { text ->
                val row = inflater.inflate(R.layout.item_report_field, body, false) as TextView
                row.text = text
                // A locked paid section leads to the PRO offer.
                if (section.paid && !isPro) row.setOnClickListener {
                    startActivity(dialogRouter.createIntent(downloadRequest!!, requireActivity(), false))
                }
                body.addView(row)
            }
        }
    }

    private fun sectionRows(section: ReportSectionInfo, data: ResponseData?, isPro: Boolean): List<String> = when {
        section.paid && !isPro -> listOf(getString(R.string.report_locked))
        data == null || data.statusCode <= 0 -> listOf(getString(R.string.report_loading))
        data.statusCode == 404 -> listOf(getString(R.string.report_not_found))
        data.statusCode != 200 -> listOf(getString(R.string.report_failed))
        else -> runCatching { rows(JsonParser.parseString(data.body)) }.getOrDefault(listOf(data.body))
            .ifEmpty { listOf(getString(R.string.report_not_found)) }
    }

    /** The answer's values: a field per row, a record of a list per row. */
    private fun rows(json: JsonElement, key: String? = null): List<String> = when {
        json.isJsonPrimitive -> if (key in serviceKeys) emptyList() else listOf(listOfNotNull(key, json.asString).joinToString(": "))
        json.isJsonArray -> json.asJsonArray.flatMap { item ->
            if (item.isJsonObject) listOf(item.asJsonObject.entrySet().filter { it.value.isJsonPrimitive }
                .joinToString(", ") { it.value.asString })
            else rows(item, key)
        }
        json.isJsonObject -> json.asJsonObject.entrySet().flatMap { rows(it.value, it.key) }
        else -> emptyList()
    }

    companion object {
        private val serviceKeys = setOf("status", "statusCode", "resultCode", "code")
    }
}
