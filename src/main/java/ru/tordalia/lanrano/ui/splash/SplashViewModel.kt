/*
 * Requests start info for the stored user key and saves the returned key, start flag and start
 * option to both Api and Prefs. It then emits the server message, or null, through messageData. A
 * failed request also emits null, so the splash screen always moves on.
 */
package ru.tordalia.lanrano.ui.splash

import com.example.Api
import com.example.Prefs
import com.example.SingleLiveEvent
import com.example.StartInfo
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class SplashViewModel(val prefs: Prefs,
                      val api: Api) : ViewModel() {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    val messageData: SingleLiveEvent<String> = SingleLiveEvent()

    init {
        // This records a launch once for each instance of this view model, when it is created.
        prefs.registerLaunch()
    }

    private fun buildStartInfoRequest(): Single<StartInfo> {
        var key = prefs.getUserKey()
        return api.getStartInfo(key)
                .delay(1500, TimeUnit.MILLISECONDS)
    }

    override fun onCleared() {
        // Disposing the pending request stops it from posting to messageData after the screen is
        // gone.
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun handleStartInfo(startInfo: StartInfo) {
        val userKey: String = startInfo.getUserKey()
        // The new key goes to Api as well as Prefs, so later requests use it.
        api.setUserKey(userKey)
        prefs.setUserKey(userKey)
        prefs.setStartFlag(startInfo.getStartFlag())
        prefs.setStartOption(startInfo.getStartOption())

        if (startInfo.hasMessage()) {
            // postValue is used because no observeOn is applied, so this can run off the main
            // thread.
            messageData.postValue(startInfo.getMessage())
        } else {
            messageData.postValue(null)
        }
    }

    fun loadStartInfo() {
        compositeDisposable.add(buildStartInfoRequest()
                .subscribe(Consumer<StartInfo>(this::handleStartInfo), Consumer<Throwable> {
                    messageData.postValue(null)
                }))
    }

}
