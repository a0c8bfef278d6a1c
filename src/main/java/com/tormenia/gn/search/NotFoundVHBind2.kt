/*
 * Posts a new AvInfoRetryEvent to handler each time it is invoked.
 */
package com.tormenia.gn.search

import android.view.View
import app.core.events.EventHandler

class NotFoundVHBind2( private val handler: EventHandler) : (View) -> Unit by { handler.handle(CynoRiaSearchFragment.AvInfoRetryEvent()) }
