/*
 * Identity string function: invoke returns its argument unchanged.
 */
package ru.dorlabex.api.web

internal object JsAssetIdentity : Function1<String, String> {
    override fun invoke(value: String) = value
}
