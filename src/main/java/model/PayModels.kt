package model

import com.yandex.pay.core.data.AuthMethod
import com.yandex.pay.core.data.CountryCode
import com.yandex.pay.core.data.CurrencyCode
import com.yandex.pay.core.data.OrderItemType
import com.yandex.pay.core.data.PaymentMethodType
import com.yandex.xplat.yandex.pay.CardNetworks
import com.yandex.xplat.yandex.pay.PayCheckoutResponse
import com.yandex.xplat.yandex.pay.PaymentSheet
import com.yandex.xplat.yandex.pay.UserCard
import com.yandex.xplat.yandex.pay.UserProfileResponse
import java.io.Serializable

/** The merchant that the pay sheet pays. */
class MerchantDetails(val id: String, val name: String, val url: String) : Serializable

/**
 * The payment sheet: what the user pays (the order, its amount and items) and in which currency
 * and country.
 */
class KartotekaHistoryItem(
    val currencyCode: CurrencyCode,
    val countryCode: CountryCode,
    val order: Order,
) : Serializable {
    class Order(val id: String, val amount: String, val items: List<OrderItem> = emptyList()) : Serializable
    class OrderItem(val label: String, val amount: String, val type: OrderItemType? = null) : Serializable

    internal fun toXplat(): PaymentSheet = PaymentSheet(
        currencyCode.xplat, countryCode.xplat, order.id, order.amount,
        order.items.map { PaymentSheet.OrderItem(it.label, it.amount, it.type?.toXplat()) },
    )
}

/** A card saved in the user's account; [details] are its last four digits. */
class BankCard(
    val id: String,
    val cardNetwork: CardNetworks,
    val details: String,
    val issuerBank: String,
    val authMethods: List<AuthMethod>,
) {
    companion object {
        internal fun fromUserCard(card: UserCard) =
            BankCard(card.cardId, card.network, card.last4Digits, card.issuerBank, card.authMethods.map { AuthMethod.fromXplat(it) })
    }
}

sealed class Avatar {
    /** The signed-in user's name and the addresses of the avatar image (large and small). */
    class Urls(val name: String, val hiDpiUrl: String?, val loDpiUrl: String?) : Avatar()

    companion object {
        internal fun fromProfile(response: UserProfileResponse) = Urls(response.name, response.hiDpiUrl, response.loDpiUrl)
    }
}

/** What checkout pays: the chosen card and the sheet. */
class CheckoutData(val cardId: String, val paymentSheet: KartotekaHistoryItem)

/** The pay back end's answer to checkout: the payment token and how it was paid. */
class CheckoutResult(
    val status: String,
    val paymentToken: String,
    val paymentMethodType: PaymentMethodType,
    val cardLast4: String?,
) {
    companion object {
        internal fun fromResponse(response: PayCheckoutResponse) = CheckoutResult(
            response.status, response.paymentToken, PaymentMethodType.fromXplat(response.paymentMethodType), response.paymentMethodCardLastDigits,
        )
    }
}

/** The signed-in user: OAuth token and uid. */
class Session(val token: String, val uid: String)
