package ru.dorlabex.arch.domain.common

/** When the app started, for what is shared from this run. */
class ShareState(val timeFromStart: Long)
