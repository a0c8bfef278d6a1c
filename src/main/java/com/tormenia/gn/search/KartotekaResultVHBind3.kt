package com.tormenia.gn.search

import android.view.View
import app.core.events.EventHandler

/**
 * item.data and item.cynoRia are read when clicked, not when built.
 */
class KartotekaResultVHBind3(  private val handler: EventHandler,   private val item: CynoRiaSearchFragment.KartotekaItem) : (View) -> Unit by {
            handler.handle(CynoRiaSearchFragment.KartotekaRequest(item.data, item.cynoRia))
        }
