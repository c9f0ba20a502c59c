package app.promo

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.SubscriptionPeriod
import app.subscription.billing.onEvent
import app.subscription.billing.toPeriodName
import app.subscription.state.SubscriptionState
import app.subscription2.UiSubscriptionModel
import app.theme.AppColors
import revive.app.feature.subscription.presentation.BillingViewModel
import subscription.Event

/**
 * The paywall's products: the config's title and subtitle, one row per product with its price and
 * period, and the footer lines. Tapping a product selects it, and the view model then buys it.
 */
@Composable
fun PaywallScreen(state: SubscriptionState.Loaded, model: BillingViewModel) {
    Column(
        Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        state.title?.let { Text(it, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center) }
        state.subtitle?.let { Text(it, color = Color.White, fontSize = 16.sp, textAlign = TextAlign.Center) }
        state.subscriptions.forEach { subscription ->
            ProductRow(subscription) { model.onEvent(Event.Select(subscription)) }
        }
        state.footer?.forEach { Text(it, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp, textAlign = TextAlign.Center) }
    }
}

@Composable
private fun ProductRow(subscription: UiSubscriptionModel, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    val border = if (subscription.isSelected || subscription.isBestValue) AppColors.Accent else Color.White.copy(alpha = 0.3f)
    Column(
        Modifier.fillMaxWidth().border(BorderStroke(2.dp, border), shape).clickable(onClick = onClick).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(subscription.title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                "${subscription.details.price} · ${SubscriptionPeriod.toPeriodName(subscription.sku)}",
                color = Color.White,
                fontSize = 16.sp,
            )
        }
        Text(subscription.subtitle, color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
        Text(
            subscription.buttonTitle,
            Modifier.fillMaxWidth().background(AppColors.Accent, shape).padding(vertical = 10.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}
