package com.fenreza.data

/** A saved place: its name, the point and the coordinate system the point is written in. */
data class SavedLocation(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val coordSystem: CoordSystem
)
