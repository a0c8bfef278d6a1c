/*
 * Turns a Boolean lookup answer into a ready Single: true gives Found carrying the stored request,
 * false gives NotFound.
 */
package lanrano.uc

import request.RequestPayload
import vin.VinSearchResult
import io.reactivex.Single
import io.reactivex.SingleSource

private class VinFoundMapper : (Boolean) -> SingleSource<out VinSearchResult> {

    /**
     * Must be assigned before invoke runs with true, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: RequestPayload

    override fun invoke(invoke: Boolean): SingleSource<out VinSearchResult> {
        return if (invoke) { // информация имеется
            Single.just(VinSearchResult.Found(request))
        } else {
            Single.just(VinSearchResult.NotFound)
        }
    }
}
