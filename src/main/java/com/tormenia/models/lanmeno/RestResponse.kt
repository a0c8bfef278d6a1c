package com.tormenia.models.lanmeno

/** The registration restrictions answer of the GIBDD check ("ru-lanmeno"). */
class RestResponse(val code: Int, val data: RestData)

class RestData(val records: List<RestRecord>)

class RestRecord(
    val restrictionDate: String,
    val vehicleModel: String,
    val vehicleYear: String,
    val regionName: String,
    val organCode: String,
    val restrictionCode: String,
    val basis: String,
    val additionalInfo: String,
)
