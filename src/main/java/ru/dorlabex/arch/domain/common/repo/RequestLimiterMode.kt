package ru.dorlabex.arch.domain.common.repo

/** The searches whose requests are counted apart. */
enum class RequestLimiterMode { VIN, CYNORIA }
