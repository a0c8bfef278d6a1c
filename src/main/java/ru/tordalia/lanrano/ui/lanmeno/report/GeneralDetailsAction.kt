/*
 * Routes a click from the report's details list by testing the clicked object's runtime type in a
 * single if-else chain; the action number parameter is never read. Depending on the type, a branch
 * opens a dialog, page or activity, forwards the click to the view model, or starts a PDF
 * download. Each download subscription is added to disposables(). The private confirm handler
 * validates the number typed into the entry dialog. Only a valid number closes the dialog and is
 * passed to the view model for loading.
 */
package ru.tordalia.lanrano.ui.lanmeno.report

import zalvevo.ZalvevoMergeRequest
import complectations.ZalvevoItem
import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.auto.gpt.SelectGptTopicDialog
import com.tormenia.adapters.details.ServiceItem
import com.tormenia.adapters.details.GptTopicItem
import com.tormenia.adapters.details.DiagnosticBannerItem
import com.tormenia.adapters.details.ZalvevoAction
import com.tormenia.adapters.details.DownloadPdfItem
import com.tormenia.adapters.details.ReloadItem
import com.tormenia.adapters.details.VehicleAction
import com.tormenia.adapters.details.ListAction
import com.tormenia.adapters.details.VinSearchItem
import com.tormenia.adapters.details.AvtobotButtonData
import com.tormenia.adapters.details.ScrollToTopItem
import com.tormenia.adapters.details.RatingItem
import com.tormenia.adapters.details.OpenDetailsItem
import com.tormenia.fines.free.FreeShtrafActivity
import com.tormenia.models.ZalvevoMergeResponse
import com.tormenia.report.presenters.CommentItem
import com.tormenia.report.presenters.LinkItem
import com.tormenia.report.presenters.CynoriaEnterItem
import com.tormenia.report.presenters.DownloadItem
import com.tormenia.report.presenters.SectionsItem
import com.tormenia.report.presenters.KartotekaItem
import com.tormenia.report.presenters.NextItem
import com.tormenia.report.presenters.PrevItem
import ru.tordalia.lanrano.activity.WebActivityVinSearchByVIN
import ru.tordalia.lanrano.R
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.tordalia.lanrano.general.databinding.DialogCynoriaEnterBinding
import ru.tordalia.lanrano.ui.comment.CreateCommentActivity
import java.util.concurrent.atomic.AtomicReference
import logging.Logger

/**
 * Only the first matching branch runs, and an object matching none of the types is ignored.
 */
