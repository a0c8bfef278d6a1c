package com.tormenia.api

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/** The plate report service (Valdenia), served by the app's back end. */
interface ValdeniaClient {
    @GET("api/valdenia/{number}")
    fun fetchReport(@Path("number") number: String): Single<JsonObject>
}
