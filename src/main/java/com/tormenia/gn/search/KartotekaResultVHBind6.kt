/*
 * On each click, reads vh.billingTools.sku at that moment and posts a BuyRequest for it to
 * handler.
 */
package com.tormenia.gn.search

import android.view.View
import app.core.events.EventHandler

class KartotekaResultVHBind6(   private val handler: EventHandler,   private val vh: CynoRiaSearchFragment.KartotekaResultVH) : (View) -> Unit by { handler.handle(CynoRiaSearchFragment.BuyRequest(vh.billingTools.sku)) }
