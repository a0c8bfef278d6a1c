/*
 * Scheduler and subscribe helpers for Completable and Single, plus a mapping of an API answer to
 * its status code. The subscribe helpers pass both callbacks straight to subscribe, so an error
 * reaches onError and is not logged here.
 */
package ru.dorlabex.arch.domain.common.ext

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.tormenia.models.ApiResponse

/** Work on the IO threads, results on the main thread. */
fun Completable.applySchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Delegates to applySchedulersSingle: subscribe on io, observe on the main thread.
 */
fun <T> Single<T>.applySchedulers(): Single<T> = applySchedulersSingle()

fun Completable.subscribeWithHandlers(onComplete: () -> Unit, onError: (Throwable) -> Unit): Disposable =
    subscribe(onComplete, onError)

/**
 * Only moves the subscription to the io threads; results arrive on whatever thread produced them.
 */
fun <T> Single<T>.ioSchedulers(): Single<T> = subscribeOn(Schedulers.io())

fun <T> Single<T>.mainSchedulers(): Single<T> = observeOn(AndroidSchedulers.mainThread())

fun Completable.ioCompletable(): Completable = subscribeOn(Schedulers.io())

fun Completable.subscribeSafely(onComplete: () -> Unit, onError: (Throwable) -> Unit): Disposable = subscribe(onComplete, onError)

fun <T> Single<T>.subscribeSafely(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable = subscribe(onSuccess, onError)

/** An answer's result: its status code. */
class RequestResult(private val status: Int) {
    fun statusCode(): Int = status
}

/**
 * Keeps only the answer's status: an answer with status 200 becomes RequestResult(200).
 */
fun Single<out ApiResponse>.toResult(): Single<RequestResult> = map { RequestResult(it.status) }
