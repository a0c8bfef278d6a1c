package com.tormenia.models

import java.io.Serializable

/** The back end's plain answer; status 503 means the session task is stale, 403 that the user is banned. */
open class ApiResponse(val status: Int = 200, val message: String? = null) {
    fun isUnavailable() = status == 503

    fun isBanned() = status == 403
}

/** GIBDD check of a VIN: the car, its registration periods, accidents, restrictions and wanted records. */
data class RuLanmeno(
    val status: Int = 200,
    val vin: String = "",
    val model: String = "",
    val year: Int = 0,
    val registrations: List<Registration> = emptyList(),
    val accidents: List<Accident> = emptyList(),
    val restrictions: List<Restriction> = emptyList(),
    val wanted: List<Wanted> = emptyList(),
    // the restrictions as the report's restrictions section reads them (lanmeno.RestResponse)
    val code: Int = 0,
    val data: com.tormenia.models.lanmeno.RestData? = null,
) {
    fun isValid() = status == 200

    data class Registration(val from: String, val to: String?, val owner: String)
    data class Accident(val date: String, val type: String, val region: String)
    data class Restriction(val date: String, val type: String, val region: String)
    data class Wanted(val date: String, val region: String)
}

/** Taxi licence of a plate. */
data class TaxiResponse(
    val status: Int = 200,
    val marka: String? = null,
    val model: String? = null,
    val year: String? = null,
    val regZnak: String? = null,
    val license: String? = null,
    val comment: String? = null,
    val ip: String? = null,
) : Serializable

/** OSAGO policies of a VIN. */
data class OsagoDbResponse(val status: Int = 200, val items: List<Item> = emptyList()) {
    data class Item(val insurer: String, val policy: String, val from: String, val to: String)
}

/** Unofficial records of a VIN: ads with the mileage they showed. */
data class UnofficialResponse(val status: Int = 200, val items: List<Item> = emptyList()) {
    data class Item(val date: String, val mileage: Int, val price: Int)
}

/** Leasing records of a VIN. */
data class LizingApiDto(val statusCode: Int = 200, val items: List<Item> = emptyList()) {
    data class Item(val company: String, val from: String, val to: String)
}

/** Users' comments on a VIN. */
data class CarCommentResponse(val resultCode: Int = 200, val comments: List<Comment> = emptyList()) {
    data class Comment(val title: String, val text: String)
}

/** The equipment of a VIN chosen from the merged catalogue data. */
data class ZalvevoMergeResponse(val status: Int = 200, val vin: String = "", val options: List<String> = emptyList(), val result: Result? = null,
    val complectations: Map<String, String> = emptyMap(), val urls: Map<String, String> = emptyMap()) {
    /** The car's prices and the addresses of its sale ads. */
    data class Result(val priceInfo: PriceInfo? = null)

    data class PriceInfo(val currentPrice: String? = null, val newPrice: String? = null, val adsUrl: String? = null, val newAdsUrl: String? = null)
}

/** The back end's record of the account's card-paid subscription: until when, and its answer code. */
data class SubscriptionInfoEntity(val expirationTime: Long = 0, val code: Int = 0, val active: Boolean = false) {
    /** Whole days left until the subscription runs out (0 once it has). */
    fun days(): Long = maxOf(0L, (expirationTime - System.currentTimeMillis()) / 86_400_000L)
}

/**
 * The start call's answer: session task, billing and paid switches, info text, settings, the
 * remote-config switch, prices, whether the app is restricted here and the servers to use.
 */
class InfoModel(
    private val task: Int = 0,
    private val billing: Boolean = false,
    private val paid: Boolean = false,
    private val info: String? = null,
    private val main: Int = 0,
    private val extra: Int = 0,
    private val remoteConfig: Boolean = false,
    private val prices: List<String>? = null,
    private val subscriptionPrices: List<String>? = null,
    private val restricted: Boolean = false,
    private val price: String = "",
    private val servers: List<Server>? = null,
) {
    fun secureTask() = task
    fun isBillingEnabled() = billing
    fun isPaidMode() = paid
    fun infoText() = info
    fun mainSetting() = main
    fun extraSetting() = extra
    fun remoteConfigVersion() = remoteConfig
    fun prices() = prices
    fun subscriptionPrices() = subscriptionPrices
    fun isRestricted() = restricted
    fun price() = price
    fun servers() = servers

    class Server(private val name: String = "", private val url: String = "", private val enabled: Boolean = false) {
        fun name() = name
        fun url() = url
        fun isEnabled() = enabled
    }
}
