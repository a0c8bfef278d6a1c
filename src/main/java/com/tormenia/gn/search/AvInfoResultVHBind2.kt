/*
 * Acts as a (View) -> Unit click callback by delegating to a lambda that ignores the view and
 * posts a new OsagoRequestEvent to handler.
 */
package com.tormenia.gn.search

import android.view.View
import app.core.events.EventHandler

class AvInfoResultVHBind2(   private val handler: EventHandler) : (View) -> Unit by {
        handler.handle(CynoRiaSearchFragment.OsagoRequestEvent())
    }
