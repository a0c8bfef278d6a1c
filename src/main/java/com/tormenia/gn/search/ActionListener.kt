package com.tormenia.gn.search

import calreria.CarInfo

/** The found dialog's answer: request the car's OSAGO (RSA) data, or go on with the car found. */
sealed class ActionListener {
    data class RsaRequest(val data: CarInfo) : ActionListener()
    data class Continue(val data: CarInfo) : ActionListener()
}
