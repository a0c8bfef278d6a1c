/*
 * Holds the VINs, parsed photo entries and parsed OSAGO entries together after loading.
 */
package com.tormenia.ui.history

import com.tormenia.database.Vin

internal data class CombinedData(val vins: List<Vin>, val images: List<CacheData>, val cynoRia: List<OsagoCacheData>)
