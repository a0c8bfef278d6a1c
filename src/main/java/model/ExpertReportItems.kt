package model

import valdenia.ValdeniaResponse

/** One accident's damage scheme in the expert report: its key (the damaged points) and its picture (Base64 PNG). */
data class HomeItem(val key: String, val image: String)

/** The plate report service's mileage history for the expert report (an empty one when it had none). */
data class NomerogramResult(val payload: ValdeniaResponse.Payload?)
