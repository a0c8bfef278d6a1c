package com.tormenia.models.network

/** What is known of a seller's phone number: the adverts placed with it. */
data class PhoneCheckResponse(val status: Int = 200, val info: String? = null, val data: PhoneCheckData? = null)

class PhoneCheckData(val cars: ArrayList<CarAdvert>?)

/** A car advert placed with the phone number; flags are the site's marks (e.g. "телефон защищен"). */
class CarAdvert(val name: String, val price: String, val details: String?, val mileage: String, val flags: ArrayList<String>?)
