package ru.dorlabex.pres.base

/** Asks the main screen to open its menu drawer. */
object OpenMenuEvent
