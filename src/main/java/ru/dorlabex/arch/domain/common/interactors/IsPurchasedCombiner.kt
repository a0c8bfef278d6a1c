/*
 * Combines two purchase flags with OR, e.g. (false, true) gives true.
 */
package ru.dorlabex.arch.domain.common.interactors

internal val isPurchasedCombiner: (Boolean, Boolean) -> Boolean = { a, b -> a || b }
