package com.fenreza

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocationManager

/** Android's test providers, which Robolectric leaves to a service it does not have: kept in its LocationManager. */
@Implements(LocationManager::class)
class TestProviderLocationManager : ShadowLocationManager() {
    @Implementation
    fun addTestProvider(
        name: String, requiresNetwork: Boolean, requiresSatellite: Boolean, requiresCell: Boolean,
        hasMonetaryCost: Boolean, supportsAltitude: Boolean, supportsSpeed: Boolean,
        supportsBearing: Boolean, powerRequirement: Int, accuracy: Int
    ) = setProviderEnabled(name, false)

    @Implementation
    fun setTestProviderEnabled(name: String, enabled: Boolean) = setProviderEnabled(name, enabled)

    @Implementation
    fun setTestProviderLocation(name: String, location: Location) = simulateLocation(name, location)

    @Implementation
    fun removeTestProvider(name: String) = removeProvider(name)
}

/** A geocoder that gives [answer] for any point and keeps the point it was asked. */
@Implements(Geocoder::class)
class AnsweringGeocoder {
    companion object {
        var answer: List<Address> = emptyList()
        var asked: DoubleArray? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        asked = doubleArrayOf(latitude, longitude)
        return answer
    }
}
