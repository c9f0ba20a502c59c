/*
 * Draws the subscription entry of the settings screen as a card whose text, background gradient
 * and icon all depend on whether the user is subscribed. SubscriptionCard is the entry point. It
 * picks the gradient, then stacks SubscriptionHeader and SubscriptionIcon in one Box, and passes
 * the current state to onClick when the header is tapped. SubscriptionHeader works out its title
 * and subtitle from that same state. While the user is not subscribed, it prefers non-blank banner
 * text and falls back to string resources.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import banner.BannerConfig
import app.settings.ui.SubscriptionState
import app.theme.AppColors
import coil.compose.AsyncImage
import revive.app.R

@Composable
fun SubscriptionIcon(
    state: SubscriptionState,
    modifier: Modifier
) {
    // The state decides which drawable resource is loaded, while the content description is the
    // same string resource in both states.
    AsyncImage(
        model =
        when (state) {
            SubscriptionState.NotSubscribed -> R.drawable.ic_settings_general_rate_enabled
            is SubscriptionState.Subscribed -> R.drawable.ic_svg_article_direction_ltr
        },
        contentDescription = stringResource(id = R.string.settings_upgrade_to_pro_title),
        modifier = modifier
    )
}

@Composable
fun SubscriptionHeader(
    state: SubscriptionState,
    banner: BannerConfig?,
    modifier: Modifier
) {
    val context = LocalContext.current
    // Keyed on state and banner, so the string is rebuilt only when one of them changes; context
    // comes from LocalContext and is not part of the key.
    val title = remember(state, banner) {
        when (state) {
            is SubscriptionState.Subscribed ->
                context.getString(R.string.subscription_settings_active)

            // A null banner, a null title or a blank title all fall back to the upgrade title
            // resource, so the header never shows empty banner text.
            SubscriptionState.NotSubscribed ->
                banner?.title?.takeIf { it.isNotBlank() }
                    ?: context.getString(R.string.settings_upgrade_to_pro_title)
        }
    }
    // Subscribed passes subscribedTill as the format argument of the premium subtitle resource;
    // NotSubscribed uses the same banner-then-resource fallback as the title.
    val subtitle = remember(state, banner) {
        when (state) {
            is SubscriptionState.Subscribed ->
                context.getString(
                    R.string.settings_premium_subtitle,
                    state.subscribedTill
                )

            SubscriptionState.NotSubscribed ->
                banner?.subtitle?.takeIf { it.isNotBlank() }
                    ?: context.getString(R.string.settings_upgrade_to_pro_subtitle)
        }
    }
    Column(
        modifier = modifier
    ) {
        Text(
            text = title,
            color = AppColors.uiForegroundPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle1
        )
        Spacer(
            modifier = Modifier.height(4.dp)
        )
        Text(
            text = subtitle,
            color = AppColors.uiForegroundSecondary,
            style = MaterialTheme.typography.body2
        )
    }
}

@Composable
fun SubscriptionCard(
    subscriptionState: SubscriptionState,
    banner: BannerConfig?,
    onClick: (SubscriptionState) -> Unit,
    modifier: Modifier = Modifier
) {
    Box {
        // NotSubscribed uses the premium start and end colours, and Subscribed builds its brush
        // from uiMatchedWildGradientStart.
        val background = when (subscriptionState) {
            SubscriptionState.NotSubscribed ->
                Brush.horizontalGradient(
                    colors = listOf(
                        AppColors.uiMatchedPremiumGradientStart,
                        AppColors.uiMatchedPremiumGradientEnd
                    )
                )

            is SubscriptionState.Subscribed ->
                Brush.horizontalGradient(
                    colors = listOf(
                        AppColors.uiMatchedWildGradientStart,
                        AppColors.uiMatchedWildGradientStart
                    )
                )
        }
        // The caller's modifier is applied to the header, not to the Box. Order matters here: clip
        // comes before background so the gradient takes the 16 dp rounded shape, clickable sits
        // outside padding so the padded area also takes taps, and padding comes last so it insets
        // only the text.
        SubscriptionHeader(
            state = subscriptionState,
            banner = banner,
            modifier = modifier
                .align(Alignment.BottomCenter)
                .clip(RoundedCornerShape(16.dp))
                .background(background)
                .clickable { onClick(subscriptionState) }
                .padding(16.dp)
        )
        // Placed after the header in the Box, so it draws on top of it, anchored to the bottom end
        // with a 16 dp end inset.
        SubscriptionIcon(
            state = subscriptionState,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 16.dp)
        )
    }
}
