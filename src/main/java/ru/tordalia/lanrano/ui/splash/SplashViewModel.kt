package ru.tordalia.lanrano.ui.splash

import com.example.Api
import com.example.Prefs
import com.example.SingleLiveEvent
import com.example.StartInfo
import com.example.bjk
import com.example.bjs
import com.example.bkj
import com.example.w

import java.util.concurrent.TimeUnit

class SplashViewModel(val prefs: Prefs,
                      val api: Api) : w() {

    private val compositeDisposable: bjs = bjs()

    val messageData: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * This runs once for each view model instance.
     */
    init {
        prefs.registerLaunch()
    }

    private fun buildStartInfoRequest(): bjk<StartInfo> {
        var key = prefs.getUserKey()
        return api.getStartInfo(key)
                .d(1500, TimeUnit.MILLISECONDS)
    }

    override fun x() {
        compositeDisposable.clear()
        super.x()
    }

    private fun handleStartInfo(startInfo: StartInfo) {
        // The key is also saved to prefs, because buildStartInfoRequest reads it from there on the
        // next launch.
        val userKey: String = startInfo.getUserKey()
        api.setUserKey(userKey)
        prefs.setUserKey(userKey)
        prefs.setStartFlag(startInfo.getStartFlag())
        prefs.setStartOption(startInfo.getStartOption())

        // Null tells the activity to open the next screen at once.
        if (startInfo.hasMessage()) {
            messageData.d(startInfo.getMessage())
        } else {
            messageData.d(null)
        }
    }

    fun loadStartInfo() {
        compositeDisposable.b(buildStartInfoRequest()
                .b(bkj<StartInfo>(this::handleStartInfo), bkj<Throwable> {
                    // A failed request changes no saved prefs and still posts null, so the splash
                    // never waits forever.
                    messageData.d(null)
                }))
    }

}
