package com.tormenia.models.car_number_pdf

/** The VIN decoder's parameters of a car (vinformer), the id (and address, for an expert report) of a PDF report being made, or the equipment asked about. */
data class ParametersModel(val status: Int = 200, val pdfId: String? = null, val parameters: Map<String, String> = emptyMap(), val zalvevo: String? = null, val link: String? = null)
