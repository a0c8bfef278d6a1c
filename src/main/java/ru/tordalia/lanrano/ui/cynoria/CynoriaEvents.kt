package ru.tordalia.lanrano.ui.cynoria

import request.RequestPayload

/** Bus event: show the VIN tab of the main screen. */
object SelectVinTabEvent

/** Bus event: the user closed the "card index bought" sheet. */
object AutotekaBuySuccessAction

/** Bus event: the user closed the "not in the card index" sheet. */
object KartotekaNotFoundAction

/** Bus event: search this plate (the request's cynoRia). */
class SearchRequested(val request: RequestPayload)

/** Bus event: the user gave up the plate search. */
object SearchCancelled

/** Bus event: the plate's VIN is found; open its report. */
class VinRequestEvent(val vinRequest: RequestPayload)
