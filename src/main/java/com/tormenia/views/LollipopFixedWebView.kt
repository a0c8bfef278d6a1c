package com.tormenia.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The WebView the app's page screens use. */
class LollipopFixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
