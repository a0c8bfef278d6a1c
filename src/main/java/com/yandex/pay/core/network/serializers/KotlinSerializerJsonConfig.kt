/*
 * Configures a kotlinx.serialization Json builder so that unknown keys in input are skipped
 * instead of raising errors.
 */
package com.yandex.pay.core.network.serializers

import kotlinx.serialization.json.JsonBuilder

internal object KotlinSerializerJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
