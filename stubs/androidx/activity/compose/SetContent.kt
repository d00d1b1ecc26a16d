package androidx.activity.compose

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import java.util.WeakHashMap

/**
 * Stand-in for androidx.activity.compose.setContent (Google Maven only).
 * Instead of attaching a ComposeView it keeps the content, so a headless Compose host can show it.
 */
object ComposeContentRegistry {
    private val contents = WeakHashMap<Activity, @Composable () -> Unit>()

    @JvmStatic
    fun contentOf(activity: Activity): (@Composable () -> Unit)? = synchronized(contents) { contents[activity] }

    internal fun put(activity: Activity, content: @Composable () -> Unit) {
        synchronized(contents) { contents[activity] = content }
    }
}

@Suppress("UNUSED_PARAMETER")
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    val activity = this
    ComposeContentRegistry.put(activity) {
        CompositionLocalProvider(LocalContext provides activity) { content() }
    }
}
