/*
 * Runs a plate lookup screen. The text in etCynoria is handed to a new NrsiRequestHandler bound to
 * the screen's web view, either from the plate keyboard's action key or from the check button, and
 * the result or error is handled on the main thread. A success opens the result through the
 * Navigator. Errors are sorted by type into a source-choice dialog, a manual-search intent, a
 * request-limit dialog, or a long toast. The source-choice answer comes back through a
 * SharedRxService subject keyed by a random tag, becomes a SourceChosenEvent in sourceChosen, and
 * is consumed by the subscription made in onViewCreated.
 */
package com.tormenia.gn.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import android.text.Html
import androidx.core.os.bundleOf
import com.tormenia.dialogs.RequestLimitDialog
import com.tormenia.domain.RequestLimiterMode
import com.tormenia.domain.SearchKartoteka
import com.tormenia.domain.SearchLimit
import com.tormenia.domain.SearchManual
import com.tormenia.views.FloatingJsonKeyboard
import com.tormenia.views.LollipopFixedWebView
import core.SharedRxService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.UUID

import lib.app.dialogs.SourceChosenEvent
import lib.app.feature.gosnum.R
import lib.app.search.Navigator
import lib.app.search.NrsiRequestHandler
import org.koin.android.ext.android.inject
import repository.GosNumHistoryRepository
import request.RequestPayload as VinRequest
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener as setSafeOnClickListener
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor as AnalyticsHandler
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import ru.dorlabex.data.ru.cynoria.CynoRiaSearchInteractor
import ru.dorlabex.data.ru.cynoria.KartotekaHistoryItem
import ru.dorlabex.pres.base.CommonFragment

class CynoRiaFragment : CommonFragment(R.layout.fragment_gos_num) {
    val historyRepository: GosNumHistoryRepository by inject()
    val uiRequestLimiter: RequestLimitInteractor by inject()
    /**
     * Lazy, so requireActivity is called only on first use, when the fragment is already attached,
     * and never during construction.
     */
    val navigator by lazy { Navigator(requireActivity()) }
    val analyticsHandler: AnalyticsHandler by inject()
    /** The plate search's sources, whose pages load in this screen's web view. */
    val searchInteractor: CynoRiaSearchInteractor by inject()
    val rxService: SharedRxService by inject()

    /** The source dialog's choices. */
    private val sourceChosen = PublishSubject.create<Any>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.more_help).text = Html.fromHtml("Сравнение баз данных")

        view.findViewById<TextView>(R.id.more_help).setSafeOnClickListener {
            CynoriaHelpDialog().show(childFragmentManager, "help")
        }
        // The check button and the keyboard's action key both hide the keyboard first and then run
        // the same search.
        view.findViewById<TextView>(R.id.tvCheck_AV).setSafeOnClickListener {
            view.findViewById<FloatingJsonKeyboard>(R.id.keyboard).hide()
            onSearchClick(view)
        }

        // The keyboard starts hidden and types into etCynoria through registerEditText.
        view.findViewById<FloatingJsonKeyboard>(R.id.keyboard)
            .apply {
                setKeyboardRes(R.raw.keyboard_plate)
                hide()
                registerEditText(view.findViewById(R.id.etCynoria))
                setActionListener {
                    view.findViewById<FloatingJsonKeyboard>(R.id.keyboard).hide()
                    onSearchClick(view)
                }
            }

        disposables().add(
            sourceChosen
                .subscribe {
                    when (it) {
                        is SourceChosenEvent -> {
                            // Source 1 is CALRERIA/RSA, any other value is Kartoteka
                            if (it.source == 1) {
                                analyticsHandler.logEvent("GN_search_tap_CALRERIA_RSA")
                            } else {
                                analyticsHandler.logEvent("GN_search_tap_KARTOTEKA")
                            }
                            // searchIntent may return null, and then nothing starts. Example: a
                            // Confirm answer maps to 2, which logs the Kartoteka event and calls
                            // searchIntent(text, false).
                            navigator
                                .searchIntent(
                                    view.findViewById<EditText>(R.id.etCynoria).text.toString(),
                                    it.source == 1
                                )
                                ?.let { intent -> startActivity(intent) }
                        }
                    }
                }
        )
    }


    private fun onSearchClick(view: View) {
        performSearch(view)
    }

    /**
     * Each call subscribes anew and adds to disposables(). Earlier searches are not cancelled
     * here.
     */
    private fun performSearch(view: View) {
        // A new handler is built for each search, on this screen's web view.
        val requestHandler = NrsiRequestHandler(
            searchInteractor,
            historyRepository,
            view.findViewById<LollipopFixedWebView>(R.id.webview),
        )
        // Progress is shown before subscribing, so even an immediate error finds it up. Both
        // result paths hide it.
        showProgress {}
        // The result is observed on the main thread, and the subscription is kept in disposables().
        requestHandler
            .search(
                view.findViewById<EditText>(R.id.etCynoria).text.toString()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchSuccess ->
                    onSearchSuccess(searchSuccess)
                },
                { searchError ->
                    onSearchError(searchError)
                }
            )
            .run {
                disposables().add(this)
            }
    }

    /**
     * Progress is cleared before navigating to the result built from the returned request.
     */
    private fun onSearchSuccess(request: VinRequest) {
        hideProgress()
        navigator.openResult(request)
    }

    private fun onSearchError(error: Throwable) {
        // This runs before the type check, so an error that matches no branch below still clears
        // progress, and its message is shown briefly.
        hideProgress()
        when (error) {
            is SearchKartoteka -> {
                // Kartoteka errors let the user pick a source: the card index (confirm) or the free
                // manual search. The choice comes back as a SourceChosenEvent handled in onViewCreated.
                val tag = UUID.randomUUID().toString()
                // The "rx-tag" argument and the subject(tag) below share one random string, so
                // only answers tagged for this dialog are read. take(1) ends the subscription
                // after the first KartotekaHistoryItem, and any item other than Confirm becomes
                // source 1.
                CynoriaSourceDialog().apply { arguments = bundleOf("rx-tag" to tag, "extra_cynoria" to error.cynoria) }
                    .show(activity?.supportFragmentManager!!, "cynoria")
                disposables().add(rxService.subject(tag).ofType(KartotekaHistoryItem::class.java).take(1)
                    .map { SourceChosenEvent(if (it is KartotekaHistoryItem.Confirm) 2 else 1) }.subscribe(sourceChosen::onNext))
            }
            is SearchManual -> {
                // Uses the value carried by the error rather than the field text, always with the
                // flag true. If no intent is returned, nothing starts.
                navigator.searchIntent(error.cynoria, true)?.also {
                    hideProgress()
                    startActivity(it)
                }
            }
            is SearchLimit -> {
                // The limiter is given a factory for LimitReachedDialog, with the cynoria limit
                // text and CYNORIA mode.
                uiRequestLimiter.showLimitDialog(
                    requireContext(),
                    R.string.cynoria_request_limit,
                    RequestLimiterMode.CYNORIA.name
                ) { title, onCancel ->
                    RequestLimitDialog(
                        requireContext(),
                        title,
                        onCancel
                    )
                }
            }
            else -> {
                // If the fragment is detached, context is null and no toast appears. A null
                // localizedMessage falls back to toString().
                context?.let {
                    Toast.makeText(it, error.localizedMessage ?: error.toString(), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates the same layout passed to the constructor. The view is not attached to the
        // container, because the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_gos_num, container, false)
    }
}
