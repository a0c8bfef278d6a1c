/*
 * Two immutable value holders, one for a product id and one for a plate.
 */
package R9

class PurchaseTick(val productId: String)

class CynoRiaTick(val plate: String)
