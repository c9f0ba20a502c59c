package testing

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Waits (real time, at most [timeoutMillis]) until [condition] holds, moving the main looper's clock
 * by [step] each time it asks: delays in view models run on that clock, which moves only when told to.
 */
fun ComposeTestRule.waitWithLooper(timeoutMillis: Long, step: Duration = Duration.ofMillis(100), condition: () -> Boolean) =
    waitUntil(timeoutMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        condition()
    }
