package vin

import request.RequestPayload

/** Whether the VIN search found the car (with the request that opens its report). */
sealed class VinSearchResult {
    class Found(val request: RequestPayload) : VinSearchResult()
    object NotFound : VinSearchResult()
}
