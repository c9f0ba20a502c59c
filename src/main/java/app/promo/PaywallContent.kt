package app.promo

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.subscription.state.SubscriptionState
import revive.app.feature.subscription.presentation.BillingViewModel

/**
 * The paywall's products over its background: [content] (background image or video, title, products, buy button,
 * notice and legal links), run in this composition's composer.
 */
@Composable
fun BoxScope.PaywallScreen(state: SubscriptionState.Loaded, model: BillingViewModel) = content(state, model, currentComposer, 0)
