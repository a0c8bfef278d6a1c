/*
 * Routes each request by its path prefix to one handler, which finds the caller's user by the
 * OAuth token in the Authorization header among the users loaded by reset(). A card is bound in
 * three steps: bind_card decrypts the card data with the RSA private key named by key_id, checks
 * it and keeps a binding under a short id. Next, verify_binding turns that id, for the same user
 * only, into a purchase token. Last, check_binding_payment answers wait_for_notification with a
 * 3-D Secure URL until that page is opened, then adds the card to the user's cards, where
 * user_cards and checkout find it. Checkout first runs the same order validation as validate and
 * then needs approve() for its order. Users, bindings, purchases and approvals live only in
 * memory; reset(), which ensureStarted() also calls, reloads the data file and clears them.
 */
package ypay

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher

/**
 * Stands for the payment SDK's servers: the pay back end (/ypay/: profile, cards, card sync, order
 * validation, checkout, the 3-D Secure page), the card processor (/diehard/: card binding and its
 * payment status) and the mobile API (/mobileapi/: binding verification). An HTTP server on
 * 127.0.0.1 that answers from stubs/ypay/pay.json: users by OAuth token with their cards,
 * merchants with their orders, and the private halves of the card-data keys. A checkout stays
 * declined unless a test's own call to approve() approves its order.
 * Start: PayServer.ensureStarted() (sets ypay.base.url, ypay.diehard.url, ypay.mobileapi.url).
 */
