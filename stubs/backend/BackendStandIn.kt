package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

/**
 * Stand-in for the app's update and feedback backend, which can't be had here: a JDK HttpServer
 * on 127.0.0.1. It serves the latest-version record it is given and stores each feedback it
 * receives. Point the app at it with the system property fenreza.backend = [url].
 */
class BackendStandIn(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The record GET /api/app/version answers with; null answers 404. */
    @Volatile
    var latestVersion: JSONObject? = null

    /** Each feedback taken, as the JSON it came in. */
    val feedbacks: MutableList<JSONObject> = Collections.synchronizedList(mutableListOf())

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/api/app/version") { exchange ->
            val record = latestVersion
            if (record == null) reply(exchange, 404, JSONObject().put("error", "no_version"))
            else reply(exchange, 200, record)
        }
        server.createContext("/api/feedback") { exchange ->
            val feedback = JSONObject(exchange.requestBody.bufferedReader().readText())
            if (exchange.requestMethod != "POST" || feedback.optString("message").isBlank()) {
                reply(exchange, 400, JSONObject().put("success", false).put("error", "empty_message"))
            } else {
                feedbacks += feedback
                reply(exchange, 200, JSONObject().put("success", true))
            }
        }
    }

    fun start(): BackendStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    private fun reply(exchange: HttpExchange, status: Int, body: JSONObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
