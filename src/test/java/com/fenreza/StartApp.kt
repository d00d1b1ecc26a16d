package com.fenreza

import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.test.ExperimentalTestApi
import backend.BackendStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import javax.imageio.ImageIO

/**
 * The start (README): does the host's part and no more. Robolectric plays Android and starts
 * MainActivity, the headless Compose host shows what it set as content, and the screen is written
 * to target/main-screen.png. The update/feedback stand-in server runs on this machine.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val backend = BackendStandIn().start()
        System.setProperty("fenreza.backend", backend.url)
        try {
            runApp {
                val out = File("target/main-screen.png")
                ImageIO.write(captureToImage().toAwtImage(), "png", out)
                println("Main screen written to ${out.absolutePath}")
            }
        } finally {
            System.clearProperty("fenreza.backend")
            backend.stop()
        }
    }
}
