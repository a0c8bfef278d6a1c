package com.yandex.pay.core.ui.fragments

import contracts.IHeaderView
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.viewModels
import com.yandex.pay.core.R
import com.yandex.pay.core.databinding.YandexpayConfirm3dsFragmentBinding
import com.yandex.pay.core.viewmodels.Confirm3DSViewModel

/**
 * Shows the page named by the "url" argument in a WebView sized to the window height, and keeps
 * the WebView's history across recreation.
 */
internal class Confirm3DSFragment : BaseFragment<Confirm3DSViewModel>(R.layout.yandexpay_confirm_3ds_fragment) {

    private val viewModel: Confirm3DSViewModel by viewModels {
        Confirm3DSViewModel.Factory(requireActivity().application, mainViewModel)
    }

    @VisibleForTesting
    var binding: YandexpayConfirm3dsFragmentBinding? = null

    private val requireBinding: YandexpayConfirm3dsFragmentBinding
        get() = requireNotNull(binding)

    override fun isHeaderVisible(): Boolean
        {
            return false
        }

    @VisibleForTesting
    fun getWindowHeight(): Int {
        // On API 30+ the system bar insets are removed from the window bounds. For example, 2400 -
        // 100 top - 120 bottom = 2180. Older versions use the display's heightPixels as is.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            windowMetrics.bounds.height() - insets.top - insets.bottom
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            metrics.heightPixels
        }
    }

    /**
     * Loads nothing if the arguments or the url argument are missing.
     */
    @VisibleForTesting
    fun loadUrlFromArguments() {
        arguments?.getUrlArgument()?.let { url ->
            requireBinding.yandexpayWebview.loadUrl(url.toString())
        }
    }

    @VisibleForTesting
    fun proceedOrCancelSsl(handler: SslErrorHandler?) {
        val debug = arguments?.isDebug() ?: false
        if (debug) {
            handler?.proceed()
        } else {
            handler?.cancel()
        }
    }

    /**
     * Does nothing if the binding or the root's layout params are still null.
     */
    @VisibleForTesting
    fun updateLayoutHeight() {
        binding?.root?.layoutParams?.height = getWindowHeight()
    }

    /**
     * The WebView is destroyed here, not in onDestroyView, and before the binding is cleared,
     * because the binding is the only reference held to it.
     */
    override fun onDestroy() {
        binding?.yandexpayWebview?.destroy()
        binding = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // WebView state goes into the fragment's own bundle, which onViewCreated reads back.
        requireBinding.yandexpayWebview.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding?.yandexpayWebview?.destroy()
        this.binding = YandexpayConfirm3dsFragmentBinding.bind(view)

        updateLayoutHeight()
        bindHeader(requireBinding.yandexpayHeaderView)
        configureWebView(requireBinding.yandexpayWebview)

        // On a fresh start the url is loaded. On recreation the saved WebView history is restored
        // instead, so the page is not fetched again.
        if (savedInstanceState == null) {
            loadUrlFromArguments()
        } else {
            requireBinding.yandexpayWebview.restoreState(savedInstanceState)
        }
    }

    @VisibleForTesting
    fun bindHeader(header: IHeaderView) {
        viewModel.setHeader(header)
    }

    @VisibleForTesting
    fun configureWebView(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            // File and content URLs stay blocked and nothing is served from cache, so every load
            // goes to the network.
            allowFileAccess = false
            allowContentAccess = false
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Asks for a new layout pass once the page has loaded, so the root is measured
                // against the loaded content.
                binding?.root?.requestLayout()
            }
            
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                if (request?.isForMainFrame == true) {
                    // TODO: handle http error.
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                proceedOrCancelSsl(handler)
            }
        }
        webView.webChromeClient = ConsoleChromeClient()
    }

    @VisibleForTesting
    internal class ConsoleChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            if (consoleMessage != null) {
                consoleMessage.messageLevel().compareTo(ConsoleMessage.MessageLevel.ERROR)
            }
            // Returning false leaves the message unhandled, so the WebView's default console
            // handling still runs.
            return false
        }
    }

    companion object {
        private const val URL_KEY = "url"
        private const val DEBUG_KEY = "is_debug"

        /**
         * Passes the url as a Parcelable and the debug flag through the arguments bundle, so both
         * survive recreation.
         */
        fun newInstance(url: Uri, debug: Boolean): Confirm3DSFragment {
            return Confirm3DSFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(URL_KEY, url)
                    putBoolean(DEBUG_KEY, debug)
                }
            }
        }

        /**
         * getBoolean gives false when the key is absent.
         */
        private fun Bundle.isDebug() = getBoolean(DEBUG_KEY)

        private fun Bundle.getUrlArgument() = getParcelable<Uri>(URL_KEY)
    }
}
