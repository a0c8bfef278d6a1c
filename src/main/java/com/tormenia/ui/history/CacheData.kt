/*
 * Pairs parsed cached image data with the cache key it came from.
 */
package com.tormenia.ui.history

import imagedata.ImagesData

data class CacheData(val images: ImagesData, val key: String)
