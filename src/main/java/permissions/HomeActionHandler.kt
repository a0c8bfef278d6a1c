package permissions

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.util.UUID

/** Asks for a runtime permission on the activity; emits whether it is granted (at once when it already is). */
class HomeActionHandler(private val activity: FragmentActivity) {
    fun request(permission: String): Observable<Boolean> = Observable.create { emitter ->
        val launcher = activity.activityResultRegistry.register("permission:" + UUID.randomUUID(), ActivityResultContracts.RequestPermission()) {
            emitter.onNext(it)
            emitter.onComplete()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(permission)
    }
}
