/*
 * Parses a response's JSON body into CarInfo with the Gson instance shared by
 * CynoRiaManualCalreriaUseCaseImpl.
 */
package com.tormenia.gn.search

import calreria.CarInfo
import ru.dorlabex.arch.domain.common.entities.ResponseData

class FoundCarInfoMapper(
    private val impl: CynoRiaManualCalreriaUseCaseImpl
) : Function1<ResponseData, CarInfo> {
    override fun invoke(resp: ResponseData): CarInfo = impl.gson.fromJson(resp.body, CarInfo::class.java)
}
