/*
 * Sends user feedback as a JSON POST and reports whether the server accepted it, running on the IO
 * dispatcher so callers can suspend from the main thread. The body carries the contact, the
 * message and the device id from TrialManager, and connecting and reading each time out after 10
 * seconds.
 */
package com.fenreza.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object FeedbackClient {
    /** The system property fenreza.backend points feedback at another server. */
    private val feedbackUrl: String
        get() = System.getProperty("fenreza.backend", "https://loc.license.example") + "/api/feedback"

    /** Sends the feedback; true only when the server answers that it took it. */
    suspend fun submit(ctx: Context, contact: String, message: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val conn = URL(feedbackUrl).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true
            val body = JSONObject()
                .put("contact", contact)
                .put("message", message)
                .put("device_id", TrialManager.getDeviceId(ctx))
                .toString()
            conn.outputStream.use { it.write(body.toByteArray()) }
            // Gives false for any status but 200 or a reply without a true success field. A body
            // that is not JSON throws and ends in the catch below.
            val ok = conn.responseCode == HttpURLConnection.HTTP_OK &&
                JSONObject(conn.inputStream.bufferedReader().readText()).optBoolean("success", false)
            conn.disconnect()
            ok
        } catch (_: Exception) {
            // Any exception, such as no network, a timeout or a bad reply, becomes false, so
            // callers only ever see a Boolean.
            false
        }
    }
}