fun GeneralVinResultFragment.handleDetailsAction(action: Int, obj: Any) {
    if (obj is GptTopicItem) {
        gptAnalytics().logOpen()
        SelectGptTopicDialog().show(childFragmentManager, "gpt")
    } else if (obj is LinkItem) {
        val bind = DialogCynoriaEnterBinding.inflate(LayoutInflater.from(context))
        // getButton is called after show(), because an AlertDialog's buttons exist only once it is
        // shown.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(bind.root)
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .show()
        // The positive button is overridden so the dialog stays open while the number is invalid.
        dialog.getButton(-1).setOnClickListener { v -> onCynoriaConfirmClick(bind, this, dialog, v) }
    } else if (obj is CynoriaEnterItem) {
        urlOpener().openPage(requireActivity(), obj.url, false)
    } else if (obj is VehicleAction) {
        analyticsInteractor().logEvent("LANMENO2_warning_tap_button")
        urlOpener().openPage(requireActivity(), "https://гибдд.рф/check/auto#" + searchParams().vin, false)
    } else if (obj is DownloadItem) {
        // The indicator is hidden in both the success and the error callback, so it ends with the
        // download either way.
        showProgress {}
        disposables().add(documentInteractor().downloadPdf(obj.documentId)
            .applySchedulers()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoading()
                urlOpener().openDocument(requireActivity(), it, true)
            }, {
                hideLoading()
                AlertDialog.Builder(requireActivity())
                    .setMessage("Не удалось скачать документ, повторите попытку позже или обратитесь в техподдержку")
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .show()
            }))
        // This logs right after subscribing, before the download has finished.
        Logger.log("Download pdf $obj")
    } else if (obj is KartotekaItem) {
        val urlKartoteka = kartotekaConfig().kartotekaUrl()
        analyticsInteractor().logEvent("open_kartoteka_url", mapOf("url" to urlKartoteka))
        urlOpener().openUrl(requireActivity(), urlKartoteka)
    } else if (obj is NextItem) {
        viewModel().showNext()
    } else if (obj is PrevItem) {
        viewModel().showPrevious()
    } else if (obj is SectionsItem) {
        val intent = Intent(requireView().context, FreeShtrafActivity::class.java)
        intent.putExtra("extra:from:sections", true)
        startActivityForResult(intent, 777)
    } else if (obj is ZalvevoAction) {
        // A payload of any other type makes this branch do nothing.
        val complResponse = obj.payload as? ZalvevoMergeResponse
        if (complResponse != null) {
            // Builds one item per complectation key that also has a URL, and keys without a URL
            // are dropped. For example, complectations {a, b} with urls {a} yield only the item
            // for a.
            val compl =
                complResponse.complectations.entries.mapNotNull { entry ->
                    complResponse.urls[entry.key]?.let { url ->
                        ZalvevoItem(url, entry.key, entry.value)
                    }
                }
            // A copy of the view model's request, not the stored instance, is wrapped in the
            // AtomicReference passed to showComplectations.
            val orderInfo = viewModel().zalvevoMerge?.copy()
            // Without a request from the view model, no zalvevo dialog opens.
            if (orderInfo != null) {
                showComplectations(compl.toMutableList(), AtomicReference<ZalvevoMergeRequest>(orderInfo))
            }
        }
    } else if (obj is ListAction.LoadMoreAction) {
        viewModel().answerCorrectCarYes()
    } else if (obj is ListAction.RetryAction) {
        viewModel().answerCorrectCarNo()
    } else if (obj is ScrollToTopItem) {
        // The target y equals the header's height, so the scroll stops just below the header; a
        // 300 px header gives y = 300.
        requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.scrollView)
            .smoothScrollTo(0, requireView().findViewById<View>(R.id.header).height)
    } else if (obj is DownloadPdfItem) {
        // Unlike the DownloadItem branch, no progress indicator is shown while this download runs.
        val disposable = documentInteractor()
            .downloadPdf(obj.url).applySchedulers()
            .subscribe({ urlOpener().openDocument(requireActivity(), it, true) }, {
                AlertDialog.Builder(requireActivity())
                    .setMessage("Не удалось скачать документ, повторите попытку позже или обратитесь в техподдержку")
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .show()
            })
        disposables().add(disposable)
    } else if (obj is CommentItem) {
        var intent = Intent(activity, CreateCommentActivity::class.java)
        intent.putExtra("extra_title", obj.title)
        intent.putExtra("extra_vin", searchParams().vin)
        startActivity(intent)
    } else if (obj is ServiceItem) {
        // Known ids map to service keys for openService, while 9 reloads the report instead.
        // Unlisted ids such as 6 or 7 do nothing.
        when (obj.actionId) {
            1 -> openService("probeg")
            2 -> openService("tech")
            3 -> openService("vendorReturn2")
            5 -> openService("vin_zalvevo")
            8 -> openService("taxi")
            9 -> viewModel().reload()
            12 -> openService("lizing")
            4 -> openService("bank")
            14 -> openService("data:remote:epts:html")
        }
    } else if (obj is RatingItem) {
        analyticsInteractor().logEvent("rating", mapOf("state" to "rate_tap"))
            // The rating view is refreshed now and again 11000 ms later through the fragment's
            // handler.
            ratingTracker().onRateTap()
            ratingView().update()
            handler().postDelayed({
                ratingView().update()
            }, 11000)
    } else if (obj is ReloadItem) {
        viewModel().reload()
    } else if (obj is VinSearchItem) {
        // The result returns to the fragment's activity-result callback with request code 666.
        startActivityForResult(
            WebActivityVinSearchByVIN.newIntent(
                activity,
                obj.vin,
                ""
            ), 666
        )
    } else if (obj is DiagnosticBannerItem) {
        urlOpener().openUrl(
            requireActivity(),
            "http://partner.example/?utm_source=app&utm_campaign=reklama"
        )
    } else if (obj is AvtobotButtonData) {
        // Ids 2 and 6 open the same URL, and unlisted ids do nothing.
        when (obj.actionId) {
            2 -> {
                urlOpener().openUrl(requireActivity(), "http://partner.example/?utm_source=app&utm_campaign=reklama")
            }

            3 -> {
                urlOpener().openUrl(requireActivity(), resources.getString(R.string.service_url))
            }

            5 -> {
                featureOpener().openEosago(requireActivity())
            }

            6 -> {
                urlOpener().openUrl(requireActivity(), "http://partner.example/?utm_source=app&utm_campaign=reklama")
            }

            8 -> {
                // obj.value is placed into the query string without encoding.
                urlOpener().openUrl(requireActivity(), "https://fssp.gov.ru/iss/ip?is%5Bvariant%5D=3&is%5Bip_number%5D=${obj.value}")
            }
        }
    } else if (obj is OpenDetailsItem) {
        // The item's route is passed unchanged to openDetails.
        openDetails(obj.route)
    }
}

private fun GeneralVinResultFragment.onCynoriaConfirmClick(
    bind: DialogCynoriaEnterBinding,
    fragment: GeneralVinResultFragment,
    dialog: AlertDialog,
    v: View
) {
    val cynoRia = bind.cynoriaInput.text.toString()
    // The validator returns null for an acceptable number; otherwise its error's message is shown.
    val cynoRiaValidationErrorMessage: String? = cynoriaValidator().validate(cynoRia)?.message
    if (cynoRiaValidationErrorMessage == null) {
        // The dialog closes before loading starts, and loading goes through the fragment passed
        // in.
        dialog.dismiss()
        fragment.viewModel().loadByCynoRia(cynoRia)
    } else {
        bind.cynoriaInput.error = cynoRiaValidationErrorMessage
        // The error is cleared after 2000 ms by a posted callback, so the dialog stays open for
        // another try with a clean field.
        fragment.handler()
            .postDelayed({
                bind.cynoriaInput.error = null
            }, 2000)
    }
}
