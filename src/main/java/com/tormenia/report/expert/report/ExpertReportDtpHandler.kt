/*
 * Turns a response body of accident records into a list of HomeItem damage diagrams. handleDtp
 * parses the body into DtpResponse. For each accident it builds a key from the damage points and
 * asks RuApiService for a scheme; only when one exists does it render the points and store them as
 * a Base64 string. The work runs inside fromCallable, so the scheme calls block the subscribing
 * thread.
 */
package com.tormenia.report.expert.report

import model.HomeItem
import damage.HomeActionHandler
import android.content.Context
import android.util.Base64
import com.tormenia.api.ru.RuApiService
import ru.tordalia.lanrano.model.dtp.DtpResponse
import com.google.gson.Gson
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.entities.ResponseData

class ExpertReportDtpHandler(
    private val ctx: Context,
    private val apiService: RuApiService,
    private val gson: Gson
) {

    fun handleDtp(response: ResponseData?): Single<List<HomeItem>> {
        // A null parse result falls back to a default DtpResponse.
        return Single.fromCallable { gson.fromJson(response?.body.toString(), DtpResponse::class.java) ?: DtpResponse() }
            .flatMap { dtp ->
                Single.fromCallable {
                    val listDtp = java.util.ArrayList<HomeItem>()
                    dtp.requestResult?.accidents?.forEach { data ->
                        data.damagePoints.reverse()
                        val joinToString = data.damagePoints.joinToString("")
                        if (joinToString.isNotEmpty() && !listDtp.contains(
                                HomeItem(
                                    joinToString,
                                    ""
                                )
                            )
                        ) {
                            if (apiService.fetchDamageScheme(joinToString).scheme != null) {
                                val imageString =
                                    Base64.encode(
                                        HomeActionHandler.renderDamagePoints(ctx, data.damagePoints, 500),
                                        Base64.NO_CLOSE or Base64.NO_WRAP or Base64.NO_PADDING
                                    )
                                        .toString(charset("UTF-8"))

                                listDtp.add(HomeItem(joinToString, imageString))
                            }
                        }
                    }
                    listDtp
                }
            }
    }

}
