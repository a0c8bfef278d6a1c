package com.yandex.xplat.yandex.pay

/**
 * Names the four kinds an order item can have in this package.
 */
enum class OrderItemTypes {
    Pickup,
    Shipping,
    Discount,
    Promocode,
}
