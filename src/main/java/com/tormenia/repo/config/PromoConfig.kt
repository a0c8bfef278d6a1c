package com.tormenia.repo.config

/** The remote-config keys and promo targets of this flavour. */
data class PromoConfig(
    val privacyPolicyTarget: String,
    val sravniTarget: String,
    val sberTarget: String,
    val tinkoffTarget: String,
    val alfaTarget: String,
    val nsisTarget: String,
    val mtsTarget: String,
    val mafinTarget: String,
    val reninsTarget: String,
    val lanmenoTarget: String,
    val subPromoType: String,
    val flavor: String,
    val rateSettingId: String,
    val enableValdenia: String,
    val enableGpt: String,
)
