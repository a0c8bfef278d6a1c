package ru.dorlabex.arch.domain.common.errors

/** The search found nothing. */
class NotFoundException(message: String? = null) : Exception(message)
