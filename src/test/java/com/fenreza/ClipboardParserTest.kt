/*
 * Checks which latitude-longitude pairs ClipboardParser.parseLocations picks out of free text.
 */
package com.fenreza

import org.junit.Assert.assertEquals
import org.junit.Test

class ClipboardParserTest {
    @Test
    fun findsEachInRangePairAndNoPieceOfALongerNumber() {
        assertEquals(
            listOf(ClipboardParser.Coord(31.2304, 121.4737), ClipboardParser.Coord(-22.9, -43.2)),
            ClipboardParser.parseLocations("A 31.2304，121.4737 B -22.9 -43.2")
        )
        // 95.1 is out of latitude range, and 1234.5 must not yield a pair from its digits.
        assertEquals(emptyList<ClipboardParser.Coord>(), ClipboardParser.parseLocations("95.1, 20.0 and 1234.5, 45.6"))
    }
}
