package ru.dorlabex.data.ru.cynoria

import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import com.tormenia.domain.RequestLimiterMode

/** Counts the plate searches against the request limit. */
class ValdeniaCynoriaSearchRepository(private val requestLimiter: RequestLimitInteractor) {
    fun recordRequest(cynoria: String) = requestLimiter.recordRequest(RequestLimiterMode.CYNORIA.name)
}
