package com.tormenia.core

/**
 * Each call builds a new instance; nothing is cached or shared between callers.
 */
object BaseViewModelBind2 : () -> h.e.c0.a {
    override fun invoke(): h.e.c0.a = h.e.c0.a()
}
