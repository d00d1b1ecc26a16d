/*
 * Derives the displayed address from the coordinate text fields: valid input is converted to WGS84
 * and reverse-geocoded off the main thread, anything else clears it.
 */
package com.fenreza

import androidx.compose.runtime.MutableState
import com.fenreza.data.CoordConverter
import com.fenreza.data.CoordSystem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateAddress(
    currentLat: MutableState<String>,
    currentLng: MutableState<String>,
    currentCoordSystem: MutableState<CoordSystem>,
    activity: MainActivity,
    currentAddress: MutableState<String>
) {
    val lat = currentLat.value.toDoubleOrNull()
    val lng = currentLng.value.toDoubleOrNull()
    // Unparseable or out-of-range input, such as latitude 91, skips geocoding.
    if (lat != null && lng != null && lat in -90.0..90.0 && lng in -180.0..180.0) {
        val wgs84 = when (currentCoordSystem.value) {
            CoordSystem.BD09 -> CoordConverter.INSTANCE.bd09ToWgs84(lat, lng)
            CoordSystem.GCJ02 -> CoordConverter.INSTANCE.gcj02ToWgs84(lat, lng)
            CoordSystem.WGS84 -> doubleArrayOf(lat, lng)
        }
        // Geocoder lookup blocks, so it runs on the IO dispatcher.
        currentAddress.value = withContext(Dispatchers.IO) { reverseGeocode(activity, wgs84) }
    } else {
        currentAddress.value = ""
    }
}
