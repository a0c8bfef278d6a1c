/*
 * Posts the searchResult passed at construction to handler on each invocation, so every click
 * sends that one event instance.
 */
package com.tormenia.gn.search

import android.view.View
import app.core.search.results.SearchResultEvent
import app.core.events.EventHandler

class KartotekaResultVHBind2(  private val handler: EventHandler,   private val searchResult: SearchResultEvent) : (View) -> Unit by {
                    handler.handle(searchResult)
                }
