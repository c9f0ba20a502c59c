package app.home.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.home.composeAt
import app.navigation.ProfileScreenDestination
import home.ContentState
import home.HomeEffect
import navigation.AppNavigator
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.presentation.HomeViewModel
import theme.AppColors

/** The top bar's background shows as far as the feed has scrolled (0 to 1). */
internal class ScrollOffsetProvider(private val scrollOffset: State<Float>) : () -> Float {
    override fun invoke(): Float = scrollOffset.value
}

/**
 * The top bar's title: the logo (or a back title), and for a user without the subscription the
 * subscribe button, which opens the paywall (NavigateAction).
 */
internal class HomeScreenBody(
    private val navigator: AppNavigator,
    private val sectionTitle: String,
    private val uiState: State<ContentState>,
    private val index: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.composeAt(1915556833) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            HomeTitle(navigator, sectionTitle, showLogo = sectionTitle.isEmpty())
            Spacer(Modifier.weight(1f))
            if (!uiState.value.isProUser) {
                Button(
                    onClick = NavigateAction(navigator),
                    colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.Accent),
                ) {
                    Text(uiState.value.subscribeButtonText ?: "PRO", color = AppColors.White)
                }
            }
        }
    }
}

/** The top bar's first button opens the settings. */
internal class HomeToolbarLeadingAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() = viewModel.setEffect(HomeEffect.OpenSettings)
}

/** The top bar's last button opens the profile (saved clips and favourites). */
internal class HomeToolbarTrailingAction(
    private val analytics: ReviveAnalytics,
    private val navigator: AppNavigator,
) : () -> Unit {
    override fun invoke() {
        analytics.logPageOpen("profile", null)
        navigator.navigate(ProfileScreenDestination)
    }
}
