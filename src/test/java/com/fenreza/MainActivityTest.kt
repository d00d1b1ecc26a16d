/*
 * Starts MainActivity through runApp and checks the app name and launcher icon. It also checks the
 * first screen: the point 39.9042, 116.4074, Baidu BD-09 selected, the start button and two saved
 * places.
 */
package com.fenreza

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTheMainScreen() = runApp { main ->
        assertEquals("Privacy Location", main.getString(R.string.app_name))
        assertEquals(R.mipmap.ic_launcher, main.applicationInfo.icon)
        onNodeWithText("Privacy Location").assertExists()
        onNodeWithText("Location: 39.9042, 116.4074").assertExists()
        // The summary line joins the point without a space and adds the selected system's name.
        onNodeWithText("39.9042,116.4074 BD09").assertExists()
        onNode(hasText("Baidu (BD-09)") and isSelected()).assertExists()
        onNodeWithText("Start Protection").assertExists()
        onNodeWithText("Tiananmen, Beijing").assertExists()
        onNodeWithText("Tianfu Square, Chengdu").assertExists()
    }
}
