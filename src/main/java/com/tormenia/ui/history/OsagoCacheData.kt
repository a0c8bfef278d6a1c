/*
 * Pairs a parsed OSAGO response with its cache key, so it can be matched to a VIN.
 */
package com.tormenia.ui.history

import osago.OsagoData

internal data class OsagoCacheData(val data: OsagoData, val key: String)
