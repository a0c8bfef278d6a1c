package legacy

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

/**
 * Stands for the app's old back end (ru/tordalia/lanrano/network, CheckAutoService): answers
 * GET vin/avinfo/{car_number} from the cars in cars.csv (plate;vin;diagnosticStart;photo), with
 * code 400 for a plate it does not know. Its address is the setting in BaseRestClient.
 */
class LegacyCarServer private constructor(private val server: HttpServer) {

    fun stop() = server.stop(0)

    companion object {
        private val cars: Map<String, List<String>> by lazy {
            LegacyCarServer::class.java.getResourceAsStream("/legacy/cars.csv")!!.bufferedReader(Charsets.UTF_8)
                .readLines()
                .filter { it.isNotBlank() && !it.startsWith("#") }
                .map { it.split(";") }
                .associateBy { normalize(it[0]) }
        }

        private fun normalize(plate: String) = plate.replace(" ", "").uppercase()

        /** Serves on the port of the given base URL (the setting's value). */
        fun start(baseUrl: String): LegacyCarServer {
            val url = URI(baseUrl)
            val server = HttpServer.create(InetSocketAddress(url.host, url.port), 0)
            server.createContext("/vin/avinfo/") { exchange ->
                val plate = URLDecoder.decode(exchange.requestURI.rawPath.substringAfterLast('/'), "UTF-8")
                val car = cars[normalize(plate)]
                val answer = if (car == null) mapOf("code" to 400)
                else mapOf("code" to 200, "vin" to car[1], "diagnosticStart" to car.getOrElse(2) { "" }, "photo" to car.getOrElse(3) { "" })
                val body = Gson().toJson(answer).toByteArray(Charsets.UTF_8)
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            server.start()
            return LegacyCarServer(server)
        }
    }
}
