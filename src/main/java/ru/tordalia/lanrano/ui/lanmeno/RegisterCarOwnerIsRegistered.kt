/*
 * Treats a cached response as registered only when its status code is 200.
 */
package ru.tordalia.lanrano.ui.lanmeno

import ru.dorlabex.arch.domain.common.entities.ResponseData

object RegisterCarOwnerIsRegistered : (ResponseData) -> Boolean {
    override fun invoke(registerCache: ResponseData): Boolean = registerCache.statusCode == 200
}
