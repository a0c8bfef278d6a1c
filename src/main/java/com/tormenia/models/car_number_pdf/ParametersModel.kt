package com.tormenia.models.car_number_pdf

import history.HistoryEntity

/** The VIN decoder's parameters of a car (vinformer), the id (and address, for an expert report) of a PDF report being made, or the equipment asked about. */
data class ParametersModel(val status: Int = 200, val pdfId: String? = null, val parameters: Map<String, String> = emptyMap(), val zalvevo: String? = null, val link: String? = null,
    // the full report's answer: 206 with the car's registrations (items), or 200 with none; message "notfound" for an unknown VIN
    val code: Int = 0, val items: List<HistoryEntity> = emptyList(), val message: String? = null)
