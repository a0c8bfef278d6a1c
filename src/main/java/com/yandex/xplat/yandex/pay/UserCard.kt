/*
 * Decodes one payment card from a JSON object into a UserCard whose fields are fixed at
 * construction. fromJSONItem reads the required string and integer fields directly and hands the
 * network and card art to the private helpers, which need a "card_network" string and a "card_art"
 * object. Each entry of "allowed_auth_methods" is passed through AuthMethodsParser in list order.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ArrayUtils
import com.yandex.xplat.common.JsonObjectItem
import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.YSError
import com.yandex.xplat.common.decodeJsonItem
import com.yandex.xplat.common.toNullable

open class UserCard(
    id: String,
    allowedAuthMethods: MutableList<AuthMethods>,
    issuerBank: String,
    uid: Int,
    cardNetwork: CardNetworks,
    last4Digits: String,
    cardArt: CardArt,
    bin: String,
) {
    /**
     * Exposed as cardId though the constructor parameter is id and the JSON key is "id".
     */
    val cardId = id

    val authMethods = allowedAuthMethods

    val issuerBank = issuerBank

    val uid = uid

    val network = cardNetwork

    val last4Digits = last4Digits

    val art = cardArt

    val bin = bin

    companion object {

        @Throws(YSError::class)
        fun fromJSONItem(json: Response2): ParseResult<UserCard> {

            return decodeJsonItem(json) { decodedJson ->
                val cardJson = decodedJson.castAsObject()

                val cardId = cardJson.getString("id")

                val uid = cardJson.getInt("uid")

                val last4Digits = cardJson.getString("last4")

                val cardNetworks = parseNetworks(cardJson)

                val cardArt = parseCardArt(cardJson)

                val issuerBank = cardJson.getString("issuer_bank")

                val authMethods = ArrayUtils.map(cardJson.getItem("allowed_auth_methods")
                    .castAsArray().asList()) {
                        // Each entry must be a JSON string, because the !! throws a
                        // NullPointerException for any other kind of entry, such as a number.
                        item -> AuthMethodsParser.parse(item.tryCastAsString()!!.stringValue())
                    }

                val bin = cardJson.getString("bin")

                UserCard(cardId, authMethods, issuerBank, uid, cardNetworks, last4Digits, cardArt, bin)
            }
        }

        // Falls back to a card art without pictures when none can be parsed.
        @Throws(YSError::class)
        private fun parseCardArt(json: JsonObjectItem): CardArt {
            // Only "pictures" may be missing here, since "card_art" itself must exist and be an
            // object or the cast fails before any fallback is reached.
            val pictures = toNullable(json.getItem("card_art").castAsObject().getOptionalItem("pictures"))

            val picturesObject = pictures?.castAsObject() ?: return CardArt(mutableMapOf())

            return CardArt.fromJSONItem(picturesObject) ?: CardArt(mutableMapOf())
        }

        @Throws(YSError::class)
        private fun parseNetworks(json: JsonObjectItem): CardNetworks {

            // If parseCardNetworks returns null for the given string, the !! throws, so a card
            // never gets a default network.
            return parseCardNetworks(json.getString("card_network"))!!
        }
    }
}
