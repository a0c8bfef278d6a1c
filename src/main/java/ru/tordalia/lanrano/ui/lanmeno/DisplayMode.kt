package ru.tordalia.lanrano.ui.lanmeno

/** Whom a report section shows its content to. */
enum class DisplayMode { PRO_ONLY, NONE, BOTH, FREE_ONLY }
