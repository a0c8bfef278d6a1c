/*
 * Fills a report section by having a presenter turn ReportUiData into VehicleData items, then
 * binding each item into the body layout through the first delegate whose item type matches.
 * bindData always clears the views and removes the content margins first, decides from displayMode
 * and the pro flag whether to draw any items, and calls onBindFinished last. The fragment
 * arguments supply the modes, presenter type, extra data bundle and bot flag, so the fragment must
 * be attached with arguments set before binding. Clicks from the delegates go through one shared
 * actionListener to handleAction.
 */
package ru.tordalia.lanrano.ui.lanmeno.sections.v1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.tormenia.adapters.details.ActionListener
import com.tormenia.adapters.details.ListAction
import com.tormenia.adapters.details.VehicleData
import com.tormenia.adapters.details.delegates.*
import com.tormenia.report.presenters.DetailsPresenter
import org.koin.android.ext.android.inject
import com.squareup.picasso.Picasso as ImageLoader
import services.ReportSource
import ru.tordalia.lanrano.ui.lanmeno.DisplayMode
import ru.tordalia.lanrano.ui.lanmeno.ReportUiData
import ru.tordalia.lanrano.ui.lanmeno.sections.GenericReportSection

open class BaseReportSectionV1 : GenericReportSection() {
    /**
     * Image loader handed to every delegate when the delegate list is built.
     */
    private val reportManager: ImageLoader by inject()
    private val reportSource: ReportSource by inject()
    private val presenterFactory: PresenterFactory by inject()

    /**
     * One listener shared by every delegate that takes a callback, so each action code and payload
     * they raise reaches handleAction.
     */
    private val actionListener = object : ActionListener {
        override fun onAction(action: Int, obj: Any) {
            handleAction(action, obj)
        }
    }

    /**
     * Lazy because requireContext() and the arguments behind isLanmenoBot need the fragment
     * attached; both are read once, on the first bindItem, and not re-read later.
     */
    private val delegates: List<DetailDelegate> by lazy {
        val inflater = LayoutInflater.from(requireContext())

        // Order matters: bindItem takes the first delegate whose itemType equals the item's
        // viewType, so if two delegates report the same type, the earlier one wins.
        listOf(
            headerAdapterDelegate(inflater, reportManager),
            simpleTextAdapterDelegate(inflater, reportManager, actionListener),
            ownerHistoryAdapterDelegate(inflater, reportManager),
            keyValueAdapterDelegate(inflater, reportManager),
            dtpDamagePointAdapterDelegate(inflater, reportManager),
            spaceAdapterDelegate(inflater, reportManager),
            retryAdapterDelegate(inflater, reportManager, actionListener),
            ownerHistorySummaryAdapterDelegate(inflater, reportManager),
            iconnedStatusAdapterDelegate(inflater, reportManager),
            buyProAdapterDelegate(inflater, reportManager, actionListener),
            loadingAdapterDelegate(inflater, reportManager),
            requestItemAdapterDelegate(inflater, reportManager, actionListener),
            techRequestAdapterDelegate(inflater, reportManager, actionListener),
            retryProAdapterDelegate(inflater, reportManager, actionListener),
            smallTextAdapterDelegate(inflater, reportManager),
            expertReportAdapterDelegate(inflater, reportManager, actionListener),
            btnAdapterDelegate(inflater, reportManager, actionListener, false, isLanmenoBot),
            finePhotoAdapterDelegate(inflater, reportManager),
            coloredTestAdapterDelegate(inflater, reportManager),
            finesPayAdapterDelegate(inflater, reportManager, actionListener),
            dtpLegendAdapterDelegate(inflater, reportManager),
            headerProAdapterDelegate(inflater, reportManager),
            simpleBtnAdapterDelegate(inflater, reportManager, actionListener),
            vehicleOwnerAdapterDelegate(inflater, reportManager, actionListener),
            btn2AdapterDelegate(inflater, reportManager, actionListener),
            bankRequestAdapterDelegate(inflater, reportManager, actionListener),
            textBtnAdapterDelegate(inflater, reportManager, actionListener),
            photosAdapterDelegate(inflater, reportManager, reportSource),
            checkAdapterDelegate(inflater, reportManager),
            avtobotBuyDelegate(inflater, reportManager, actionListener),
            baseLanmenoBuyDelegate(inflater, reportManager, actionListener),
            iconnedStatusFinesBuyDelegate(inflater, reportManager),
            iconAdapterDelegate(inflater, reportManager),
            imageAdapterDelegate(inflater, reportManager),
            updateSubscriptionAdapterDelegate(inflater, reportManager, actionListener),
            keyIconAdapterDelegate(inflater, reportManager),
            ownerRuAdapterDelegate(inflater, reportManager),
            lanmenoWarningAdapterDelegate(inflater, reportManager, actionListener),
            proPlaceholderAdapterDelegate(inflater, reportManager, actionListener),
            cynoRiaAdapterDelegate(inflater, reportManager, actionListener),
            graphAdapterDelegate(inflater, reportManager),
            emptyAdapterDelegate(inflater, reportManager),
            correctAutoAdapterDelegate(
                inflater,
                reportManager,
                { actionListener.onAction(0, ListAction.LoadMoreAction) },
                { actionListener.onAction(0, ListAction.RetryAction) }
            ),
            lanmenoGptExpertButtonDelegate(inflater, reportManager, actionListener)
        )
    }

