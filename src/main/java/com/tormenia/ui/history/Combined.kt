/*
 * Holds history rows and cached images zipped together in HistoryCynoriaSource.load.
 */
package com.tormenia.ui.history

import ru.dorlabex.data.storage.cynoria.CynoRiaHistoryEntity

data class Combined(val vins: List<CynoRiaHistoryEntity>, val images: List<CacheData>)
