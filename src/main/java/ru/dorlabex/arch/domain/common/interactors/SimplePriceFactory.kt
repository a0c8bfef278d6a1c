/*
 * Exposes the SimplePrice constructor as a function of two ProductPrice values.
 */
package ru.dorlabex.arch.domain.common.interactors

import billing.SimplePrice
import model.ProductPrice

val SimplePriceFactory: (ProductPrice, ProductPrice) -> SimplePrice get() = ::SimplePrice
