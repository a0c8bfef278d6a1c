package com.tormenia.models.lanmeno

import com.tormenia.models.shtraf.FinesResponse
import java.io.Serializable

/** The fines check's outcome for a plate and STS, with the service's answer (body). */
data class LanmenoError(val type: String, val vehicleNumber: String, val sts: String, val errorCode: Int, val body: FinesResponse) : Serializable
