/*
 * Caches a license activation in private preferences and keeps it in step with a remote license
 * service through JSON POST requests on the IO dispatcher. activate checks the code format
 * locally, binds the code to TrialManager's device id and stores four values together: the code, a
 * flag, a verification time and the device id. checkDevice can restore that same record from the
 * device id alone. verify re-sends the stored pair, refreshes the time on success, clears the
 * record on an explicit rejection, and otherwise falls back to the cached time.
 */
package com.fenreza.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object SubscriptionManager {
    private const val BASE_URL = "https://loc.license.example"
    private const val VERIFY_URL = "$BASE_URL/api/license/verify"
    private const val ACTIVATE_URL = "$BASE_URL/api/license/activate"
    private const val CHECK_DEVICE_URL = "$BASE_URL/api/license/check-device"
    private const val PREFS_NAME = "subscription_prefs"
    private const val KEY_CODE = "activation_code"
    private const val KEY_ACTIVATED = "is_activated"
    private const val KEY_LAST_VERIFIED = "last_verified_time"
    private const val KEY_DEVICE_ID = "bound_device_id"

    /**
     * Reads only the cached flag and makes no request, so it stays true until clearActivation
     * runs; in this object that happens only when verify gets a 200 that is not marked valid.
     */
    fun isActivated(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_ACTIVATED, false)
    }

    /**
     * A stored time above zero means a server call once accepted the activation. verify relies on
     * this when offline, and clearActivation removes the key so this returns false again.
     */
    fun hasBeenVerified(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getLong(KEY_LAST_VERIFIED, 0) > 0
    }

    suspend fun activate(context: Context, code: String): ActivationResult = withContext(Dispatchers.IO) {
        // Normalizing first means "  fl-abcd123456789 " and "FL-ABCD123456789" are sent and stored
        // identically. A malformed code returns InvalidCode before any request is made.
        val trimmed = code.trim().uppercase()
        if (!validateCode(trimmed)) return@withContext ActivationResult.InvalidCode

        val deviceId = TrialManager.getDeviceId(context)
        try {
            val url = URL(ACTIVATE_URL)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true

            val body = JSONObject()
                .put("code", trimmed)
                .put("device_id", deviceId)
                .toString()
            conn.outputStream.use { it.write(body.toByteArray()) }

            val responseCode = conn.responseCode
            when (responseCode) {
                200 -> {
                    val responseBody = conn.inputStream.bufferedReader().readText()
                    conn.disconnect()
                    val json = JSONObject(responseBody)
                    // Only an explicit success flag writes the record. A 200 without success and
                    // with any error other than already_bound is reported as InvalidCode, and
                    // nothing is stored in either case.
                    if (json.optBoolean("success", false)) {
                        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                            .putString(KEY_CODE, trimmed)
                            .putBoolean(KEY_ACTIVATED, true)
                            .putLong(KEY_LAST_VERIFIED, System.currentTimeMillis())
                            .putString(KEY_DEVICE_ID, deviceId)
                            .apply()
                        ActivationResult.Success
                    } else if (json.optString("error") == "already_bound") {
                        ActivationResult.AlreadyBound
                    } else {
                        ActivationResult.InvalidCode
                    }
                }
                429 -> {
                    conn.disconnect()
                    ActivationResult.RateLimited
                }
                else -> {
                    conn.disconnect()
                    ActivationResult.NetworkError
                }
            }
        } catch (e: Exception) {
            // Any thrown exception, including a 200 body that is not valid JSON, ends as
            // NetworkError after logging.
            System.err.println("FakeLoc activate: ${e.javaClass.name}: ${e.message}")
            e.printStackTrace()
            ActivationResult.NetworkError
        }
    }

    /**
     * Lets an install restore its activation from the device id without the user re-entering a
     * code. It returns true only when the response says activated and includes a non-empty code,
     * which is then cached exactly as activate would cache it. Any other status, response or
     * exception returns false and leaves the cache untouched.
     */
    suspend fun checkDevice(context: Context): Boolean = withContext(Dispatchers.IO) {
        val deviceId = TrialManager.getDeviceId(context)
        try {
            val url = URL(CHECK_DEVICE_URL)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true

            val body = JSONObject().put("device_id", deviceId).toString()
            conn.outputStream.use { it.write(body.toByteArray()) }

            if (conn.responseCode != 200) {
                conn.disconnect()
                return@withContext false
            }

            val responseBody = conn.inputStream.bufferedReader().readText()
            conn.disconnect()
            val json = JSONObject(responseBody)
            if (json.optBoolean("activated", false)) {
                val code = json.optString("code", "")
                if (code.isNotEmpty()) {
                    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putString(KEY_CODE, code)
                        .putBoolean(KEY_ACTIVATED, true)
                        .putLong(KEY_LAST_VERIFIED, System.currentTimeMillis())
                        .putString(KEY_DEVICE_ID, deviceId)
                        .apply()
                    true
                } else false
            } else false
        } catch (_: Exception) {
            false
        }
    }

    fun clearActivation(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_ACTIVATED, false)
            .remove(KEY_CODE)
            .remove(KEY_LAST_VERIFIED)
            .remove(KEY_DEVICE_ID)
            .apply()
    }

    /**
     * Accepts exactly 16 characters after trimming and uppercasing: the "FL-" prefix plus 13
     * letters or digits. "fl-abcd123456789" (3 + 4 + 9) passes, while "FL-ABCD12345678" has 15
     * characters and fails.
     */
    fun validateCode(code: String): Boolean {
        val c = code.trim().uppercase()
        if (!c.startsWith("FL-")) return false
        if (c.length != 16) return false
        val body = c.removePrefix("FL-")
        return body.all { it.isLetterOrDigit() }
    }

    suspend fun verify(context: Context): Boolean = withContext(Dispatchers.IO) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Without a stored code there is nothing to send, so the result is false even if the
        // activated flag is still set.
        val code = prefs.getString(KEY_CODE, null) ?: return@withContext false
        // Sends the id recorded at activation and uses the live id only when none was saved.
        val deviceId = prefs.getString(KEY_DEVICE_ID, null) ?: TrialManager.getDeviceId(context)

        try {
            val url = URL(VERIFY_URL)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true

            val body = JSONObject()
                .put("code", code)
                .put("device_id", deviceId)
                .toString()

            conn.outputStream.use { it.write(body.toByteArray()) }
            val code2 = conn.responseCode
            if (code2 == 200) {
                val responseBody = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val json = JSONObject(responseBody)
                // A 200 whose valid field is false or missing is treated as a rejection: the whole
                // record is cleared, and later isActivated calls return false.
                if (json.optBoolean("valid", false)) {
                    prefs.edit().putLong(KEY_LAST_VERIFIED, System.currentTimeMillis()).apply()
                    return@withContext true
                }
                clearActivation(context)
                return@withContext false
            }
            // Non-200 statuses skip the clearing path, as exceptions do, and drop through to the
            // cached answer below.
            conn.disconnect()
        } catch (_: Exception) { }

        // Network or server error: if we verified before, trust local cache
        hasBeenVerified(context)
    }
}
