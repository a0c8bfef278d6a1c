/*
 * Runs API calls through one shared queue with up to 50 in flight, turns responses flagged
 * unavailable or banned into errors, and retries unavailable ones after reloading start data.
 * queueRequest wraps the caller's Single and pushes it into requestSubject; the consumer set up in
 * init subscribes to perform, which hands the result or final error to the caller's emitter. A
 * retry signals retrySubject and waits on startSubject, which the refresh pipeline feeds after
 * saving the new task.
 */
package com.tormenia.api.queue

import com.auto.ua.models.BaseResponse
import com.tormenia.api.SecureTaskRefresher
import com.tormenia.api.ru.QueuedRequest
import com.tormenia.api.ru.RetryData
import com.tormenia.api.UnavailableException
import com.tormenia.api.ru.UserBanException
import com.tormenia.models.ApiResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import service.ReportUploader
import securetask.SecureTaskDataRepository
import logging.Logger
import java.util.concurrent.TimeUnit

class ApiQueue(
    taskStorage: SecureTaskDataRepository,
    private val secureTaskRefresher: SecureTaskRefresher,
    private val secureService: ReportUploader
) {

    private val requestSubject: io.reactivex.subjects.PublishSubject<QueuedRequest> =
        io.reactivex.subjects.PublishSubject.create()
    private val retrySubject: io.reactivex.subjects.PublishSubject<Long> =
        io.reactivex.subjects.PublishSubject.create()

    /**
     * Releases requests waiting to retry: it carries the refreshed value on success and 0 when the
     * refresh fails, so waiters go on either way.
     */
    private val startSubject: io.reactivex.subjects.PublishSubject<Int> =
        io.reactivex.subjects.PublishSubject.create()

    init {
        // Reload start data at most once per 5 seconds of quiet and publish the new task
        retrySubject
            .debounce(5, TimeUnit.SECONDS)
            .flatMapSingle {
                Logger.log("ApiQueue: Queue start infor model")
                // Example: unavailable errors at 0s, 2s and 4s lead to a single refresh at 9s; the
                // timestamp payload is never read.
                secureTaskRefresher.refresh()
            }
            .doOnNext {
                Logger.log("ApiQueue: Got start info model")
                synchronized(secureService) {
                    taskStorage.save(it)
                    secureService.restart()
                }
            }
            .doOnError { startSubject.onNext(0) }
            .retry()
            .subscribe {
                // retry() resubscribes after a failed refresh so later signals are still served;
                // the 0 from doOnError has already released the waiters of the failed one.
                startSubject.onNext(it)
            }

        // Request queue
        requestSubject
            .doOnNext {
            }
            .flatMap({ request ->
                request.perform()
                    .doOnSubscribe {
                        // Up to 50 requests run at once and later ones wait in flatMap's buffer;
                        // onErrorComplete keeps one failure from ending the queue, since perform
                        // has already passed it to the caller.
                        Logger.log("ApiQueue: Enqueued request ${request.name}")
                    }
                    .doOnComplete {
                        Logger.log("ApiQueue: Enqueued request completed ${request.name}")
                    }
                    .doOnError {
                        Logger.log("ApiQueue: Enqueued request failed ${request.name}")
                    }
                    .onErrorComplete()
                    .toObservable<Unit>()
            }, 50)
            .subscribe({
                Logger.log("ApiQueue: Request queue completes")
            }, {
            })
    }

    /**
     * Nothing is queued until the returned Single is subscribed, and each subscription queues the
     * request again; disposing it only stops delivery through the isDisposed checks.
     */
    fun <T> queueRequest(request: Single<T>, name: String): Single<T> {
        return Single.create { emitter ->
            synchronized(requestSubject) {
            // Subject onNext calls must not overlap, so pushes from different caller threads are
            // serialized on requestSubject.
            requestSubject.onNext(object : QueuedRequest {
                override val name: String
                    get() = name

                override fun perform(): Completable {
                    return request
                        .toObservable()
                        .flatMap {
                            // Map unavailable and banned responses to errors
                            if ((it is ApiResponse && it.isUnavailable()) || (it is BaseResponse && it.isUnavailable())) {
                                Observable.error(UnavailableException())
                            } else if ((it is ApiResponse && it.isBanned()) || (it is BaseResponse && it.isBanned())) {
                                // Unavailable is checked first, so a response flagged both ways
                                // can still be retried.
                                Observable.error(UserBanException())
                            } else {
                                Observable.just(it)
                            }
                        }
                        .doOnNext {
                            Logger.log("ApiQueue: Request completed $name $it")
                            if (!emitter.isDisposed) {
                                // The caller gets the value here, before ignoreElements drops it
                                // from the Completable the queue sees.
                                emitter.onSuccess(it)
                            }
                        }
                        .doOnError {
                            Logger.log("ApiQueue: Failed request $name ${it.message}")
                        }
                        .retryWhen { errorSignal ->
                            errorSignal.zipWith(
                                Observable.range(
                                    1,
                                    3
                                )
                            ) { error, i ->
                                RetryData(error, i)
                            }.flatMap {
                                // Each error is paired with an attempt number from 1 to 3; only
                                // UnavailableException is retried, and any other error, including
                                // UserBanException, fails at once.
                                if (it.error is UnavailableException) {
                                    if (secureTaskRefresher.isRefreshNeeded()) {
                                        Logger.log("ApiQueue: Got ${it.error.message} on $name. Will load start data")
                                        retrySubject.onNext(System.currentTimeMillis())
                                        // Debounce holds the signal for five seconds, so this
                                        // take(1) is subscribed before startSubject emits.
                                        startSubject.take(1).flatMap { taskKey ->
                                            Logger.log("ApiQueue: Got start result with task: $taskKey")
                                            // Example: the first and second unavailable errors
                                            // retry one second after the start result; the third
                                            // fails, so a request runs at most three times.
                                            if (it.attempts < 3) {
                                                Observable.timer(1, TimeUnit.SECONDS)
                                            } else {
                                                Observable.error(UnavailableException())
                                            }
                                        }
                                    } else {
                                        Observable.error(it.error)
                                    }
                                } else {
                                    Observable.error(it.error)
                                }
                            }
                        }
                        .doOnError {
                            Logger.log("ApiQueue: Give up request $name ${it.message}")
                            if (!emitter.isDisposed) {
                                emitter.onError(it)
                            }
                        }
                        .ignoreElements()
                }
            })
            }
        }
    }
}
