package com.tormenia.ui.history

import historyitems.VinHistoryItem

/**
 * Pairs both zipped lists so the mapping step receives them together.
 */
data class Combined(val vins: List<VinHistoryItem>, val images: List<CacheData>)
