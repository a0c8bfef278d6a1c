/*
 * Drives the splash screen. It loads splash data, decides whether to show a suggestion, waits for
 * the screen to call markReady, then initializes the app and publishes the splash state. The
 * suggestion flag is written to suggest before the wait, so the UI can react to it before calling
 * markReady. Any error in the chain publishes an all-false state instead.
 */
package ru.dorlabex.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import entities.SplashState
import ru.dorlabex.arch.domain.common.ext.ioCompletable
import ru.dorlabex.arch.domain.common.ext.ioSchedulers
import ru.dorlabex.arch.domain.common.ext.mainSchedulers
import ru.dorlabex.arch.domain.common.interactors.AppLoadInteractor
import ru.dorlabex.arch.domain.common.interactors.CountryDetector

class SplashViewModel(
    private val countryDetectorSource: CountryDetector?,
    appLoadInteractor: AppLoadInteractor
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val suggestLiveData = MutableLiveData<Boolean>()
    private val splashLiveData = MutableLiveData<SplashState>()
    /**
     * Succeeds once, when markReady is called. A SingleSubject keeps its value, so a markReady
     * call made before the chain subscribes still lets the chain continue.
     */
    private val readySubject = SingleSubject.create<Boolean>()

    val suggest: LiveData<Boolean>
        get() = suggestLiveData
    val splashState: LiveData<SplashState>
        get() = splashLiveData

    init {
        disposables.add(
            appLoadInteractor.loadAppAndSplashData()
                .ioSchedulers()
                .flatMap { splash ->
                    shouldShowSuggest(splash.isFirstOpen)
                        .ioSchedulers()
                        .mainSchedulers()
                        .doOnSuccess { shouldShowSuggest -> suggestLiveData.value = shouldShowSuggest }
                        .flatMap { readySubject }
                        .flatMap {
                            // Runs only after markReady, and emits the original splash value once
                            // initialization completes.
                            appLoadInteractor.initializeApp()
                                .ioCompletable()
                                .andThen(Single.just(splash))
                        }
                }
                .ioSchedulers()
                .mainSchedulers()
                .subscribe(
                    { splashLiveData.value = it },
                    {
                        // Any failure yields a state with every flag false.
                        splashLiveData.value = SplashState(null, false, false, false, null)
                    }
                )
        )
    }

    /**
     * Emits true only when the detector returns "ua" and this is the first open. With no detector
     * it emits false.
     */
    private fun shouldShowSuggest(isFirst: Boolean): Single<Boolean> {
        // Detector errors, a 5 s timeout included, become an empty code and so no suggestion.
        return countryDetectorSource?.detect()
            ?.timeout(5, TimeUnit.SECONDS)
            ?.onErrorReturnItem("")
            ?.mainSchedulers()
            ?.map { it == "ua" && isFirst }
            ?: Single.just(false)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * The subject accepts a single success, so calls after the first have no effect.
     */
    fun markReady() {
        readySubject.onSuccess(true)
    }

}
