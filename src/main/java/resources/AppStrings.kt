package resources

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/** The app's string resources as the banners read them. */
object AppStrings {
    @Composable
    fun stringResource(@StringRes id: Int): String = androidx.compose.ui.res.stringResource(id)
}
