/* Stand-in for the push-notification service client (no push service is reachable here):
 * it keeps what the app hands it and sends nothing. */
package push

import android.content.Context

class PushManager {
    var endpoint: String? = null
        private set

    fun initialize(context: Context, debug: Boolean, signalingEndpoint: String) {
        endpoint = signalingEndpoint
    }
}
