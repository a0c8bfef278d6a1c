package com.tormenia.gn.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import ru.dorlabex.arch.domain.common.entities.ResponseData
import com.tormenia.database.HistoryDatabase
import com.tormenia.dialogs.CynoriaHelpDialog
import com.tormenia.dialogs.CynoriaSourceDialog
import com.tormenia.domain.GenericRequestLimiter
import com.tormenia.domain.RequestLimiterMode
import com.tormenia.domain.SearchKartoteka
import com.tormenia.domain.SearchLimit
import com.tormenia.domain.SearchManual
import com.tormenia.loaders.web.SravniRuDataLoader
import com.tormenia.views.FloatingJsonKeyboard
import com.tormenia.views.LollipopFixedWebView
import com.google.gson.Gson

import lib.app.analytics.AnalyticsHandler
import lib.app.cache.CacheProvider
import lib.app.config.remote.RemoteConfigProvider
import lib.app.crash.CrashReporter
import lib.app.dialogs.LimitReachedDialog
import lib.app.dialogs.SourceChosenEvent
import lib.app.events.EventLogger
import lib.app.feature.gosnum.R
import lib.app.loaders.site.SiteLoaderFactory
import lib.app.search.GosnumLoader
import lib.app.search.Navigator
import lib.app.search.NrsiRequestHandler
import lib.app.search.VinRequest
import lib.app.ui.base.BaseFragment

import h.e.w

import javax.inject.Inject

import shared.ui.kit.text.html.fromHtml
import shared.ui.kit.view.setSafeOnClickListener

class CynoRiaFragment : BaseFragment() {
    @Inject
    lateinit var historyDatabase: HistoryDatabase
    @Inject
    lateinit var uiRequestLimiter: GenericRequestLimiter
    @Inject
    lateinit var remoteConfigProvider: RemoteConfigProvider
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var analyticsHandler: AnalyticsHandler
    /**
     * Assigned in onViewCreated, not injected, so performSearch works only after the view exists;
     * an earlier read throws UninitializedPropertyAccessException.
     */
    lateinit var sravniRuDataLoader: SravniRuDataLoader
    @Inject
    lateinit var cacheProvider: CacheProvider
    @Inject
    lateinit var siteLoaderFactory: SiteLoaderFactory
    @Inject
    lateinit var crashReporter: CrashReporter
    @Inject
    lateinit var eventLogger: EventLogger
    @Inject
    lateinit var gson: Gson

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sravniRuDataLoader = SravniRuDataLoader(
            siteLoaderFactory,
            cacheProvider,
            loaderContext(),
            m.y(),
            gson
        )

        view.findViewById<TextView>(R.id.more_help).text = "Сравнение баз данных".fromHtml()

        view.findViewById<TextView>(R.id.more_help).setSafeOnClickListener {
            CynoriaHelpDialog().k2(childFragmentManager, "help")
        }
        view.findViewById<TextView>(R.id.tvCheck_AV).setSafeOnClickListener {
            // The button and the keyboard action both hide the keyboard and then run the same
            // search.
            view.findViewById<FloatingJsonKeyboard>(R.id.keyboard).hide()
            onSearchClick(view)
        }

        view.findViewById<FloatingJsonKeyboard>(R.id.keyboard)
            .apply {
                setKeyboardRes(R.raw.keyboard_cynoria)
                hide()
                attachEditText(view.findViewById(R.id.etCynoria))
                setActionListener {
                    view.findViewById<FloatingJsonKeyboard>(R.id.keyboard).hide()
                    onSearchClick(view)
                }
            }

        // The subscription goes into disposables() like the search subscriptions below.
        disposables().c(
            eventBus().observe()
                .O0 {
                    when (it) {
                        is SourceChosenEvent -> {
                            // Source 1 is CALRERIA/RSA, any other value is Kartoteka
                            if (it.source == 1) {
                                analyticsHandler.logEvent("GN_search_tap_CALRERIA_RSA")
                            } else {
                                analyticsHandler.logEvent("GN_search_tap_KARTOTEKA")
                            }
                            // The number is read from the field when the event arrives, not when
                            // the dialog opened. A null intent starts nothing.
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

    private fun performSearch(view: View) {
        // A new handler is built for each search. The loader finds the web view only when load
        // runs.
        val requestHandler = NrsiRequestHandler(
            requireContext(),
            uiRequestLimiter,
            remoteConfigProvider,
            analyticsHandler,
            object : GosnumLoader {
                override fun load(cynoria: String): w<ResponseData> {
                    return sravniRuDataLoader.loadByCynoria(
                        view.findViewById<LollipopFixedWebView>(R.id.webview),
                        cynoria
                    )
                }
            },
            historyDatabase,
            gson
        )
        // Progress shows before the request starts. Both result callbacks hide it first.
        showProgress()
        // The result is observed on the scheduler from h.e.b0.b.a.a(), and the subscription is
        // kept in disposables().
        requestHandler
            .search(
                view.findViewById<EditText>(R.id.etCynoria).text.toString()
            )
            .C(h.e.b0.b.a.a())
            .J(
                { searchSuccess ->
                    onSearchSuccess(searchSuccess)
                },
                { searchError ->
                    onSearchError(searchError)
                }
            )
            .run {
                disposables().c(this)
            }
    }

    private fun onSearchSuccess(b1: VinRequest) {
        hideProgress()
        navigator.openResult(b1)
    }

    private fun onSearchError(error: Throwable) {
        // This runs before the type check, so an error that matches no branch below still clears
        // progress and is otherwise ignored.
        hideProgress()
        when (error) {
            is SearchKartoteka -> {
                // Kartoteka errors let the user pick a source. The choice comes back as a
                // SourceChosenEvent handled in onViewCreated.
                CynoriaSourceDialog.newInstance(error.cynoria)
                    .k2(activity?.supportFragmentManager!!, "cynoria")
            }
            is SearchManual -> {
                // The flag is true here, as for source 1 in the SourceChosenEvent handler.
                navigator.searchIntent(error.cynoria, true)?.also {
                    hideProgress()
                    startActivity(it)
                }
            }
            is SearchLimit -> {
                // The limiter is given a factory for LimitReachedDialog, with the cynoria limit
                // text and CYNORIA mode.
                uiRequestLimiter.checkAndShowLimit(
                    requireContext(),
                    R.string.cynoria_search_limit,
                    RequestLimiterMode.CYNORIA
                ) { title, onCancel ->
                    LimitReachedDialog(
                        requireContext(),
                        title,
                        onCancel
                    )
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_gos_num, container, false)
    }
}
