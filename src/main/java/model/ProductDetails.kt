package model

/** A product as the store lists it; prices in micros. */
open class ProductDetails(val price: Long, val originalPrice: Long, val currency: String)
