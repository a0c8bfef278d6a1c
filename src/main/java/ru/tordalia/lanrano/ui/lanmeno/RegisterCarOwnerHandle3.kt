/*
 * Ignores the Throwable and returns the use case's registration-error handling for the stored
 * context and request. All three fields must be set first.
 */
package ru.tordalia.lanrano.ui.lanmeno

import android.content.Context
import io.reactivex.CompletableSource
import requests.RequestPayload

class RegisterCarOwnerHandle3 : (Throwable) -> CompletableSource {
    lateinit var useCase: RegisterCarOwnerUseCase
    lateinit var context: Context
    lateinit var request : RequestPayload

    override fun invoke(it: Throwable): CompletableSource {
        return useCase.handleRegistrationError(context, request)
    }
}
