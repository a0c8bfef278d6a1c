/*
 * Models JSON as a tree of JSONItem subclasses and converts it to and from text through org.json.
 * Trees are built with JsonBuilder or parsed by HomeMenuItem, which walks the org.json values into
 * items. Reading goes through the JsonObjectItem getters, which throw JSONParsingError on a
 * missing key or a wrong kind; parseJsonItem turns such throws into a failed ParseResult.
 * toJsonString goes the other way by rebuilding org.json values, and the remaining functions and
 * aliases are small adapters.
 */
package com.yandex.xplat.common

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/** The xplat JSON items go by three names: JSONItem, Response and Response2. */
typealias Response2 = JSONItem
typealias Response = JSONItem
typealias JsonObject = JsonObjectItem

/**
 * Each subclass fixes its kind. The as/cast helpers throw a JSONParsingError naming the expected
 * kind, while the try/OrNull helpers return null.
 */
abstract class JSONItem(val kind: JSONItemKind) {
    fun asObjectOrNull(): JsonObjectItem? = this as? JsonObjectItem
    fun tryCastAsObject(): JsonObjectItem? = asObjectOrNull()
    fun asObject(): JsonObjectItem = asObjectOrNull() ?: throw JSONParsingError.forCastError(this, JSONItemKind.MAP)
    fun asMap(): JsonObjectItem = asObject()
    fun castAsObject(): JsonObjectItem = asObject()
    fun castAsArray(): ArrayJSONItem = this as? ArrayJSONItem ?: throw JSONParsingError.forCastError(this, JSONItemKind.ARRAY)
    fun tryCastAsString(): StringJSONItem? = this as? StringJSONItem
    fun asPrimitive(): JSONItem = this
    fun asString(): String = tryCastAsString()?.value ?: throw JSONParsingError.forCastError(this, JSONItemKind.STRING)
}

/**
 * The default linked map keeps keys in insertion or parse order.
 */
open class JsonObjectItem(private val map: MutableMap<String, JSONItem> = linkedMapOf()) : JSONItem(JSONItemKind.MAP) {
    /**
     * Returns the backing map itself, so later putItem calls show through it.
     */
    fun entries(): Map<String, JSONItem> = map
    fun putItem(key: String, value: JSONItem) { map[key] = value }

    /**
     * An explicit JSON null reads as absent: getOptionalItem gives null and getItem throws, just
     * as for a missing key.
     */
    fun getOptionalItem(key: String): JSONItem? = map[key]?.takeIf { it !is NullJSONItem }
    fun getItem(key: String): JSONItem = getOptionalItem(key) ?: throw JSONParsingError.forKeyQuery(this, key)
    operator fun get(key: String): JSONItem = getItem(key)

    /**
     * Null for a missing key, a JSON null or a non-string; numbers are not converted, so a field
     * holding 5 gives null.
     */
    fun getStringOrNull(key: String): String? = (map[key] as? StringJSONItem)?.value
    fun tryGetString(key: String): String? = getStringOrNull(key)
    fun getOptionalString(key: String): String? = getStringOrNull(key)
    fun getString(key: String): String = getStringOrNull(key) ?: throw JSONParsingError.forTypedKeyQuery(this, key, JSONItemKind.STRING)

    /**
     * Only integer items count, so 3.0 parsed as a double gives null. A Long outside the Int range
     * keeps only its low 32 bits, so 4294967297 reads as 1.
     */
    fun getIntOrNull(key: String): Int? = (map[key] as? IntegerJSONItem)?.value?.toInt()
    fun getInt(key: String): Int = getIntOrNull(key) ?: throw JSONParsingError.forTypedKeyQuery(this, key, JSONItemKind.INTEGER)
    fun getBoolean(key: String): Boolean =
        (map[key] as? BooleanJSONItem)?.value ?: throw JSONParsingError.forTypedKeyQuery(this, key, JSONItemKind.BOOLEAN)
    fun getMap(key: String): Map<String, JSONItem> =
        (map[key] as? JsonObjectItem)?.entries() ?: throw JSONParsingError.forTypedKeyQuery(this, key, JSONItemKind.MAP)
    /**
     * The returned list is the item's own, so changing it changes the tree.
     */
    fun getArray(key: String): MutableList<JSONItem> =
        (map[key] as? ArrayJSONItem)?.asList() ?: throw JSONParsingError.forTypedKeyQuery(this, key, JSONItemKind.ARRAY)
}

class ArrayJSONItem(private val items: MutableList<JSONItem> = mutableListOf()) : JSONItem(JSONItemKind.ARRAY) {
    fun asList(): MutableList<JSONItem> = items
}

class StringJSONItem(val value: String) : JSONItem(JSONItemKind.STRING) {
    fun stringValue(): String = value
}

class IntegerJSONItem(val value: Long) : JSONItem(JSONItemKind.INTEGER)
class DoubleJSONItem(val value: Double) : JSONItem(JSONItemKind.DOUBLE)
class BooleanJSONItem(val value: Boolean) : JSONItem(JSONItemKind.BOOLEAN)
object NullJSONItem : JSONItem(JSONItemKind.NULL)

/** Builds a JSON object from plain values: strings, numbers, booleans, lists, items, null. */
class JsonBuilder : JsonObjectItem() {
    /**
     * Returns the builder for chaining; a later put with the same key replaces the value but keeps
     * the key's first position.
     */
    fun put(key: String, value: Any?): JsonBuilder = apply { putItem(key, itemOf(value)) }

