package com.tormenia.gn.search

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import lanrano.features.cynoria.CynoriaSearchRenderer
import lanrano.vm.SearchCynoRiaViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.R

/**
 * The plate search of CynoRiaSearchActivity: searches the plate of extra_gos_num through its sources
 * (the partner pages load in this screen's WebView) and renders the search's states; the link above
 * explains the sources. A plate that no
 * source finds closes the screen with result 256, which the main screen answers with the not-found
 * dialog.
 */
class CynoRiaSearchFragment : CommonFragment(R.layout.fragment_cynoria_search) {

    private val viewModel: SearchCynoRiaViewModel by viewModel()
    private val requestLimiter by inject<RequestLimitInteractor>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val renderer = CynoriaSearchRenderer().also {
            it.fragment = this
            it.requestLimiter = requestLimiter
            it.viewModel = viewModel
            it.onRetry = {
                requireActivity().setResult(NOT_FOUND)
                requireActivity().finish()
            }
        }
        view.findViewById<View>(R.id.more_help).setOnThrottledClickListener {
            CynoriaHelpDialog().show(childFragmentManager, "help")
        }
        viewModel.state.observe(viewLifecycleOwner, renderer)
        disposables().add(viewModel.observeResults(requireActivity()))
        if (savedInstanceState == null) {
            viewModel.search(requireActivity(), view.findViewById<WebView>(R.id.webview), requireArguments().getString("extra_gos_num").orEmpty())
        }
    }

    /** Bus event: close the plate search screen. */
    object CloseEvent

    companion object {
        const val NOT_FOUND = 256
    }
}
