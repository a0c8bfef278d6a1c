/*
 * Holds the exceptions the SDK raises, the language codes, the card names and images for the card
 * list, and the bundle key under which the pay sheet's state moves between intents and saved
 * state.
 */
package com.yandex.pay.core.utils

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.annotation.DrawableRes
import com.yandex.pay.core.R
import com.yandex.pay.core.data.ValidationResult
import com.yandex.xplat.common.FinesPayData
import com.yandex.xplat.yandex.pay.CardNetworks
import models.RestoredState

/** The user's authorization was not accepted (or nobody is signed in). */
class AuthorizationException(message: String?) : Exception(message)

/**
 * The message is the enum constant's name; for example, AmountMismatch gives the message
 * "AmountMismatch".
 */
class ValidationException(val validationResult: ValidationResult) : Exception(validationResult.name)

class YandexPayLibException(message: String?, cause: Throwable?) : Exception(message, cause) {
    companion object {
        /**
         * Only the error's message is logged, not its stack trace or cause.
         */
        fun report(error: Throwable) = FinesPayData.log("Yandex Pay error: ${error.message}")
    }
}

enum class LanguageCode(val code: String) {
    RU("ru"),
    EN("en");

    fun code(): String = code
}

/** Names and images of cards. */
internal class CardDetailsFormatter(private val context: CardDetailsFormatter.Context) {
    enum class Context {
        CARD_LIST_ITEM,
    }

    /**
     * Capitalises only the first letter of the enum name; for example, visa gives Visa and
     * masterCard gives MasterCard.
     */
    fun formatNetwork(resources: Resources, network: CardNetworks): String = network.name.replaceFirstChar { it.uppercase() }

    fun formatDetails(resources: Resources, details: String): String = resources.getString(R.string.yandexpay_card_details, details)

    @DrawableRes
    fun cardImage(network: CardNetworks, nightMode: Boolean): Int = when (network) {
        CardNetworks.visa, CardNetworks.visaElectron -> R.drawable.yandexpay_ic_card_visa
        CardNetworks.masterCard, CardNetworks.maestro -> R.drawable.yandexpay_ic_card_mastercard
        CardNetworks.mir -> R.drawable.yandexpay_ic_card_mir
        else -> if (nightMode) R.drawable.yandexpay_ic_card_other_night else R.drawable.yandexpay_ic_card_other
    }
}

/** Carries the pay sheet's state in an intent's or a saved state's bundle. */
internal object StateRestoration {
    private const val KEY = "yandexpay_restored_state"

    /**
     * Gives null for an intent with no extras, and for a bundle whose value under KEY is missing
     * or is not a RestoredState.
     */
    fun fromIntent(intent: Intent): RestoredState? = intent.extras?.let(::fromBundle)

    fun fromBundle(bundle: Bundle): RestoredState? = bundle.getSerializable(KEY) as? RestoredState

    /**
     * Writes under the same key that fromBundle reads, so a state saved here is restored there.
     */
    fun saveTo(bundle: Bundle, state: RestoredState) = bundle.putSerializable(KEY, state)
}
