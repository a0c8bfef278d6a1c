package ru.dorlabex.arch.domain.common.ext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import logging.Logger
import repository.DataRepository

fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/** Logs an error on its way down the stream. */
fun <T> Observable<T>.handleErrors(): Observable<T> = doOnError { Logger.log(it) }

fun <T> Observable<T>.subscribeSafely(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    subscribe(onNext, onError)

fun <T> Observable<T>.subscribeNext(onNext: (T) -> Unit): Disposable = subscribe(onNext) { Logger.log(it) }

fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable = subscribeNext(onNext)

fun <T> Subject<T>.toObservable(): Observable<T> = hide()

/** Names a report's data repository in the log, so a screen's view models can be told apart. */
object ShareState {
    fun describe(repository: DataRepository): String = "repository@" + Integer.toHexString(System.identityHashCode(repository))
}

fun <T> Observable<T>.observeOnIo(): Observable<T> = observeOn(io.reactivex.schedulers.Schedulers.io())

fun <T> io.reactivex.Single<T>.singleOnIo(): io.reactivex.Single<T> = subscribeOn(io.reactivex.schedulers.Schedulers.io())

fun <T> io.reactivex.Single<T>.singleOnMain(): io.reactivex.Single<T> = observeOn(AndroidSchedulers.mainThread())
