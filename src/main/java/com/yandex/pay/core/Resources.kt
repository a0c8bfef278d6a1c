/*
 * Collects the payment SDK's Android resource ids into objects of static fields and resolves its
 * service addresses through StringResources.url, which lets a system property replace a URL string
 * resource. Several objects list one resource under two names, and either name gives the same id.
 * CipherKeys holds two public keys, each tagged with its key id.
 */
package com.yandex.pay.core

import android.content.res.Resources

/** The SDK's layouts. */
object LayoutIds {
    @JvmField val yandexpay_authorization_fragment = R.layout.yandexpay_authorization_fragment
    @JvmField val yandexpay_avatar_view = R.layout.yandexpay_avatar_view
    @JvmField val yandexpay_bind_card_button = R.layout.yandexpay_bind_card_button
    @JvmField val yandexpay_bind_card_fragment = R.layout.yandexpay_bind_card_fragment
    /**
     * Same layout id as yandexpay_bind_card_fragment above, under a shorter name.
     */
    @JvmField val bindCard = R.layout.yandexpay_bind_card_fragment
    @JvmField val yandexpay_card_item = R.layout.yandexpay_card_item
    @JvmField val yandexpay_card_list_item = R.layout.yandexpay_card_list_item
    @JvmField val yandexpay_card_number_input = R.layout.yandexpay_card_number_input
    @JvmField val yandexpay_cards_list_fragment = R.layout.yandexpay_cards_list_fragment
    @JvmField val yandexpay_checkout_button = R.layout.yandexpay_checkout_button
    @JvmField val yandexpay_confirm3ds_fragment = R.layout.yandexpay_confirm_3ds_fragment
    @JvmField val yandexpay_cvn_input = R.layout.yandexpay_cvn_input
    @JvmField val yandexpay_expiration_date_input = R.layout.yandexpay_expiration_date_input
    @JvmField val yandexpay_main_activity = R.layout.yandexpay_main_activity
    @JvmField val yandexpay_pay_button = R.layout.yandexpay_pay_button
    @JvmField val yandexpay_payment_fragment = R.layout.yandexpay_payment_fragment
    @JvmField val yandexpay_view_header = R.layout.yandexpay_view_header
    @JvmField val yandexpay_view_plus_points = R.layout.yandexpay_view_plus_points
}

/** The ids of the SDK's views, under the names its bindings use. */
object PayIds {
    /**
     * Field names are the callers' names and do not always match the resource names; the id on the
     * right is what a lookup uses.
     */
    @JvmField val avatar = R.id.yandexpay_avatar
    @JvmField val avatarImage = R.id.yandexpay_avatar_image
    @JvmField val avatarText = R.id.yandexpay_avatar_name
    @JvmField val bindCardButton = R.id.yandexpay_bind_card_button
    @JvmField val bindCardButtonText = R.id.yandexpay_bind_card_button_title
    @JvmField val buttonGroup = R.id.yandexpay_button_container
    @JvmField val buttonText = R.id.yandexpay_title_text
    @JvmField val cardCheckIcon = R.id.yandexpay_card_item_accessory_image_top
    @JvmField val cardIcon = R.id.yandexpay_card_item_image
    @JvmField val cardSystemIcon = R.id.yandexpay_card_item_accessory_image_center
    /**
     * cardItem and card_item hold the same id, as do container and fragment_container below.
     */
    @JvmField val cardItem = R.id.yandexpay_card_item
    @JvmField val card_item = R.id.yandexpay_card_item
    @JvmField val cardNote = R.id.yandexpay_card_note
    @JvmField val cardNumberEdit = R.id.yandexpay_card_number_edit
    @JvmField val cardNumberInput = R.id.yandexpay_card_number_input
    @JvmField val cardNumberLabel = R.id.yandexpay_card_number_label
    @JvmField val cardNumberSpace = R.id.yandexpay_card_number_to_expiration_date_space
    @JvmField val cardSubtitle = R.id.yandexpay_card_subtitle
    @JvmField val cardText = R.id.yandexpay_error_text
    @JvmField val cardTitle = R.id.yandexpay_card_title
    @JvmField val cardsList = R.id.yandexpay_cards_list
    @JvmField val checkout_button = R.id.yandexpay_checkout_button
    @JvmField val container = R.id.yandexpay_fragment_container
    @JvmField val fragment_container = R.id.yandexpay_fragment_container
    @JvmField val content_layout = R.id.yandexpay_window_with_handle
    @JvmField val cvnEdit = R.id.yandexpay_cvn_edit
    @JvmField val cvnInput = R.id.yandexpay_cvn_input
    @JvmField val cvnLabel = R.id.yandexpay_cvn_label
    @JvmField val expirationDateInput = R.id.yandexpay_expiration_date_input
    @JvmField val expiration_date_input = R.id.yandexpay_expiration_date_edit
    @JvmField val expiration_date_label = R.id.yandexpay_expiration_date_label
    @JvmField val footer_text = R.id.yandexpay_license_agreement_text
    @JvmField val header = R.id.yandexpay_header_view
    @JvmField val headerSpace = R.id.yandexpay_expiration_date_to_cvn_space
    @JvmField val header_badge = R.id.yandexpay_main_logo_title
    @JvmField val infoGroup = R.id.yandexpay_checkout_progress_indication_group
    @JvmField val infoSubtitle = R.id.yandexpay_progress_indication_subtitle
    @JvmField val infoTitle = R.id.yandexpay_progress_indication_title
    @JvmField val inputContainer = R.id.yandexpay_input_container
    @JvmField val name_text = R.id.yandexpay_back_button
    @JvmField val pay_button_icon = R.id.yandexpay_pay_button_icon
    @JvmField val pay_button_subtitle = R.id.yandexpay_pay_button_subtitle
    @JvmField val pay_button_title = R.id.yandexpay_pay_button_title
    @JvmField val plus_points = R.id.yandexpay_plus_points
    @JvmField val plus_points_text = R.id.yandexpay_plus_points_text
    @JvmField val progressBar = R.id.yandexpay_progress_bar
    @JvmField val shimmer = R.id.yandexpay_shimmer
    @JvmField val webView = R.id.yandexpay_webview
}

