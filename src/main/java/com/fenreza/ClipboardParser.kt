package com.fenreza

/** Finds latitude/longitude pairs in free text such as "31.2304, 121.4737". */
object ClipboardParser {
    data class Coord(val lat: Double, val lng: Double)

    // Two numbers apart by a comma or spaces; neither may be a piece of a longer number.
    private val PAIR = Regex("""(?<![\d.])(-?\d{1,3}(?:\.\d+)?)\s*[,，\s]\s*(-?\d{1,3}(?:\.\d+)?)(?![\d.])""")

    /** Every pair in the text whose first number is a latitude and second a longitude, in order. */
    fun parseLocations(text: String): List<Coord> =
        PAIR.findAll(text).mapNotNull { match ->
            val lat = match.groupValues[1].toDouble()
            val lng = match.groupValues[2].toDouble()
            if (lat in -90.0..90.0 && lng in -180.0..180.0) Coord(lat, lng) else null
        }.toList()
}
