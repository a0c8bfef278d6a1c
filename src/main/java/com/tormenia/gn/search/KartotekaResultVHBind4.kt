package com.tormenia.gn.search

import android.view.View
import app.core.events.EventHandler
import app.core.requests.VinRequest

/**
 * vin is fixed at construction, but item.cynoRia and item.info are read per click.
 */
class KartotekaResultVHBind4(  private val handler: EventHandler,   private val vin: String,   private val item: CynoRiaSearchFragment.KartotekaItem) : (View) -> Unit by {
            handler.handle(CynoRiaSearchFragment.RequestVin(VinRequest(vin, item.cynoRia, null, false, params = item.info)))
        }
