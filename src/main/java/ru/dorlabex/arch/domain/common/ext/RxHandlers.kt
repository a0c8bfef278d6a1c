/*
 * Subscribe helpers for Observable and Single that hand the item callback and the error callback
 * to subscribe unchanged.
 */
package ru.dorlabex.arch.domain.common.ext

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

fun <T> Observable<T>.subscribeWithHandlers(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable = subscribe(onNext, onError)

fun <T> Single<T>.subscribeSingleWithHandlers(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable = subscribe(onSuccess, onError)
