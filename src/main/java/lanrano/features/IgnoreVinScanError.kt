/*
 * Swallows every throwable passed to it, so VIN scan failures have no visible effect.
 */
package lanrano.features

internal object IgnoreVinScanError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {

    }
}
