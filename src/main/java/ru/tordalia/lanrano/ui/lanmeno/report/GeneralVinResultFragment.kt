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
import androidx.core.os.bundleOf
import com.tormenia.adapters.details.ActionListener
import com.tormenia.share.report.ShareReportViewModel
import billing.DownloadRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import navigation.DialogRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import repository.DataRepository
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.lanmeno.GeneralVinResultActivity
import ru.tordalia.lanrano.ui.lanmeno.features.setupShareReportFeature
import ru.tordalia.lanrano.ui.lanmeno.sections.v1.BaseReportSectionV1
import ru.tordalia.lanrano.ui.lanmeno.vm.GenericVinResultViewModel
import ru.tordalia.lanrano.ui.lanmeno.vm.ReportSectionInfo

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

    // The item actions (GeneralDetailsAction) are not joined yet; the sections' rows send theirs here.
    val actionListener = object : ActionListener {
        override fun onAction(action: Int, obj: Any) {}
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
        addSections()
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

    /**
     * The bodies of the sections drawn here, as interim rows: those the project has no presenter or
     * section code for (OSAGO, inspections, mileage, recalls, ads, diagnostics, pledges).
     */
    private val bodies = mutableMapOf<ReportSectionInfo, LinearLayout>()

    /** Frames the sections in order; a section with a presenter gets its section fragment. */
    private fun addSections() {
        val container = requireView().findViewById<LinearLayout>(R.id.sections)
        val inflater = LayoutInflater.from(requireContext())
        for (section in viewModel.sectionsProvider.sections()) {
            val view = inflater.inflate(R.layout.item_report_section, container, false)
            view.findViewById<TextView>(R.id.sectionTitle).setText(section.title)
            val body = view.findViewById<LinearLayout>(R.id.bodyLayout)
            container.addView(view)
            val type = section.type
            if (type == null) {
                bodies[section] = body
                continue
            }
            // The title's resource id is unique on the screen and the same when the screen is made
            // again, so a section fragment restored with it finds its frame.
            body.id = section.title
            if (childFragmentManager.findFragmentById(body.id) != null) continue
            val fragment = BaseReportSectionV1().apply {
                arguments = bundleOf("arg:modes" to ArrayList(type.modes), "arg:type" to type, "arg:gibddbot" to false)
            }
            childFragmentManager.beginTransaction().add(body.id, fragment).commit()
        }
    }

    private fun showSections() {
        val isPro = isPro ?: return
        val inflater = LayoutInflater.from(requireContext())
        for ((section, body) in bodies) {
            body.removeAllViews()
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
