/*
 * Labels order items such as shipping or a discount and converts each one to the cross-platform
 * OrderItemTypes constant of the same name; only the outward direction, toXplat, is defined.
 */
package com.yandex.pay.core.data

/**
 * Type of order item
 */
public enum class OrderItemType {
    Pickup,
    Shipping,
    Discount,
    Promocode;

    internal fun toXplat(): com.yandex.xplat.yandex.pay.OrderItemTypes {
        return when (this) {
            OrderItemType.Pickup -> com.yandex.xplat.yandex.pay.OrderItemTypes.Pickup
            OrderItemType.Shipping -> com.yandex.xplat.yandex.pay.OrderItemTypes.Shipping
            OrderItemType.Discount -> com.yandex.xplat.yandex.pay.OrderItemTypes.Discount
            OrderItemType.Promocode -> com.yandex.xplat.yandex.pay.OrderItemTypes.Promocode
        }
    }
}
