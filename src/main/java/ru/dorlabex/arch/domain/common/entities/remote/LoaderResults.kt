package ru.dorlabex.arch.domain.common.entities.remote

import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** The first result of a load, or an empty (404) one when the loader gave none. */
fun Observable<ResponseData>.firstOrDefault(): Observable<ResponseData> = first(ResponseData.empty("")).toObservable()
