package com.tormenia.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import valdenia.ValdeniaResponse

/** The plate report service (Valdenia: mileage history by plate), served by the app's back end. */
interface ValdeniaClient {
    @GET("api/valdenia/{number}")
    fun fetchReport(@Path("number") number: String): Single<ValdeniaResponse>
}
