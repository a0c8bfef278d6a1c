package ru.tordalia.lanrano.ui.lanmeno.sections

import android.os.Bundle
import android.view.View
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.general.databinding.ViewGenericReportSectionBinding
import ru.tordalia.lanrano.ui.lanmeno.DisplayMode
import ru.tordalia.lanrano.ui.lanmeno.ReportSectionViewModel
import ru.tordalia.lanrano.ui.lanmeno.ReportUiData
import ru.tordalia.lanrano.ui.lanmeno.report.GeneralVinResultFragment
import ru.tordalia.lanrano.ui.lanmeno.vm.BillingProViewModel

/**
 * A section of the VIN report, a child of the report screen: it shows the results of its modes
 * (all when none) from the screen's repository, for the request the screen loads them with.
 */
abstract class GenericReportSection : CommonFragment(R.layout.view_generic_report_section) {

    open val displayMode: DisplayMode = DisplayMode.BOTH

    lateinit var binding: ViewGenericReportSectionBinding

    private val report: GeneralVinResultFragment
        get() = requireParentFragment() as GeneralVinResultFragment

    private val viewModel: ReportSectionViewModel by viewModel { parametersOf(report.viewModel().lanmenoDataRepository) }

    private val billingViewModel: BillingProViewModel by viewModel()

    abstract fun getModes(): List<String>

    abstract fun bindData(uiData: ReportUiData)

    fun clearViews() = binding.bodyLayout.removeAllViews()

    /** The rows' actions are the report screen's. */
    open fun handleAction(action: Int, obj: Any) = report.actionListener.onAction(action, obj)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ViewGenericReportSectionBinding.bind(view)
        viewModel.bindLoadRequests(report.viewModel().lastRequestSubject)
        billingViewModel.state.observe(viewLifecycleOwner) { viewModel.submitPro(it) }
        disposables().add(viewModel.observeReportData(report.searchParams(), getModes()).subscribe { bindData(it) })
    }
}
