package onboarding

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.composeAt
import snackbar.AppSnackbarHost
import overlay.OverlayState
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.onboarding.presentation.OnboardingViewModel
import revive.app.R

/**
 * Screen body, called with a scope, the composer and a changed bitmask. The view model feeds the
 * button callbacks, and animationState drives the overlay that is drawn last.
 */
internal class OnboardingScreenContent(
    private val context: Context,
    private val analytics: ReviveAnalytics,
    private val viewModel: OnboardingViewModel,
    private val animationState: OverlayState
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(
        scope: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // Emits nothing when changed masked with 0x51 gives 0x10 and composer.skipping is true. For
        // example, 0x10 passes but 0x11 does not, because 0x11 and 0x51 is 0x11.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val modifier = Modifier
        val rootModifier = modifier.statusBarsPadding().systemBarsPadding()

        // Root box holding the top button, the content column and the overlay host
        composer.composeAt(733328855) { Box(rootModifier) {
        val smallSpace = 8.dp
        val topButtonModifier = modifier.padding(smallSpace)
        val topEnd = Alignment.TopEnd
        // Aligned to the top end of the root box with 8 padding, so it is laid out outside the
        // column.
        ActionButton(topButtonModifier.align(topEnd), ActionButtonClick(viewModel))

        // Content column
        val columnModifier = modifier.fillMaxWidth()
        Column(columnModifier) {
        Spacer(modifier.weight(1f))
        val titleStyle = MaterialTheme.typography.h4.copy(fontSize = 28.sp)
        val title = stringResource(R.string.onboarding_title)
        val mediumSpace = 16.dp
        // Only the title and the body text are centred; the spacers are not.
        val titleModifier = modifier.padding(horizontal = mediumSpace).align(Alignment.CenterHorizontally)
        val textAlign = TextAlign.Center
        Text(title, titleModifier, textAlign = textAlign, style = titleStyle)
        Spacer(modifier.height(smallSpace))
        val bodyStyle = MaterialTheme.typography.subtitle1
        Text(stringResource(R.string.onboarding_subtitle), modifier.align(Alignment.CenterHorizontally).alpha(0.5f), style = bodyStyle)
        val largeSpace = 24.dp
        Spacer(modifier.height(largeSpace))
        val primaryClick = PrimaryAction(viewModel)
        val sidePadding = 48.dp
        // The primary button has a fixed height of 56. It shares the 48 side inset with the
        // footer, so both line up.
        Button(
            primaryClick,
            modifier.padding(horizontal = sidePadding).height(56.dp).fillMaxWidth().align(Alignment.CenterHorizontally),
            content = OnboardingSingletons.primaryButtonContent,
        )
        Spacer(modifier.height(largeSpace))
        // Each footer click receives analytics, context and the view model.
        ClickableTermsText(
            modifier.padding(horizontal = sidePadding).align(Alignment.CenterHorizontally),
            FirstFooterClick(analytics, context, viewModel),
            SecondFooterClick(analytics, context, viewModel)
        )
        Spacer(modifier.height(mediumSpace))
        // This closing sequence ends the column. Keep it after the last column child and before
        // OverlayHost, so the host sits in the root box and not in the column.
        }
        val bottomCenter = Alignment.BottomCenter
        // Bottom-centred in the root box and placed after the column, so it draws over the
        // content.
        AppSnackbarHost(animationState, modifier.align(bottomCenter))
        } }
    }
}
