/*
 * Plain value holders: a min and max price pair, and a purchase event's data with several nullable
 * fields.
 */
package P9

class PriceLimits(val min: Int, val max: Int)

class PurchaseEvent(val data: Data) {
    class Data(
        val id: String,
        val price: String,
        val title: String,
        val vin: String?,
        val payuSource: String?,
        val source: String?,
    )
}
