/* Stand-in for the push service's live signalling connection: it only records that the app
 * asked to connect. */
package services

class SignalManager {
    var connected = false
        private set

    fun connect() {
        connected = true
    }
}
