package ru.dorlabex.arch.domain.common.ext

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger

/** Errors are written to the app's log and passed on. */
fun <T> Single<T>.singleWithLogging(): Single<T> = doOnError { Logger.log(it) }

fun Completable.completableWithLogging(): Completable = doOnError { Logger.log(it) }

fun <T> Single<T>.subscribeWithCallbacks(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    subscribe(onSuccess, onError)
