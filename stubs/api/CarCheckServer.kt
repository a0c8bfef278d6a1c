package api

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import cardpay.CardPayment
import legacy.LegacyCarServer

/**
 * Stands for the app's back end (the calls of RuApiService / AutoRuApiService): a small HTTP
 * server on 127.0.0.1 that computes every answer from the car data file stubs/api/cars.json
 * (cars keyed by VIN and plate) and its start/config sections; api/gosnum/{plate} finds a plate's VIN,
 * api/phone?number= the cars' adverts placed with that phone. An unknown VIN or plate is answered
 * with status 404 and no records. A subscription is active only once the card payment stand-in was paid.
 * Start: CarCheckServer.ensureStarted() (sets the system property api.base.url the app reads).
 */
class CarCheckServer(port: Int = 0, dataFile: File = defaultDataFile()) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val cars = data.getAsJsonArray("cars").map { it.asJsonObject }
    private val comments = mutableMapOf<String, JsonArray>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Sources (first path segment after api/) that answer HTTP 500, to try a failing source. */
    val failing: MutableSet<String> = CopyOnWriteArraySet()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** The captchas handed out by the GIBDD check service's stand-in (/gibdd/); a token's answer is told from the token. */
    private val captchas: MutableSet<String> = CopyOnWriteArraySet()
    private val pictures = ConcurrentHashMap<String, String>()

    init {
        server.createContext("/api/") { exchange -> exchange.use { handle(it) } }
        server.createContext("/gibdd/") { exchange -> exchange.use { gibdd(it) } }
        server.createContext("/yandex/") { exchange -> exchange.use { yandex(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/api/").split("/").map { URLDecoder.decode(it, "UTF-8") }
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val answer: JsonElement? = if (path[0] in failing) null else answer(exchange.requestMethod, path, query, body)
        // a text answer (gpt) goes out as plain text, the rest as JSON
        val bytes = (answer?.takeIf { it.isJsonPrimitive }?.asString ?: answer?.toString() ?: """{"error":"failed"}""").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 500 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(method: String, path: List<String>, query: Map<String, String>, body: String): JsonElement? {
        val key = query["number"] ?: path.last()
        val car = cars.firstOrNull { it.str("vin").equals(key, true) || it.str("plate").equals(key, true) }
        return when (path[0]) {
            // the user's key: the one sent, else a new one
            "start" -> start(query["count"]?.toIntOrNull() ?: 0).apply { addProperty("userKey", query["key"].takeUnless { it.isNullOrEmpty() } ?: UUID.randomUUID().toString()) }
            "config" -> if (key == "failed") obj("status" to 200) else data.getAsJsonObject("config")[key] ?: JsonObject()
            "lanmeno" -> withStatus(car).apply {
                addProperty("vin", key)
                car?.let {
                    addProperty("model", it.str("model"))
                    addProperty("year", it["year"].asInt)
                    for (list in listOf("registrations", "accidents", "restrictions", "wanted")) add(list, it[list])
                }
                // the restrictions as the app's restrictions section reads them
                addProperty("code", if (car == null) 404 else 200)
                add("data", obj("records" to JsonArray().apply {
                    records(car, "restrictions").map { it.asJsonObject }.forEach { r ->
                        add(obj("restrictionDate" to r.str("date"), "vehicleModel" to car!!.str("model"), "vehicleYear" to car.str("year"),
                            "regionName" to r.str("region"), "organCode" to r.str("organ"), "restrictionCode" to r.str("code"),
                            "basis" to r.str("basis"), "additionalInfo" to ""))
                    }
                }))
            }
            "reestr" -> records(car, "pledges").let { pledges ->
                obj("TotalCount" to pledges.size(), "Items" to JsonArray().apply {
                    pledges.map { it.asJsonObject }.forEach {
                        add(obj("RegDate" to it.str("date"), "RegNumber" to it.str("number"), "Pledgor" to it.str("pledgor"), "Mortgagees" to it.str("mortgagee")))
                    }
                })
            }
            "to" -> records(car, "inspections").let { items ->
                obj("BodyNumber" to car?.str("body"), "Count" to items.size(), "Records" to JsonArray().apply {
                    items.map { it.asJsonObject }.forEach {
                        add(obj("Vin" to car!!.str("vin"), "DiagnosticStart" to it.str("from"), "DiagnosticEnd" to it.str("to"),
                            "dkNomer" to it.str("card"), "license_plate_num" to car.str("plate")))
                    }
                })
            }
            "taxi" -> car?.get("taxi")?.takeIf { !it.isJsonNull }?.asJsonObject.let { taxi ->
                obj("status" to if (taxi == null) 404 else 200).apply {
                    if (car != null && taxi != null) {
                        addProperty("marka", car.str("model").substringBefore(" "))
                        addProperty("model", car.str("model").substringAfter(" "))
                        addProperty("year", car["year"].asString)
                        addProperty("regZnak", car.str("plate"))
                        addProperty("license", taxi.str("license"))
                        addProperty("comment", "до ${taxi.str("expires")}")
                        addProperty("ip", taxi.str("ip"))
                    }
                }
            }
            "osago" -> withStatus(car).apply { add("items", records(car, "osago")) }
            // the insurers' union check: its policy records, as a bare list
            "osago-api" -> JsonArray().apply {
                records(car, "osago").map { it.asJsonObject }.forEach { p ->
                    add(obj("vin" to car!!.str("vin"), "licensePlate" to car.str("plate"), "policyUnqId" to p.str("policy"),
                        "validCaptcha" to true, "errorId" to 0))
                }
            }
            // the plate lookup: the VIN of the car with that plate and its make and model, as items
            "gosnum" -> cars.firstOrNull { it.str("plate").equals(key, true) }.let { byPlate ->
                withStatus(byPlate).apply {
                    addProperty("title", byPlate?.str("vin").orEmpty())
                    add("items", JsonArray().apply {
                        byPlate?.let { add(obj("label" to "Марка и модель ТС", "value" to it.str("model"))) }
                    })
                }
            }
            "unofficial" -> withStatus(car).apply { add("items", records(car, "ads")) }
            "customs" -> withStatus(car).apply { add("items", records(car, "customs")) }
            "lizing" -> obj("statusCode" to if (car == null) 404 else 200).apply { add("items", records(car, "lizing")) }
            // the maker's recall campaigns, rows of number, date, make, model, reason ("EMPTY" with none)
            "recall" -> obj("status" to if (records(car, "recalls").size() == 0) "EMPTY" else "OK", "vin" to key).apply {
                add("data", JsonArray().apply {
                    records(car, "recalls").map { it.asJsonObject }.forEachIndexed { i, it ->
                        val model = car!!.str("model")
                        add(Gson().toJsonTree(listOf("${i + 1}", it.str("date"), model.substringBefore(" "), model.substringAfter(" "), it.str("reason"))))
                    }
                })
            }
            "comments" -> {
                val list = comments.getOrPut(key) { records(car, "comments").deepCopy() }
                if (method == "POST") {
                    list.add(obj("title" to query["title"], "text" to query["text"]))
                    obj("status" to 200)
                } else {
                    obj("resultCode" to if (car == null) 404 else 200).apply { add("comments", list) }
                }
            }
            // the expert report of a car for an e-mail (and the model chosen, if any): its PDF's id and address (api/expert-pdf/{vin})
            "expert" -> withStatus(car).apply {
                if (car != null && "@" in query["email"].orEmpty()) {
                    addProperty("pdfId", "expert-${car.str("vin")}")
                    addProperty("link", "${url}api/expert-pdf/${car.str("vin")}")
                } else addProperty("status", if (car == null) 404 else 400)
            }
            // an accident's damage scheme: known when its key is GIBDD zone codes (01-11, two digits each)
            "damage-scheme" -> obj("scheme" to key.takeIf { k -> k.isNotEmpty() && k.length % 2 == 0 && k.chunked(2).all { it.toIntOrNull() in 1..11 } })
            "expert-pdf" -> car?.let { com.google.gson.JsonPrimitive(expertPdf(it)) }
            // the vehicle-check site's page for a VIN: its script posts the car's registration history to the app's bridge
            "vehicle-check" -> com.google.gson.JsonPrimitive("<html><body><script>fetch('../vehicle-check-history/$key').then(r => r.text())" +
                ".then(t => appVehicleCheck.onHistory(t)).catch(() => appVehicleCheck.onError(500))</script></body></html>")
            // the history that page posts: status, VIN, the car and its owners' periods (GIBDD's form)
            "vehicle-check-history" -> obj("status" to if (car == null) 404 else 200, "vin" to key).apply {
                car?.let {
                    add("RequestResult", obj("vehicle" to obj("model" to it.str("model"), "year" to it["year"].asString, "vin" to it.str("vin")),
                        "ownershipPeriods" to obj("ownershipPeriod" to JsonArray().apply {
                            records(it, "registrations").map { r -> r.asJsonObject }.forEachIndexed { i, r ->
                                add(obj("from" to r.str("from"), "to" to r.str("to"), "lastOperation" to if (i == 0) "11" else "42",
                                    "simplePersonType" to if (r.str("owner") == "Юридическое лицо") "Legal" else "Natural"))
                            }
                        })))
                }
            }
            "vinformer" -> withStatus(car).apply {
                add("parameters", obj("model" to car?.str("model"), "year" to car?.get("year")?.asString, "body" to car?.str("body")))
                // the full report asked of it: the car's registrations (206), or "notfound"
                addProperty("code", if (records(car, "registrations").size() > 0) 206 else 200)
                add("items", records(car, "registrations"))
                if (car == null) addProperty("message", "notfound")
            }
            "valdenia" -> withStatus(car).apply {
                // the mileage history of the plate: inspections and ads, dates as dd.MM.yyyy
                val seen = (records(car, "inspections").map { it.asJsonObject.str("from") to it.asJsonObject["mileage"].asString } +
                    records(car, "ads").map { it.asJsonObject.str("date") to it.asJsonObject["mileage"].asString }).sortedBy { it.first }
                add("payload", obj("entries" to JsonArray().apply {
                    seen.forEach { (date, km) -> add(obj("date" to date.split("-").reversed().joinToString("."), "value" to km)) }
                }))
            }
            // the FIT service stations' visits (items): a car it has none of is answered 404 at once, else its
            // captcha (token, image: a PNG of the answer's digits, base64) comes first, answered by token and input
            "fit" -> records(car, "fit").let { visits ->
                val token = query["token"].orEmpty()
                if (visits.size() == 0) obj("statusCode" to 404, "items" to JsonArray())
                else if (token in captchas && query["input"] == captchaWord(token)) obj("statusCode" to 200, "items" to visits)
                else UUID.randomUUID().toString().let {
                    captchas += it
                    obj("statusCode" to 401, "items" to JsonArray(), "captcha" to obj("token" to it, "image" to captchaImage(it)))
                }
            }
            "calreria" -> withStatus(car).apply {
                car?.let {
                    add("vehicle", obj("vin" to it.str("vin"), "model" to it.str("model"), "year" to it["year"].asInt))
                    add("cards", JsonArray().apply {
                        records(it, "inspections").map { i -> i.asJsonObject }.forEach { i ->
                            add(obj("number" to i.str("card"), "dateFrom" to i.str("from"), "dateTo" to i.str("to"), "mileage" to i["mileage"].asString))
                        }
                    })
                    add("photos", JsonArray())
                }
            }
            "zalvevo-merge" -> JsonParser.parseString(body).asJsonObject.str("vin").let { vin ->
                val merged = cars.firstOrNull { it.str("vin") == vin }
                withStatus(merged).apply {
                    addProperty("vin", vin)
                    add("options", Gson().toJsonTree(listOfNotNull(merged?.str("model"), merged?.get("year")?.asString)))
                }
            }
            // the model named in the prompt, told from its records; a question that names none is answered with
            // the question and the models it could be asked of
            "gpt", "gpt-chat" -> cars.firstOrNull { body.contains(it.str("model")) }.let { named ->
                com.google.gson.JsonPrimitive(named?.let {
                    "**${it.str("model")}**\nДТП: ${records(it, "accidents").size()}, владельцев: ${records(it, "registrations").size()}"
                } ?: "«${body.trim()}» — назовите марку и модель, например: ${cars.joinToString { it.str("model") }}")
            }
            // nothing is bought here; the card index knows the cars of the data file, and its history a signed-in
            // account's plates (the data file's accounts, by token)
            "kartoteka" -> if (path[1] == "history") records(data.getAsJsonArray("accounts").map { it.asJsonObject }
                .firstOrNull { it.str("token") == key }, "kartoteka").let { obj("count" to it.size(), "records" to it) }
            else if (key == "buy") JsonArray().apply { add(false) } else obj(
                "error" to if (car == null) "not found" else null, "car_mark" to car?.str("model")?.substringBefore(" "),
                "car_model" to car?.str("model")?.substringAfter(" "), "manufacturing_year" to car?.get("year")?.asInt,
                "vin_number" to car?.str("vin"), "number_plate" to car?.str("plate"), "car_body_number" to car?.str("body"),
            )
            // the card payment's subscription: active for a month from the charge a test paid, else inactive
            "subscription" -> if (key == "cancel") obj("status" to 200) else CardPayment.paidAt?.let {
                obj("expirationTime" to it + 30L * 24 * 3600 * 1000, "code" to 200, "active" to true)
            } ?: obj("active" to false)
            "balance" -> JsonArray().apply { add(0) }
            // debtors of the data file by last and first name, birth date (digits; "*" = any) and region (none: any)
            "fssp" -> data.getAsJsonArray("debtors").map { it.asJsonObject }.filter {
                it.str("last").equals(query["last"], true) && it.str("first").equals(query["first"], true) &&
                    (query["birth"] == "*" || it.str("birth").filter(Char::isDigit) == query["birth"].orEmpty().filter(Char::isDigit)) &&
                    (query["region"].isNullOrEmpty() || it.str("region") == query["region"])
            }.let { found ->
                if (found.isEmpty()) obj("code" to 201) else obj("code" to 200, "values" to JsonArray().apply { found.forEach { addAll(it.getAsJsonArray("cases")) } })
            }
            // the adverts placed with a phone number (compared by its digits), oldest first, as the phone check reads them
            "phone" -> cars.flatMap { c -> records(c, "ads").map { c to it.asJsonObject } }
                .filter { (_, ad) -> ad.str("phone").filter(Char::isDigit) == key.filter(Char::isDigit) }.sortedBy { it.second.str("date") }
                .let { ads ->
                    obj("status" to if (ads.isEmpty()) 404 else 200, "data" to obj("cars" to JsonArray().apply {
                        ads.forEach { (c, ad) ->
                            add(obj("name" to c.str("model"), "price" to ad.str("price"), "details" to "${c.str("year")} г., ${c.str("plate")}, ${ad.str("date")}",
                                "mileage" to ad.str("mileage"), "flags" to (ad["flags"] ?: JsonArray())))
                        }
                    }))
                }
            "push", "image-cache" -> JsonArray().apply { add(true) }
            else -> null
        }
    }

    /**
     * The GIBDD check service: captcha (token, image: a PNG of the answer's digits, base64), then fines (by plate
     * and STS) and auto/<check> (by VIN) with a captcha answer; a wrong answer gets code 201. Its script
     * fines/payagents.js sets appCheckFines.payAgents to the data file's payagents (the fines' payment agents).
     */
    private fun gibdd(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/gibdd/")
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val token = form["captchaToken"].orEmpty()
        val answer: Any = if (path == "fines/payagents.js") {
            "appCheckFines.payAgents = " + records(data, "payagents") + ";"
        } else if (path == "captcha") UUID.randomUUID().toString().let {
            captchas += it
            obj("token" to it, "image" to captchaImage(it))
        } else if (token !in captchas || form["captchaWord"] != captchaWord(token)) {
            obj("code" to 201, "message" to "Проверка CAPTCHA не была пройдена")
        } else if (path == "fines") {
            cars.firstOrNull { it.str("plate") == form["regnum"] + form["regreg"] && it.str("sts") == form["stsnum"] }
                .let { car -> if (car == null) obj("code" to 404, "errorCode" to 404) else obj("code" to 200, "data" to records(car, "fines")) }
        } else cars.firstOrNull { it.str("vin") == form["vin"] }.let { car ->
            if (car == null) obj("status" to 404) else obj("status" to 200, "vin" to car.str("vin"), "RequestResult" to when (form["checkType"]) {
                "history" -> obj("model" to car.str("model"), "year" to car["year"].asInt, "ownershipPeriods" to records(car, "registrations"))
                "aiusdtp" -> obj("Accidents" to records(car, "accidents"))
                "restricted" -> obj("records" to records(car, "restrictions"))
                "wanted" -> obj("records" to records(car, "wanted"))
                else -> obj("diagnosticCards" to records(car, "inspections"))
            })
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", if (answer is String) "application/javascript; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /**
     * Yandex Images: images/touch/search?text=<name year> is a page whose results are the cars whose
     * model and year the text names, each a link (img_url: the full photo) around its thumbnail;
     * photo/<vin>.png draws the car's photo (a plain picture in a colour of its VIN, ?thumb=1 smaller).
     */
    private fun yandex(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/yandex/")
        val text = URLDecoder.decode(exchange.requestURI.rawQuery.orEmpty().split("&").firstOrNull { it.startsWith("text=") }?.removePrefix("text=").orEmpty(), "UTF-8")
        val bytes = if (path.startsWith("photo/")) {
            val thumb = exchange.requestURI.query.orEmpty().contains("thumb=1")
            val image = java.awt.image.BufferedImage(if (thumb) 160 else 640, if (thumb) 120 else 480, java.awt.image.BufferedImage.TYPE_INT_RGB)
            val graphics = image.createGraphics()
            graphics.color = java.awt.Color(path.removePrefix("photo/").removeSuffix(".png").hashCode() and 0xffffff)
            graphics.fillRect(0, 0, image.width, image.height)
            java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
        } else cars.filter { text.contains(it.str("model"), true) && text.contains(it.str("year")) }.joinToString("", "<html><body>", "</body></html>") {
            val photo = url + "yandex/photo/" + it.str("vin") + ".png"
            """<a href="?img_url=$photo"><img src="$photo?thumb=1"></a>"""
        }.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (path.startsWith("photo/")) "image/png" else "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A one-page PDF of the car's expert report (ASCII only, so its offsets are its bytes): model, VIN, registrations. */
    private fun expertPdf(car: JsonObject): String {
        val lines = listOf("Expert report", "${car.str("model")} VIN ${car.str("vin")}") +
            records(car, "registrations").map { it.asJsonObject.let { r -> "Registration ${r.str("from")} - ${r.str("to")}" } }
        val text = lines.mapIndexed { i, l -> "BT /F1 11 Tf 40 ${800 - 16 * i} Td (${l.replace("(", "").replace(")", "")}) Tj ET" }.joinToString("\n")
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        return out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toString()
    }

    private fun captchaWord(token: String) = ((token.hashCode() and 0x7fffffff) % 90000 + 10000).toString()

    /** A captcha's picture (base64 PNG): its word's digits, drawn as the old back end draws its own. */
    private fun captchaImage(token: String): String = captchaWord(token).let { word ->
        Base64.getEncoder().encodeToString(LegacyCarServer.picture(word)).also { pictures[it] = word }
    }

    /** The word that a captcha picture handed out here shows, as a person reads it off (null: no picture of this server). */
    fun captchaAnswer(image: String): String? = pictures[image]

    /** The start answer: the data file's start section, the session task moved on by the session count, servers here. */
    private fun start(count: Int): JsonObject = data.getAsJsonObject("start").deepCopy().apply {
        addProperty("task", get("task").asInt + count)
        getAsJsonArray("servers").forEach { it.asJsonObject.addProperty("url", url) }
    }

    private fun withStatus(car: JsonObject?) = obj("status" to if (car == null) 404 else 200)

    private fun records(car: JsonObject?, name: String): JsonArray = car?.getAsJsonArray(name) ?: JsonArray()

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        for ((k, v) in pairs) when (v) {
            null -> add(k, JsonNull.INSTANCE)
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            is JsonElement -> add(k, v)
            else -> addProperty(k, v.toString())
        }
    }

    private inline fun HttpExchange.use(block: (HttpExchange) -> Unit) = try {
        block(this)
    } finally {
        close()
    }

    companion object {
        private var running: CarCheckServer? = null

        fun defaultDataFile() = File(System.getProperty("basedir", "."), "stubs/api/cars.json")

        /**
         * One server for this class loader (each Robolectric sandbox has its own); the app's api.base.url and the
         * other addresses, JVM-wide settings, point at the one last asked for.
         */
        @Synchronized
        fun ensureStarted(): CarCheckServer = (running ?: CarCheckServer().also { running = it }).also {
            System.setProperty("api.base.url", it.url)
            System.setProperty("gibdd.check.url", it.url + "gibdd/")
            System.setProperty("gibdd.captcha.url", it.url + "gibdd/captcha")
            System.setProperty("yandex.images.url", it.url + "yandex/images/touch/search")
            System.setProperty("vehicle.check.url", it.url + "api/vehicle-check/")
        }
    }
}
