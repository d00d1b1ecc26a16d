/*
 * Drives the saved-places list through the UI: deleting, adding with input checks, selecting,
 * editing, reordering, and checking what a second runApp block still shows. The tests depend on
 * the list's starting order and contents. There are five entries, with Tiananmen first, Oriental
 * Pearl second and Civic Center fourth. Two tests read LocationStore.load directly to confirm that
 * UI actions reached storage and not only the screen.
 */
package com.fenreza

import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.fenreza.data.LocationStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SavedPlacesTest {

    @Test
    fun addedPlaceIsListedAndKeptAfterARestartButNotPastFive() {
        runApp {
            // The list starts with five entries, since the count is four after this delete. Index
            // 3, the fourth row, is Civic Center, Shenzhen.
            onAllNodesWithContentDescription("Delete")[3].performClick()
            settle()
            onNodeWithText("Civic Center, Shenzhen").assertDoesNotExist()

            onNodeWithContentDescription("Add location").performClick()
            settle()
            // OK on a blank form must leave the dialog open, or typing into Name next would find
            // no field.
            tap("OK")
            type("Name", "Home")
            // A lone minus sign is not a number, so OK must refuse again: the dialog stays open
            // and the count stays at four.
            type("Latitude", "-")
            tap("OK")
            onNodeWithText("Add Location").assertExists()
            onAllNodesWithContentDescription("Delete").assertCountEquals(4)

            type("Latitude", "31.2304")
            type("Longitude", "121.4737")
            // More than one node carries this label, so onLast takes the last one in the tree,
            // which the test relies on being the dialog's choice.
            onAllNodesWithText("Amap/Tencent (GCJ-02)").onLast().performClick()
            tap("OK")
            onNodeWithText("Add Location").assertDoesNotExist()
            // The row subtitle shows the coordinates exactly as typed, followed by the chosen
            // system.
            onNodeWithText("31.2304, 121.4737  GCJ-02").assertExists()

            onNodeWithContentDescription("Add location").performClick()
            settle()
            type("Name", "Sixth")
            tap("OK")
            // Whether this sixth add is refused or displaces an entry, the Delete count must stay
            // at five.
            onAllNodesWithContentDescription("Delete").assertCountEquals(5)
        }
        // A second runApp block: the added Home and the deleted Civic Center must both carry over
        // from the first block.
        runApp {
            onNodeWithText("Home").assertExists()
            onNodeWithText("Civic Center, Shenzhen").assertDoesNotExist()
        }
    }

    @Test
    fun selectingAPlaceFillsThePointAndItsSystem() = runApp {
        // Choosing GPS first proves that selecting the place changes the system, rather than
        // finding Baidu already selected.
        tap("GPS Raw (WGS-84)")
        tap("Oriental Pearl, Shanghai")
        onNodeWithText("Location: 31.2451, 121.5064").assertExists()
        onNode(hasText("Baidu (BD-09)") and isSelected()).assertExists()
    }

    @Test
    fun editReplacesThePlaceAndMovesIt() = runApp { activity ->
        tap("Tiananmen, Beijing")
        onAllNodesWithContentDescription("Edit Location")[0].performClick()
        settle()
        // The edit dialog opens prefilled: an editable field already holds the current name.
        onNode(hasSetTextAction() and hasText("Tiananmen, Beijing")).assertExists()
        type("Name", "Gate")
        type("Latitude", "39.9")
        tap("Save")
        onNodeWithText("Gate").assertExists()
        // Longitude was not touched and keeps its stored form, 116.403963. The Location line
        // rounds to four decimals, so 39.9 becomes 39.9000 and 116.403963 becomes 116.4040.
        onNodeWithText("39.9, 116.403963  BD-09").assertExists()
        onNodeWithText("Location: 39.9000, 116.4040").assertExists()

        onAllNodesWithContentDescription("Edit Location")[0].performClick()
        settle()
        // Up on the top row leaves Gate first in storage.
        tap("↑")
        assertEquals("Gate", LocationStore.load(activity).first().name)
        tap("↓")
        tap("Cancel")
        // Cancel does not undo the move: down swapped Gate with the second place, and storage
        // keeps the swap.
        assertEquals(listOf("Oriental Pearl, Shanghai", "Gate"), LocationStore.load(activity).take(2).map { it.name })
        // The screen must match storage: a smaller top edge means a higher row.
        val top = { name: String -> onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Oriental Pearl, Shanghai") < top("Gate"))
    }

    @Test
    fun deletedPlaceStaysGoneAfterARestart() {
        runApp {
            // Index 0 is Tiananmen, the first row.
            onAllNodesWithContentDescription("Delete")[0].performClick()
            settle()
            onNodeWithText("Tiananmen, Beijing").assertDoesNotExist()
        }
        runApp {
            onNodeWithText("Tiananmen, Beijing").assertDoesNotExist()
            onNodeWithText("Oriental Pearl, Shanghai").assertExists()
        }
    }
}
