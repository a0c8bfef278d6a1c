/*
 * Scheduler and subscribe helpers for screens: work runs on io and results arrive on the main
 * thread, and the subscribe variants without an error handler send errors to the app log.
 */
package ru.dorlabex.arch.domain.common.ext

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger

/** Work on the IO threads, results on the main thread. */
fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The Single form of applySchedulers; observeOn comes last, so an operator chained after it runs
 * on the main thread.
 */
fun <T> Single<T>.applySchedulersSingle(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Errors go to the log. */
fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit): Disposable =
    subscribe(onSuccess, { Logger.log(it) })

fun <T> Observable<T>.subscribeObservable(onNext: (T) -> Unit): Disposable =
    subscribe(onNext, { Logger.log(it) })

/**
 * Unlike subscribeObservable, errors go to the given handler and are not logged.
 */
fun <T> Observable<T>.subscribeWithError(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    subscribe(onNext, onError)

fun Completable.subscribeOnComplete(onComplete: () -> Unit): Disposable =
    subscribe(onComplete, { Logger.log(it) })
