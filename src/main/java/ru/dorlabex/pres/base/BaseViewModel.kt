package ru.dorlabex.pres.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/** Base of the app's view models: subscriptions end when the model is cleared. */
open class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    fun disposables(): CompositeDisposable = disposables

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
