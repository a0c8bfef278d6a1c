/*
 * Requests to the pay back end and the card processor. Each request class hands all Request2
 * members to a PayRequest that holds the method, path and JSON body. PaymentSheet and
 * MerchantDetails turn themselves into nested JSON objects for the validate and checkout bodies.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.JsonBuilder
import com.yandex.xplat.common.JsonObjectItem
import com.yandex.xplat.common.NetworkMethod
import com.yandex.xplat.common.Request2
import model.MerchantDetails

/** A card as the user typed it. */
class Card(val number: String, val month: String, val year: String, val cvn: String)

/** The order as the pay back end reads it. */
class PaymentSheet(
    private val currency: CurrencyCodes,
    private val country: CountryCodes,
    private val orderId: String,
    private val amount: String,
    private val items: List<OrderItem>,
) {
    class OrderItem(val label: String, val amount: String, val type: OrderItemTypes?)

    /**
     * Produces the currency and country enum names and an order object. The order holds id, amount
     * and one JSON object per item, in list order.
     */
    fun toJson(): JsonBuilder = JsonBuilder()
        .put("currency_code", currency.name)
        .put("country_code", country.name)
        .put("order", JsonBuilder().put("id", orderId).put("amount", amount)
            .put("items", items.map { JsonBuilder().put("label", it.label).put("amount", it.amount).put("type", it.type?.name) }))
}

/**
 * Private, so merchant JSON is built only by the requests in this file.
 */
private fun MerchantDetails.toJson() = JsonBuilder().put("id", id).put("name", name).put("url", url)

/**
 * GET requests leave params at its default, an empty JSON object.
 */
private open class PayRequest(private val method: NetworkMethod, private val path: String, private val params: JsonBuilder = JsonBuilder()) : Request2 {
    override fun method() = method
    override fun targetPath() = path
    override fun params(): JsonObjectItem = params
}

/**
 * The delegate is created once per request instance, and every Request2 member is forwarded to it.
 */
class UserCardsRequest : Request2 by PayRequest(NetworkMethod.GET, "user_cards")
class UserProfileRequest : Request2 by PayRequest(NetworkMethod.GET, "user_profile")
class SyncUserCardRequest(cardId: String) : Request2 by PayRequest(NetworkMethod.POST, "sync_user_card", JsonBuilder().put("card_id", cardId))

class ValidateRequest(merchant: MerchantDetails, sheet: PaymentSheet) :
    Request2 by PayRequest(NetworkMethod.POST, "validate", JsonBuilder().put("merchant", merchant.toJson()).put("sheet", sheet.toJson()))

class CheckoutRequest(cardId: String, merchant: MerchantDetails, sheet: PaymentSheet) : Request2 by PayRequest(
    NetworkMethod.POST, "checkout",
    JsonBuilder().put("card_id", cardId).put("merchant", merchant.toJson()).put("sheet", sheet.toJson()),
)

/** Asks the card processor to bind the encrypted card. */
class NewCardBindingRequest(oAuthToken: String?, serviceToken: String, cardData: String, keyId: String, regionId: Int) : Request2 by object : PayRequest(
    NetworkMethod.POST, "bind_card",
    JsonBuilder().put("service_token", serviceToken).put("card_data_encrypted", cardData).put("key_id", keyId).put("region_id", regionId),
) {
    /**
     * Sends the Authorization header only when a token is given; otherwise no extra headers are
     * added.
     */
    override fun headersExtra() = oAuthToken?.let { mapOf("Authorization" to "OAuth $it") } ?: emptyMap()
}

class VerifyBindingRequest(bindingId: String) : Request2 by PayRequest(NetworkMethod.POST, "verify_binding", JsonBuilder().put("binding_id", bindingId))

/** Asks the card processor how the payment of a binding (by its purchase token) stands. */
class Deferred(purchaseToken: String) : Request2 by PayRequest(NetworkMethod.POST, "check_binding_payment", JsonBuilder().put("purchase_token", purchaseToken))