    /**
     * Only Int and Long become integer items; Short, Byte, Float and other numbers become doubles,
     * so a Short 5 is stored as 5.0. Lists convert element by element, and maps and any other
     * object become their toString text.
     */
    private fun itemOf(value: Any?): JSONItem = when (value) {
        null -> NullJSONItem
        is JSONItem -> value
        is String -> StringJSONItem(value)
        is Boolean -> BooleanJSONItem(value)
        is Int, is Long -> IntegerJSONItem((value as Number).toLong())
        is Number -> DoubleJSONItem(value.toDouble())
        is List<*> -> ArrayJSONItem(value.mapTo(mutableListOf()) { itemOf(it) })
        else -> StringJSONItem(value.toString())
    }
}

interface Serializer {
    fun serialize(item: JSONItem): CallResult<String>
    fun deserialize(text: String): YSResult<JSONItem>
}

typealias JsonSerializer = Serializer

/** The JSON serializer (over org.json). */
class HomeMenuItem : Serializer {
    /**
     * A JSONException raised while rebuilding the org.json values comes back as a failed result
     * rather than a throw.
     */
    override fun serialize(item: JSONItem): CallResult<String> =
        try {
            ParseResult.success(toJsonString(item))
        } catch (e: JSONException) {
            ParseResult.failure(JSONSerializerError.serializeError(e))
        }

    override fun deserialize(text: String): YSResult<JSONItem> =
        try {
            // Malformed text, or a value that fromPlatform cannot map, makes org.json throw a
            // JSONException and gives a failed result.
            ParseResult.success(fromPlatform(JSONTokener(text).nextValue()))
        } catch (e: JSONException) {
            ParseResult.failure(JSONSerializerError.deserializeError(text, e))
        }

    private fun fromPlatform(value: Any?): JSONItem = when (value) {
        // JSONObject.NULL becomes the NullJSONItem singleton; object keys are copied in the order
        // the JSONObject yields them; Int and Long become integer items and other numbers doubles.
        null, JSONObject.NULL -> NullJSONItem
        is JSONObject -> JsonObjectItem(value.keys().asSequence().associateWithTo(linkedMapOf()) { fromPlatform(value.get(it)) })
        is JSONArray -> ArrayJSONItem((0 until value.length()).mapTo(mutableListOf()) { fromPlatform(value.get(it)) })
        is String -> StringJSONItem(value)
        is Boolean -> BooleanJSONItem(value)
        is Int, is Long -> IntegerJSONItem((value as Number).toLong())
        is Number -> DoubleJSONItem(value.toDouble())
        else -> throw JSONException("Unexpected JSON value: $value")
    }
}

/**
 * NullJSONItem, and any JSONItem subclass not listed, becomes JSONObject.NULL.
 */
private fun toPlatform(item: JSONItem): Any = when (item) {
    is JsonObjectItem -> JSONObject().apply { item.entries().forEach { (key, value) -> put(key, toPlatform(value)) } }
    is ArrayJSONItem -> JSONArray().apply { item.asList().forEach { put(toPlatform(it)) } }
    is StringJSONItem -> item.value
    is IntegerJSONItem -> item.value
    is DoubleJSONItem -> item.value
    is BooleanJSONItem -> item.value
    else -> JSONObject.NULL
}

/**
 * A top-level string would otherwise come out without quotes, so it is quoted here:
 * StringJSONItem("ab") gives "ab" with quotes. Other items use org.json's toString, so
 * NullJSONItem gives null.
 */
fun toJsonString(item: JSONItem): String = toPlatform(item).let { if (it is String) JSONObject.quote(it) else it.toString() }
fun jsonToString(item: JSONItem): String = toJsonString(item)
/**
 * Example: MAP gives map.
 */
fun kindToString(kind: JSONItemKind): String = kind.name.lowercase()

/** Runs [parse] over [item]; a thrown error becomes the failed result. */
fun <T> parseJsonItem(item: JSONItem, parse: (JSONItem) -> T): ParseResult<T> =
    try {
        ParseResult.success(parse(item))
    } catch (e: YSError) {
        // The SDK's own YSError passes through unchanged, other runtime exceptions are wrapped
        // together with the item, and any other Throwable propagates.
        ParseResult.failure(e)
    } catch (e: RuntimeException) {
        ParseResult.failure(JSONParsingError.forUnknownError(item, e))
    }

fun <T> decodeJsonItem(item: JSONItem, parse: (JSONItem) -> T): ParseResult<T> = parseJsonItem(item, parse)

/**
 * An empty string counts as absent, just as null does.
 */
fun String?.nonEmpty(): String? = this?.takeIf { it.isNotEmpty() }
fun JSONItem?.nonEmpty(): JSONItem? = this?.takeIf { it !is NullJSONItem }
fun <T> toNullable(value: T?): T? = value

/**
 * The action receives the value before the key.
 */
fun <K, V> Map<K, V>.forEachEntry(action: (V, K) -> Unit) = forEach { (key, value) -> action(value, key) }
fun <K, V> MutableMap<K, V>.putEntry(key: K, value: V) { this[key] = value }

object ArrayUtils {
    fun <T, R> map(items: List<T>, transform: (T) -> R): MutableList<R> = items.mapTo(mutableListOf(), transform)
}
