/*
 * Reverse-geocodes a WGS84 point with the platform Geocoder, joining the first result's parts from
 * admin area down to feature name without separators; no match or any exception gives an empty
 * string.
 */
package com.fenreza

import android.location.Geocoder
import java.util.Locale
import java.util.regex.Pattern

fun reverseGeocode(activity: MainActivity, wgs84: DoubleArray): String {
    return try {
        val geocoder = Geocoder(activity, Locale.getDefault())
        @Suppress("DEPRECATION")
        val results = geocoder.getFromLocation(wgs84[0], wgs84[1], 1)
        val address = results?.firstOrNull()
        if (address != null) {
            val parts = StringBuilder()
            address.adminArea?.let { parts.append(it) }
            // Skipped when equal to the admin area, so the name is not doubled.
            address.locality?.let { if (it != address.adminArea) parts.append(it) }
            address.subLocality?.let { parts.append(it) }
            address.thoroughfare?.let { parts.append(it) }
            address.featureName?.let { fn ->
                // Skip feature names that are just house numbers
                if (fn != address.thoroughfare && !Pattern.compile("\\d+.*").matcher(fn).matches()) {
                    parts.append(fn)
                }
            }
            // If no part was present, the first formatted address line is used instead.
            parts.toString().ifEmpty { address.getAddressLine(0) ?: "" }
        } else { "" }
    } catch (_: Exception) { "" }
}
