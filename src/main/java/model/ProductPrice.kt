/*
 * A store product's price, its pre-discount price and its currency, by product id.
 */
package model

data class ProductPrice(val productId: String, val price: Double, val originalPrice: Double, val currency: String)
