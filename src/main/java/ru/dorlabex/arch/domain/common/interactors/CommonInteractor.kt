/*
 * Counts started activities through the application's lifecycle callbacks and publishes each count
 * as an AppState; observeState passes on only changes between active and inactive.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Whether the app is in use: active while one of its screens is started. */
class CommonInteractor(application: Application) {

    class AppState(private val started: Int) {
        fun isActive(): Boolean = started > 0
    }

    private var started = 0
    /**
     * A BehaviorSubject, so a new subscriber gets the current state at once; it starts at a count
     * of 0, which is inactive.
     */
    private val state = BehaviorSubject.createDefault(AppState(0))

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Starts and stops pair up, so switching activities goes 1, 2, 1 and stays active;
            // only the last stop brings the count to 0.
            override fun onActivityStarted(activity: Activity) = state.onNext(AppState(++started))
            override fun onActivityStopped(activity: Activity) = state.onNext(AppState(--started))
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Only flips pass: counts 0, 1, 2, 1, 0 give inactive, active, inactive.
     */
    fun observeState(): Observable<AppState> = state.distinctUntilChanged { a, b -> a.isActive() == b.isActive() }
}
