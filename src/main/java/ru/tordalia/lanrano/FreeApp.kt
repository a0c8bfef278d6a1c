package ru.tordalia.lanrano

/** The free flavour's application. */
class FreeApp : RuGenericApp()
