package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Base of the search view models: the state the screen shows and the subscriptions it owns. */
open class ActionListener<S> : ViewModel() {
    val state = MutableLiveData<S>()

    private val disposables = CompositeDisposable()

    fun disposables(): CompositeDisposable = disposables

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
