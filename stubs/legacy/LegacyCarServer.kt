package legacy

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.random.Random

/**
 * Stands for the app's old back end (ru/tordalia/lanrano/network, CheckAutoService), computed from
 * the cars in cars.csv (plate;vin;diagnosticStart;photo;color;engineVolume;powerHp;powerKwt;type)
 * and, for the GIBDD checks, the registrations, accidents, wanted and restriction records and
 * pledges of the same VINs in ../api/cars.json:
 * - vin/avinfo/{plate}: the plate's VIN, code 400 for a plate it does not know;
 * - vin/api/lanmeno/v3: a captcha (a PNG of five digits, base64) and its session;
 *   vin/api/lanmeno/v3/{getHistory|getDtp|getWanted|getRestrict}/{ses}/{vin}/{answer}: the GIBDD
 *   answer, status 201 (with an empty result) when the answer is not the session's captcha;
 * - vin/reestr-zalogov/{vin}: the pledge registry's captcha with a token; verify/{vin}/{token}/{ses}/{answer}:
 *   the pledges, Error 1 for a wrong answer;
 * - vin/generate_pdf_report/{vin}/{answerId}: the id of the car's PDF report;
 *   vin/get_pdf_report/{pdfId}/{email}: that report, a PDF of one page per GIBDD check of the car.
 * Its address is the setting in BaseRestClient.
 */
class LegacyCarServer private constructor(private val server: HttpServer) {

    private val captchas = ConcurrentHashMap<String, String>()
    private val reports = ConcurrentHashMap<String, String>()
    private var lastAnswer: String? = null

    fun stop() = server.stop(0)

    /** The digits of the captcha handed out last, as a person reads them off its picture. */
    fun lastCaptchaAnswer(): String? = lastAnswer

    private fun captcha(token: String?): Map<String, String?> {
        val answer = (10000 + Random.nextInt(90000)).toString()
        val ses = UUID.randomUUID().toString()
        captchas[ses] = answer
        lastAnswer = answer
        return mapOf("captcha" to Base64.getEncoder().encodeToString(picture(answer)), "ses" to ses, "token" to token)
    }

    private fun solved(ses: String, answer: String) = captchas[ses] == answer

    private fun answer(path: List<String>): Any? = when {
        path.size == 2 && path[0] == "avinfo" -> cars[normalize(path[1])].let { car ->
            if (car == null) mapOf("code" to 400)
            else mapOf("code" to 200, "vin" to car[1], "diagnosticStart" to car.getOrElse(2) { "" }, "photo" to car.getOrElse(3) { "" })
        }
        path == listOf("api", "lanmeno", "v3") -> captcha(null)
        path.size == 7 && path[0] == "api" -> if (!solved(path[4], path[6])) mapOf("status" to 201, "RequestResult" to emptyMap<String, Any>())
            else mapOf("status" to 200, "vin" to path[5], "RequestResult" to gibdd(path[3], path[5]))
        path.size == 2 && path[0] == "reestr-zalogov" -> captcha(UUID.randomUUID().toString())
        path.size == 6 && path[0] == "reestr-zalogov" -> if (!solved(path[4], path[5])) mapOf("Error" to 1)
            else records(path[2], "pledges").map {
                mapOf("RegDate" to it.str("date"), "RegNumber" to it.str("number"), "Pledgor" to it.str("pledgor"), "Mortgagees" to it.str("mortgagee"))
            }.let { mapOf("Error" to 0, "TotalCount" to it.size, "Items" to it) }
        path.size == 3 && path[0] == "generate_pdf_report" -> if (gibddCar(path[1]) == null) mapOf("status" to 404)
            else mapOf("status" to 200, "pdfId" to ("report-" + (path[1] + path[2]).hashCode().toUInt()).also { reports[it] = path[1] })
        path.size == 3 && path[0] == "get_pdf_report" -> reports[path[1]]?.let { vin ->
            report(listOf("getHistory", "getDtp", "getWanted", "getRestrict").map { "$vin $it: " + Gson().toJson(gibdd(it, vin)) })
        }
        else -> null
    }