    override fun getModes(): List<String> {
        // Reads the mode list stored under "arg:modes". requireArguments throws if the fragment
        // has no arguments.
        return requireArguments().get("arg:modes") as List<String>
    }

    override fun bindData(uiData: ReportUiData) {
        // For example, PRO_ONLY with isPro false gives false, so no items are drawn but the
        // section is still cleared. BOTH always draws and NONE never does.
        val proAvail = when (displayMode) {
            DisplayMode.PRO_ONLY -> uiData.isPro
            DisplayMode.NONE -> false
            DisplayMode.BOTH -> true
            DisplayMode.FREE_ONLY -> !uiData.isPro
        }

        // Clearing before the check leaves the section empty rather than showing old items when it
        // is not available.
        clearViews()
        resetContentLayout()

        if (proAvail) {
            val presenter = createPresenter(uiData)
            val items = mutableListOf<VehicleData>()
            // The presenter appends to items in place, and the list order becomes the order in
            // which views are added.
            presenter.fillDataList(requireContext(), items, uiData.apiRequests)

            items.forEachIndexed { index, item ->
                bindItem(index, item, uiData)
            }
        }

        // Runs even when nothing was bound. The base implementation does nothing.
        onBindFinished()
    }

    fun onBindFinished() {
    }

    // Removes the outer margins of the content view and the body background
    fun resetContentLayout() {
        // The cast requires the content view's parent to give it margin layout params. Assigning
        // the params back below makes the view apply the zeroed margins.
        val cl = binding.content.layoutParams as ViewGroup.MarginLayoutParams
        cl.topMargin = 0
        cl.bottomMargin = 0
        cl.leftMargin = 0
        cl.rightMargin = 0
        binding.content.layoutParams = cl
        binding.bodyLayout.background = null
    }

    val isLanmenoBot: Boolean
        get() = requireArguments().getBoolean("arg:gibddbot")

    fun bindItem(idx: Int, data: VehicleData, uiData: ReportUiData) {
        // Items whose viewType matches no delegate are skipped silently. The index and uiData are
        // not used here.
        val delegate = delegates.firstOrNull { it.itemType() == data.viewType }
        delegate?.bindView(binding.bodyLayout, data)
    }

    open fun createPresenter(uiData: ReportUiData): DetailsPresenter {
        // The presenter type must be stored as a Serializable under "arg:type". A missing
        // "arg:data" bundle becomes Bundle.EMPTY, so the factory is never passed null. Subclasses
        // may override this method to build their own presenter.
        val type = requireArguments().getSerializable("arg:type") as PresenterType
        return presenterFactory.create(
            type,
            uiData,
            requireArguments().getBundle("arg:data") ?: Bundle.EMPTY
        )
    }

    companion object
}
