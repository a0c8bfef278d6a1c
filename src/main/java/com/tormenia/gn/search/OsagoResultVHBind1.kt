/*
 * Posts a new KartotekaRetryEvent to handler each time it is invoked.
 */
package com.tormenia.gn.search

import android.view.View
import app.core.events.EventHandler

class OsagoResultVHBind1( private val handler: EventHandler) : (View) -> Unit by { handler.handle(CynoRiaSearchFragment.KartotekaRetryEvent()) }