object StringResources {
    @JvmField val card_item_title = R.string.yandexpay_card_item_title
    @JvmField val doneTitle = R.string.yandexpay_bind_card_done
    @JvmField val progressTitle = R.string.yandexpay_bind_card_progress
    @JvmField val checkingOutText = R.string.yandexpay_checking_out
    @JvmField val errorText = R.string.yandexpay_checkout_error
    @JvmField val plusPointsLargeText = R.string.yandexpay_plus_points_large
    @JvmField val plusPointsCompactText = R.string.yandexpay_plus_points_compact
    /**
     * Testing and production addresses are separate resources; url picks neither, the caller
     * passes the one it wants.
     */
    @JvmField val baseUrlTesting = R.string.yandexpay_base_url_testing
    @JvmField val baseUrlProduction = R.string.yandexpay_base_url_production
    @JvmField val diehardUrlTesting = R.string.yandexpay_diehard_url_testing
    @JvmField val diehardUrlProduction = R.string.yandexpay_diehard_url_production
    @JvmField val mobileApiUrlTesting = R.string.yandexpay_mobile_api_url_testing
    @JvmField val mobileApiUrlProduction = R.string.yandexpay_mobile_api_url_production
    /**
     * The API version is not in urlProperties, so url returns its resource text unchanged.
     */
    @JvmField val mobileApiVersion = R.string.yandexpay_mobile_api_version

    /**
     * Declared after the ids it uses as keys: object properties initialize top to bottom, so
     * moving this map above them would key it on zeros. Each testing and production pair maps to
     * one property name, so a set property overrides both; for example, with ypay.base.url set,
     * url(resources, baseUrlProduction) returns that property, and with it unset the string
     * resource.
     */
    private val urlProperties = mapOf(
        baseUrlTesting to "ypay.base.url", baseUrlProduction to "ypay.base.url",
        diehardUrlTesting to "ypay.diehard.url", diehardUrlProduction to "ypay.diehard.url",
        mobileApiUrlTesting to "ypay.mobileapi.url", mobileApiUrlProduction to "ypay.mobileapi.url",
    )

    /** The address a URL resource names; the system property of its service, when set, goes first. */
    fun url(resources: Resources, id: Int): String = urlProperties[id]?.let(System::getProperty) ?: resources.getString(id)
}

/**
 * normalText, normalTextColor, doneText and progressText all hold one color id, and errorText and
 * errorTextColor another.
 */
object ButtonColors {
    @JvmField val normalText = R.color.yandexpay_button_text
    @JvmField val normalTextColor = R.color.yandexpay_button_text
    @JvmField val disabledText = R.color.yandexpay_button_disabled_text
    @JvmField val doneText = R.color.yandexpay_button_text
    @JvmField val progressText = R.color.yandexpay_button_text
    @JvmField val errorText = R.color.yandexpay_button_error_text
    @JvmField val errorTextColor = R.color.yandexpay_button_error_text
    @JvmField val plusPointsBackground = R.color.yandexpay_plus_points_background
}

/**
 * Dimension ids for the plus-points badge's corners, elevation and padding.
 */
