package com.tormenia.ui.history

import images.ImagesData

/**
 * Parsed image response kept with its cache key for VIN matching.
 */
internal data class CacheData(val images: ImagesData, val key: String)