    /** The GIBDD check's result: the car and its owners' periods, its accidents, wanted or restriction records. */
    private fun gibdd(check: String, vin: String): Map<String, Any?> {
        val car = gibddCar(vin) ?: return emptyMap()
        val model = car.str("model")
        val year = car.str("year")
        return when (check) {
            "getHistory" -> {
                val extra = cars.values.firstOrNull { it[1] == vin }.orEmpty()
                val periods = records(vin, "registrations").mapIndexed { i, it ->
                    mapOf("from" to it.str("from"), "to" to it.str("to"), "lastOperation" to if (i == 0) "Первичная регистрация" else "Смена владельца",
                        "simplePersonType" to if (it.str("owner") == "Юридическое лицо") "Legal" else "Natural")
                }
                mapOf("vehicle" to mapOf("model" to model, "year" to year, "vin" to vin, "bodyNumber" to car.str("body"),
                    "color" to extra.getOrNull(4), "engineVolume" to extra.getOrNull(5), "powerHp" to extra.getOrNull(6),
                    "powerKwt" to extra.getOrNull(7), "type" to extra.getOrNull(8)),
                    "ownershipPeriods" to mapOf("ownershipPeriod" to periods))
            }
            "getDtp" -> mapOf("Accidents" to records(vin, "accidents").map {
                mapOf("AccidentDateTime" to it.str("date"), "AccidentType" to it.str("type"), "RegionName" to it.str("region"))
            })
            "getWanted" -> mapOf("records" to records(vin, "wanted").map {
                mapOf("w_model" to model, "w_god_vyp" to year, "w_reg_inic" to it.str("region"), "w_data_pu" to it.str("date"))
            })
            else -> mapOf("records" to records(vin, "restrictions").map {
                mapOf("tsmodel" to model, "tsyear" to year, "dateogr" to it.str("date"), "regname" to it.str("region"),
                    "divtype" to it.str("organ"), "ogrkod" to it.str("code"))
            })
        }
    }

    companion object {
        private val cars: Map<String, List<String>> by lazy {
            LegacyCarServer::class.java.getResourceAsStream("/legacy/cars.csv")!!.bufferedReader(Charsets.UTF_8)
                .readLines()
                .filter { it.isNotBlank() && !it.startsWith("#") }
                .map { it.split(";") }
                .associateBy { normalize(it[0]) }
        }

        private val gibddCars: List<JsonObject> by lazy {
            LegacyCarServer::class.java.getResourceAsStream("/api/cars.json")!!.bufferedReader(Charsets.UTF_8).use {
                JsonParser.parseReader(it).asJsonObject.getAsJsonArray("cars").map { car -> car.asJsonObject }
            }
        }

        private fun gibddCar(vin: String) = gibddCars.firstOrNull { it.str("vin").equals(vin, true) }

        private fun records(vin: String, list: String): List<JsonObject> =
            gibddCar(vin)?.getAsJsonArray(list)?.map { it.asJsonObject }.orEmpty()

        private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

        private fun normalize(plate: String) = plate.replace(" ", "").uppercase()

        /** A PDF with one page of text for each of [pages]. */
        private fun report(pages: List<String>): ByteArray {
            val objects = mutableListOf("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }}] /Count ${pages.size} >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            pages.forEachIndexed { i, text ->
                val stream = "BT /F1 8 Tf 20 800 Td (" + text.filter { it.code < 128 }.replace("\\", "").replace("(", "[").replace(")", "]") + ") Tj ET"
                objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>"
                objects += "<< /Length ${stream.length} >>\nstream\n$stream\nendstream"
            }
            val pdf = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
            val xref = pdf.length
            pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { pdf.append(String.format("%010d 00000 n \n", it)) }
            pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return pdf.toString().toByteArray(Charsets.ISO_8859_1)
        }

        /** Seven-segment digits, drawn with no font (the back end stand-in's captchas are drawn so too). */
        internal fun picture(digits: String): ByteArray {
            val segments = listOf("1110111", "0010010", "1011101", "1011011", "0111010", "1101011", "1101111", "1010010", "1111111", "1111011")
            val image = BufferedImage(30 * digits.length + 10, 50, BufferedImage.TYPE_INT_RGB)
            val g = image.createGraphics()
            g.color = Color.WHITE
            g.fillRect(0, 0, image.width, image.height)
            g.color = Color.DARK_GRAY
            digits.forEachIndexed { i, c ->
                val x = 8 + 30 * i
                // top, upper left, upper right, middle, lower left, lower right, bottom
                val bars = listOf(intArrayOf(x, 5, 18, 3), intArrayOf(x, 5, 3, 18), intArrayOf(x + 15, 5, 3, 18), intArrayOf(x, 22, 18, 3),
                    intArrayOf(x, 22, 3, 18), intArrayOf(x + 15, 22, 3, 18), intArrayOf(x, 40, 18, 3))
                segments[c - '0'].forEachIndexed { s, on -> if (on == '1') bars[s].let { g.fillRect(it[0], it[1], it[2], it[3]) } }
            }
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }

        /** Serves on the port of the given base URL (the setting's value). */
        fun start(baseUrl: String): LegacyCarServer {
            val url = URI(baseUrl)
            val server = HttpServer.create(InetSocketAddress(url.host, url.port), 0)
            val legacy = LegacyCarServer(server)
            server.createContext("/vin/") { exchange ->
                val path = exchange.requestURI.rawPath.removePrefix("/vin/").trimEnd('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
                val answer = legacy.answer(path)
                val body = answer as? ByteArray ?: Gson().toJson(answer ?: mapOf("status" to 404)).toByteArray(Charsets.UTF_8)
                exchange.responseHeaders.add("Content-Type", if (answer is ByteArray) "application/pdf" else "application/json; charset=utf-8")
                exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            server.start()
            return legacy
        }
    }
}
