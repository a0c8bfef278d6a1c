package com.example

/** A payment agent of the GIBDD fines page (its payagents.js): provider code, logo path, form target, an extra form field. */
data class PayFineItem(
    val provider: String? = null,
    val image: String? = null,
    val target: String? = null,
    val extraName: String? = null,
    val extraValue: String? = null,
)
