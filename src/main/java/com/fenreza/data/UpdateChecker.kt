/*
 * Asks the backend for the latest version on the IO dispatcher and returns an UpdateInfo only when
 * its versionCode is above the installed one. Connecting and reading each time out after 5
 * seconds. Every failure ends in null, the same result as "no update".
 */
package com.fenreza.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object UpdateChecker {
    /** The system property fenreza.backend points the update check at another server. */
    private val versionUrl: String
        get() = System.getProperty("fenreza.backend", "https://loc.license.example") + "/api/app/version"

    /** The latest version when it is newer than the installed one; else, or on any failure, null. */
    suspend fun check(context: Context): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val conn = URL(versionUrl).openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            // A reply other than 200 counts as no update; the connection is closed before
            // returning.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect()
                return@withContext null
            }
            val json = JSONObject(conn.inputStream.bufferedReader().readText())
            conn.disconnect()
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
            // Compared by versionCode, not by name: server 13 over installed 12 gives an update,
            // while 12 over 12 gives null.
            if (json.getLong("versionCode") <= installed) return@withContext null
            // versionName and downloadUrl are required, and a missing one throws into the catch;
            // updateLog defaults to empty and force to false.
            UpdateInfo(
                json.getString("versionName"),
                json.optString("updateLog", ""),
                json.getString("downloadUrl"),
                json.optBoolean("force", false)
            )
        } catch (_: Exception) {
            null
        }
    }
}
