package com.example

/** Told when the user asks for the details a dialog teases. */
fun interface DetailsListener {
    fun onDetailsClick()
}
