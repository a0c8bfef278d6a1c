package ru.tordalia.lanrano

object Constants {
    /** The app's store group. */
    const val SG = "ru.likemobile.checkauto"
}
