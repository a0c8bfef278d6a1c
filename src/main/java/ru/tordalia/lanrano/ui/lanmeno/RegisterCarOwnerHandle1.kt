/*
 * Registers the car owner for the request's VIN using the given token. Set both lateinit fields
 * before invoking.
 */
package ru.tordalia.lanrano.ui.lanmeno

import io.reactivex.CompletableSource
import requests.RequestPayload

class RegisterCarOwnerHandle1 : (String) -> CompletableSource {
    lateinit var useCase: RegisterCarOwnerUseCase
    lateinit var request: RequestPayload
    override fun invoke(token: String): CompletableSource {
        return useCase.repository.registerCarOwner(request.vin, token)
    }
}
