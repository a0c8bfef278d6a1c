package com.tormenia.models.dtp

/** The back end's damage scheme for an accident's damaged points (their codes joined), or none (null) when it knows no such points. */
data class DamageScheme(val scheme: String? = null)
