/*
 * Sets AppTheme as an activity's content and reads MaterialTheme's primary colour and h6 font size
 * from inside it. Both must equal AppColors.defaultColors and AppTypography.typography. The
 * composable captures the values into local vars, which are read only after the main looper is
 * idled.
 */
package app.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppThemeTest {
    @Test
    fun appliesTheDefaultColorsAndTypographyToItsContent() {
        var primary: Any? = null
        var h6: Any? = null
        // setup() takes the activity through creation to resume before content is set on it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme {
                primary = MaterialTheme.colors.primary
                h6 = MaterialTheme.typography.h6.fontSize
                Text("themed")
            }
        }
        ShadowLooper.idleMainLooper()
        assertEquals(AppColors.defaultColors.primary, primary)
        assertEquals(AppTypography.typography.h6.fontSize, h6)
    }
}
