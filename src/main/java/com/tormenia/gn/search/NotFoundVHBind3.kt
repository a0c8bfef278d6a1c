/*
 * Posts a new CloseEvent to handler each time it is invoked.
 */
package com.tormenia.gn.search

import android.view.View
import app.core.events.EventHandler

class NotFoundVHBind3( private val handler: EventHandler) : (View) -> Unit by { handler.handle(CynoRiaSearchFragment.CloseEvent()) }
