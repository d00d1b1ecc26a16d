/*
 * Tracks a free trial whose start time comes from a remote trial service, keyed by the device's
 * Android ID. The refresh call stores the returned start time with a verified flag. When the
 * refresh fails, it answers from whatever was cached. Every remaining-time query is derived from
 * those two cached values, and the device id helper also binds licenses in SubscriptionManager.
 */
package com.fenreza.data

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object TrialManager {
    private const val PREFS_NAME = "fake_location_trial"
    private const val KEY_FIRST_SEEN = "server_first_seen"
    private const val KEY_VERIFIED = "server_verified"
    private const val TRIAL_MS = 5L * 24 * 60 * 60 * 1000

    private const val TRIAL_MINUTES = 7200L
    private const val API_URL = "https://loc.license.example/api/trial"

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // If ANDROID_ID is null, the device reports the shared id "unknown" to both managers.
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "unknown"
    }

    private fun getFirstSeen(context: Context): Long {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_FIRST_SEEN, 0)
    }

    fun getRemainingMillis(context: Context): Long {
        val firstSeen = getFirstSeen(context)
        if (firstSeen == 0L) return 0L
        // The stored value is treated as seconds and scaled by 1000. For example, a start time of
        // 1,000,000 s is 1,000,000,000 ms; at a current time of 1,100,000,000 ms, 100,000,000 ms
        // have passed, leaving 332,000,000 of the 432,000,000 ms trial.
        val elapsed = System.currentTimeMillis() - (firstSeen * 1000)
        return (TRIAL_MS - elapsed).coerceAtLeast(0)
    }

    /** -1 = not verified yet, 0 = expired, 1 = active */
    fun getRemainingDays(context: Context): Int {
        // Checks the verified flag first, so a device the server never confirmed reports -1 rather
        // than 0.
        if (!context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_VERIFIED, false)) return -1
        return if (getRemainingMillis(context) > 0) 1 else 0
    }

    /**
     * Integer division truncates, so 119,999 ms left reads as 1 minute.
     */
    fun getRemainingMinutes(context: Context): Long = getRemainingMillis(context) / 60000

    fun isTrialActive(context: Context): Boolean = getRemainingDays(context) > 0

    suspend fun refreshFromServer(context: Context): Int = withContext(Dispatchers.IO) {
        try {
            val deviceId = getDeviceId(context)
            val url = URL(API_URL)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true

            val body = JSONObject().put("device_id", deviceId).toString()
            conn.outputStream.use { os ->
                os.write(body.toByteArray())
            }

            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val response = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val json = JSONObject(response)
                // getLong throws if first_seen is missing or not numeric; the catch then logs,
                // writes nothing, and the cached answer below is used.
                val firstSeen = json.getLong("first_seen")
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putLong(KEY_FIRST_SEEN, firstSeen)
                    .putBoolean(KEY_VERIFIED, true)
                    .apply()
                return@withContext if (getRemainingMillis(context) > 0) 1 else 0
            }
            conn.disconnect()
        } catch (e: Exception) {
            Log.e("FakeLoc", "trial refresh failed: ${e.javaClass.simpleName}: ${e.message}")
        }
        // Reached on any non-200 status or exception.
        getRemainingDays(context)
    }
}