object ButtonDimens {
    @JvmField val plusPointsCornerRadius = R.dimen.yandexpay_plus_points_corner_radius
    @JvmField val plusPointsElevation = R.dimen.yandexpay_plus_points_elevation
    @JvmField val plusPointsPaddingHorizontal = R.dimen.yandexpay_plus_points_padding_horizontal
    @JvmField val plusPointsPaddingVertical = R.dimen.yandexpay_plus_points_padding_vertical
}

/**
 * Drawable ids for cards, button states, icons and the two logos; loadingBackground and
 * progressBackground hold the same drawable.
 */
object ButtonDrawables {
    @JvmField val background = R.drawable.yandexpay_card_background
    @JvmField val foreground = R.drawable.yandexpay_foreground
    @JvmField val normalBackground = R.drawable.yandexpay_button_normal
    @JvmField val disabledBackground = R.drawable.yandexpay_button_disabled
    @JvmField val loadingBackground = R.drawable.yandexpay_button_loading
    @JvmField val progressBackground = R.drawable.yandexpay_button_loading
    @JvmField val doneBackground = R.drawable.yandexpay_button_done
    @JvmField val errorBackground = R.drawable.yandexpay_button_error
    @JvmField val doneIcon = R.drawable.yandexpay_ic_done
    @JvmField val errorIcon = R.drawable.yandexpay_ic_error
    @JvmField val add_card_icon = R.drawable.yandexpay_ic_add_card
    @JvmField val checkmarkIcon = R.drawable.yandexpay_ic_checkmark
    @JvmField val disclosureIcon = R.drawable.yandexpay_ic_disclosure
    @JvmField val logoRu = R.drawable.yandexpay_logo_ru
    @JvmField val logoEn = R.drawable.yandexpay_logo_en
    @JvmField val plusIcon = R.drawable.yandexpay_ic_plus
}

/**
 * A single dimension id, for the card number field's collapsed width.
 */
object Dimens {
    @JvmField val collapsedWidth = R.dimen.yandexpay_card_number_collapsed_width
}

/**
 * IntResources and BoolResources each expose one resource id under a field name different from the
 * resource's own.
 */
object IntResources {
    @JvmField val cardBindingSetting = R.integer.yandexpay_region_id
}

object BoolResources {
    @JvmField val mobileApiFlag = R.bool.yandexpay_force_cvv
}

/**
 * The enter, exit and return animator ids for transitions.
 */
object TransitionResources {
    @JvmField val enterAnimator = R.animator.yandexpay_enter
    @JvmField val exitAnimator = R.animator.yandexpay_exit
    @JvmField val returnEnterAnimator = R.animator.yandexpay_return_enter
    @JvmField val returnExitAnimator = R.animator.yandexpay_return_exit
}

/** The card processor's public keys (RSA, X.509, Base64). Test keys: the stand-in processor holds their private halves. */
object CipherKeys {
    /**
     * keyId names the key, and publicKey holds it as Base64 text that must be decoded before use.
     */
    class Key(val keyId: String, val publicKey: String)

    /**
     * Testing and Production differ only in their id and key text; choosing between them is left
     * to the caller.
     */
    @JvmField val Testing = Key("testing-1", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwjnq++9XhveczsagyhnNtKQr4jCBolst/ZKcPfDjmr8t0ALtnzrcNsBRI85Vdv4gcmxMRfKnJ37u+WI6dwQ5oHz7bIeMg+AwDAHphD1u5oWoQ4cKr6co/IQnT03dCrh4SEXmhtnbNJmHTuus/iw5Wz5mUzZ8WBdIS6o+22H/CqaV94hgIq7pRzVHpleTUeY57+2NY7zY4pq81jXUU1BEmPDjPq+Ji8CbYUK2KfPvaiyQOMa4WlWBr7B3dDDbMmHcLRnDrI1l0hSjqxEURv8xLdC8hRzc+ZHxJPv7woHIXwmikrgHYbEZ6JR/q6KbwdZuug4GMRJsQYmB6BLJDIgjAwIDAQAB")
    @JvmField val Production = Key("production-1", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxXp2EKwgg2GGkV46V2/R7jvZhv1nTlWKnC5zse1HHHLx2EDTJZu9EJCUGMQN05l4LjcwiyigHikzzLITUZ/HZb4J2T2MoPyO/ADdaCexXhcZ4REJpmnaf0tmQ3BoZO63xxQzeNquo3CeeGFJ996fJoSuokEO4dq6Cr4MO+qBRjG7399giQCgvWi6MGwSX6Ln4Pvn2NIrGx6mJqrD2CNEoFl19gPIhVm6Sy4pUW7i0stOETws8k22bKTxUmMLhaQb0oZXOYblBFUHQOZtR4TUZ34jyhAAXjqC2VMiWwvGDxtioFRWvZUO7jbTI92aTpL19MEX8Z6R2kKMBBJtTlKCMwIDAQAB")
}
