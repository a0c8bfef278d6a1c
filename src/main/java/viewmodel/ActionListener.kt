package viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import ru.dorlabex.pres.base.BaseViewModel

/** Base of the search view models: the state the screen shows; subscriptions end with the model. */
open class ActionListener<S> : BaseViewModel() {
    val state = MutableLiveData<S>()

    fun addDisposable(disposable: Disposable) {
        disposables().add(disposable)
    }
}
