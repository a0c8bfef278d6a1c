package ru.dorlabex.arch.domain.common.ext

import java.util.Locale

/** A typed VIN or plate as searched: no spaces, upper case. */
fun String.normalize(): String = removeSpaces().trim().uppercase(Locale.getDefault())
