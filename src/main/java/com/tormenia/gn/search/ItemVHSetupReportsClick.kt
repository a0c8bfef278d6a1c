/*
 * Ignores the clicked view and has sender send the same request through handler on every click.
 */
package com.tormenia.gn.search

import android.view.View
import app.core.events.EventHandler
import app.core.requests.VinRequest
import app.core.reports.actions.ReportSender

class ItemVHSetupReportsClick(   private val sender: ReportSender,   private val handler: EventHandler,   private val request: VinRequest) : (View) -> Unit by { sender.send(handler, request) }