class PayServer(port: Int = 0, private val dataFile: File = defaultDataFile()) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private lateinit var data: JsonObject
    private val approved = ConcurrentHashMap.newKeySet<String>()
    private val bindings = ConcurrentHashMap<String, Binding>()
    private val purchases = ConcurrentHashMap<String, Binding>()

    private class Binding(val user: JsonObject, val card: JsonObject, var passed3ds: Boolean = false)
    private class Answer(val code: Int, val body: JsonElement)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        reset()
        for (prefix in listOf("ypay", "diehard", "mobileapi")) {
            server.createContext("/$prefix/") { exchange -> exchange.use { handle(prefix, it) } }
        }
        server.start()
    }

    /** Back to the data file: no cards bound, no order approved. */
    fun reset() = apply {
        data = JsonParser.parseString(dataFile.readText()).asJsonObject
        approved.clear()
        bindings.clear()
        purchases.clear()
    }

    /** The payment of [orderId] goes through from now on. */
    fun approve(orderId: String) {
        approved.add(orderId)
    }

    fun stop() = server.stop(0)

    private fun handle(prefix: String, exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/$prefix/")
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8).takeIf { it.isNotBlank() }
            ?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("OAuth ")
        val user = data.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.str("token") == token }
        val answer = when (prefix) {
            "ypay" -> if (path.startsWith("3ds/")) confirm3ds(exchange, path.removePrefix("3ds/")) else pay(path, user, body)
            "diehard" -> diehard(path, user, body)
            else -> mobileApi(path, user, body)
        } ?: return
        val bytes = answer.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    // --- pay back end ---

    private fun pay(path: String, user: JsonObject?, body: JsonObject): Answer {
        user ?: return fail(401, "unauthorized")
        return when (path) {
            "user_profile" -> ok(obj("name" to user.str("name"), "uid" to user.str("uid")))
            "user_cards" -> ok(obj("cards" to JsonArray().apply { cards(user).forEach { add(cardJson(user, it)) } }))
            "sync_user_card" -> cards(user).firstOrNull { it.str("id") == body.str("card_id") }?.let { ok(cardJson(user, it)) }
                ?: fail(404, "cardNotFound")
            "validate" -> validate(body) ?: ok(null)
            "checkout" -> validate(body) ?: checkout(user, body)
            else -> fail(404, "unknown call $path")
        }
    }

    /** The order the sheet names must be the merchant's, with the same amount (and items that add up to it) and currency. */
    private fun validate(body: JsonObject): Answer? {
        val merchant = data.getAsJsonArray("merchants").map { it.asJsonObject }
            .firstOrNull { it.str("id") == body.getAsJsonObject("merchant")?.str("id") } ?: return fail(404, "merchantNotFound")
        val sheet = body.getAsJsonObject("sheet") ?: return fail(400, "invalidAmount")
        val order = sheet.getAsJsonObject("order")
        val known = merchant.getAsJsonArray("orders").map { it.asJsonObject }.firstOrNull { it.str("id") == order.str("id") }
            ?: return fail(404, "orderNotFound")
        val amount = order.str("amount")?.toBigDecimalOrNull() ?: return fail(400, "invalidAmount")
        val items = order.getAsJsonArray("items").map { BigDecimal(it.asJsonObject.str("amount")) }
        return when {
            sheet.str("currency_code") != known.str("currency") -> fail(400, "invalidCurrency")
            amount.compareTo(BigDecimal(known.str("amount"))) != 0 -> fail(400, "amountMismatch")
            items.isNotEmpty() && items.fold(BigDecimal.ZERO, BigDecimal::add).compareTo(amount) != 0 -> fail(400, "amountMismatch")
            else -> null
        }
    }

    private fun checkout(user: JsonObject, body: JsonObject): Answer {
        val card = cards(user).firstOrNull { it.str("id") == body.str("card_id") } ?: return fail(404, "cardNotFound")
        val orderId = body.getAsJsonObject("sheet").getAsJsonObject("order").str("id")
        if (orderId !in approved) return fail(402, "declined")
        val number = card.str("number")!!
        return ok(obj(
            "payment_token" to Base64.getEncoder().encodeToString("$orderId:${card.str("id")}:${UUID.randomUUID()}".toByteArray()),
            "payment_method_info" to obj("type" to "CARD", "card_last4" to number.takeLast(4), "card_network" to network(number)),
        ))
    }

    /** The 3-D Secure page: opening it confirms the payment of the binding whose token it names. */
    private fun confirm3ds(exchange: HttpExchange, token: String): Answer? {
        val binding = purchases[token]
        binding?.passed3ds = true
        val page = "<html><body>${if (binding != null) "3-D Secure: confirmed" else "3-D Secure: unknown payment"}</body></html>".toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (binding != null) 200 else 404, page.size.toLong())
        exchange.responseBody.write(page)
        return null
    }

    // --- card processor ---

    private fun diehard(path: String, user: JsonObject?, body: JsonObject): Answer = when (path) {
        "bind_card" -> user?.let { bindCard(it, body) } ?: diehardError(401, "authorization_reject", "no OAuth token")
        "check_binding_payment" -> purchases[body.str("purchase_token")]?.let { binding ->
            val cardId = binding.card.str("id")!!.removePrefix("card-x")
            if (!binding.passed3ds) {
                Answer(200, obj("status" to "wait_for_notification", "card_id" to cardId, "status_3ds" to "required",
                    "redirect_3ds_url" to "${url}ypay/3ds/${body.str("purchase_token")}"))
            } else {
                val cards = binding.user.getAsJsonArray("cards")
                if (cards.none { it.asJsonObject.str("id") == binding.card.str("id") }) cards.add(binding.card)
                Answer(200, obj("status" to "success", "card_id" to cardId, "status_3ds" to "passed", "rrn" to cardId))
            }
        } ?: diehardError(404, "not_found", "unknown purchase token")
        else -> diehardError(404, "not_found", "unknown call $path")
    }

    /** Decrypts the card with the key it names; a card that is not valid (Luhn, expiry, CVN) is refused. */
    private fun bindCard(user: JsonObject, body: JsonObject): Answer {
        val key = data.getAsJsonObject("card_keys").str(body.str("key_id") ?: "")
            ?: return diehardError(400, "invalid_key", "unknown key ${body.str("key_id")}")
        val card = runCatching {
            val privateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, privateKey) }
            JsonParser.parseString(String(cipher.doFinal(Base64.getDecoder().decode(body.str("card_data_encrypted"))))).asJsonObject
        }.getOrNull() ?: return diehardError(400, "invalid_card_data", "card data could not be decrypted")
        val number = card.str("card_number").orEmpty()
        val now = Calendar.getInstance()
        val expiry = (card.str("expiration_year")?.toIntOrNull() ?: 0) * 12 + (card.str("expiration_month")?.toIntOrNull() ?: 0)
        if (!luhn(number) || expiry < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 || card.str("cvn")?.length !in 3..4) {
            return diehardError(400, "invalid_card", "card number, expiry or CVN is not valid")
        }
        val id = UUID.randomUUID().toString().take(8)
        bindings[id] = Binding(user, obj("id" to "card-x$id", "number" to number, "issuer_bank" to "TEST BANK"))
        return Answer(200, obj("status" to "success", "binding" to obj("id" to id)))
    }

    // --- mobile API ---

    private fun mobileApi(path: String, user: JsonObject?, body: JsonObject): Answer {
        user ?: return fail(401, "unauthorized")
        if (path != "verify_binding") return fail(404, "unknown call $path")
        val binding = bindings[body.str("binding_id")]?.takeIf { it.user === user } ?: return fail(404, "bindingNotFound")
        val token = UUID.randomUUID().toString()
        purchases[token] = binding
        return Answer(200, obj("purchase_token" to token))
    }

    // --- helpers ---

    private fun cards(user: JsonObject) = user.getAsJsonArray("cards").map { it.asJsonObject }

    private fun cardJson(user: JsonObject, card: JsonObject): JsonObject {
        val number = card.str("number")!!
        return obj(
            "id" to card.str("id"), "uid" to user.str("uid")!!.toInt(), "last4" to number.takeLast(4), "card_network" to network(number),
            "card_art" to obj(), "issuer_bank" to card.str("issuer_bank"), "allowed_auth_methods" to listOf("PAN_ONLY", "CLOUD_TOKEN"),
            "bin" to number.take(6),
        )
    }

    private fun network(number: String) = when {
        number.startsWith("4") -> "VISA"
        number.take(4).toInt() in 2200..2204 -> "MIR"
        number.take(2).toInt() in 51..55 || number.take(4).toInt() in 2221..2720 -> "MASTERCARD"
        else -> "UNIONPAY"
    }

    private fun luhn(number: String) = number.length in 13..19 && number.all(Char::isDigit) &&
        number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0

    private fun ok(data: JsonElement?) = Answer(200, obj("status" to "success", "code" to 200).apply { data?.let { add("data", it) } })

    private fun fail(code: Int, message: String) =
        Answer(code, obj("status" to "fail", "code" to code, "req_id" to UUID.randomUUID().toString(), "message" to message))

    private fun diehardError(code: Int, statusCode: String, description: String) =
        Answer(code, obj("status" to "error", "status_code" to statusCode, "status_desc" to description))

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        for ((key, value) in pairs) when (value) {
            null -> Unit
            is JsonElement -> add(key, value)
            is Number -> addProperty(key, value)
            is List<*> -> add(key, JsonArray().apply { value.forEach { add(it.toString()) } })
            else -> addProperty(key, value.toString())
        }
    }

    companion object {
        private var running: PayServer? = null

        fun defaultDataFile() = File(System.getProperty("basedir", "."), "stubs/ypay/pay.json")

        /** One server for this JVM (reset to its data file); the SDK's addresses point at it. */
        @Synchronized
        fun ensureStarted(): PayServer = (running ?: PayServer().also {
            running = it
            System.setProperty("ypay.base.url", it.url + "ypay/")
            System.setProperty("ypay.diehard.url", it.url + "diehard/")
            System.setProperty("ypay.mobileapi.url", it.url + "mobileapi/")
        }).reset()
    }
}
