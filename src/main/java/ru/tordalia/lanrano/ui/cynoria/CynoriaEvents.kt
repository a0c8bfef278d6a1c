package ru.tordalia.lanrano.ui.cynoria

/** Bus event: show the VIN tab of the main screen. */
object SelectVinTabEvent

/** Bus event: the user closed the "not in the card index" sheet. */
object KartotekaNotFoundAction
