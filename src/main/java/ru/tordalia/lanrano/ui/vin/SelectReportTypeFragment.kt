/*
 * Shows a bottom sheet where the user picks an express or a full report for the request in the
 * fragment's arguments, and sends that choice back over a shared Rx subject. The caller must put a
 * RequestPayload under "vin" and a String under "tag", and the tag selects which subject gets the
 * ReportSelected event. Opening the sheet logs an analytics event, and each choice logs its own
 * event before the sheet dismisses itself.
 */
package ru.tordalia.lanrano.ui.vin

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.tormenia.dialogs.GenericBottomSheetDialog
import com.squareup.picasso.Picasso as ImageLoader
import core.SharedRxService
import event.ReportEvent
import org.koin.android.ext.android.inject
import request.RequestPayload
import ru.dorlabex.arch.domain.common.ext.buildRegNumImageUrl
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.databinding.SelectReportTypeDialogBinding
import viewbinding.ViewBindingDelegate

class SelectReportTypeFragment : GenericBottomSheetDialog() {
    val binding by ViewBindingDelegate(SelectReportTypeDialogBinding::class.java, this)

    private val buttonStateLogic by inject<ProButtonStateLogic>()
    /**
     * Read lazily, so the cast happens on first use. It throws if the arguments are missing or
     * "vin" holds a different type.
     */
    val request by lazy { requireArguments().getSerializable("vin") as RequestPayload }
    /**
     * The !! makes a missing "tag" argument fail on the first click instead of emitting to a wrong
     * subject.
     */
    private val rxTag by lazy { requireArguments().getString("tag")!! }

    private val imageLoader by inject<ImageLoader>()
    private val reportRelay by inject<SharedRxService>()
    private val analyticsInteractor by inject<AnalyticsInteractor>()

    override val layoutId = R.layout.select_report_type_dialog

    override fun initView(view: View) = with(binding) {
        title.text = request.displayText()
        // The plate image is loaded only when gosNumber is non-null and non-empty, so cynoRia
        // keeps its layout content otherwise.
        request.gosNumber()?.takeIf { it.isNotEmpty() }?.let {
            imageLoader.load(it.buildRegNumImageUrl()).into(cynoRia)
        }

        simpleReport.onClick {
            analyticsInteractor.logEvent(
                "report_screen", mapOf("state" to mapOf("pick_report_type_view" to "express"))
            )
            // Type code 1 means express and 2 means full. The whole arguments bundle goes with the
            // event, so the receiver gets back everything the caller passed in.
            reportRelay.subject(rxTag).onNext(ReportEvent.ReportSelected(1, requireArguments()))
            // The state-loss variant keeps a click that arrives after the state is saved from
            // throwing.
            dismissAllowingStateLoss()
        }

        fullReport.onClick {
            analyticsInteractor.logEvent(
                "report_screen", mapOf("state" to mapOf("pick_report_type_view" to "full"))
            )
            reportRelay.subject(rxTag).onNext(ReportEvent.ReportSelected(2, requireArguments()))
            dismissAllowingStateLoss()
        }

        price.isVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsInteractor.logEvent(
            "report_screen", mapOf("state" to "pick_report_type_view")
        )
    }

}
