/*
 * Draws one product card of the paywall. showPurchaseItem runs a composable lambda in the given
 * composer, and that lambda binds the model into the click callback. The card's click therefore
 * reports which subscription was tapped. Title, price and period share one row, with the subtitle
 * below.
 */
package app.promo

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.SubscriptionPeriod
import app.subscription.billing.toPeriodName
import app.theme.AppColors
import subscription.SubscriptionModel

/** One product of the paywall: its title, price and period, and its subtitle; the selected or best-value one is outlined. */
object PurchaseItems {
    /** Runs in the paywall's composer (changed is its call's; every argument is passed). */
    fun showPurchaseItem(subscription: SubscriptionModel, onClick: (SubscriptionModel) -> Unit, composer: Composer, changed: Int) {
        // Passing 0 for changed drops the caller's change flags. The lambda closes over
        // subscription, so onClick always receives the model this card was drawn for.
        composableLambda(composer, 1402532727, true, @Composable { PurchaseItem(subscription) { onClick(subscription) } }).invoke(composer, 0)
    }

    @Composable
    private fun PurchaseItem(subscription: SubscriptionModel, onClick: () -> Unit) {
        val shape = RoundedCornerShape(16.dp)
        // The outline is accent-coloured when the product is selected or best value, so a
        // best-value product stays outlined even while another one is selected. Any other product
        // gets a faint white outline.
        val border = if (subscription.isSelected || subscription.isBestValue) AppColors.Accent else Color.White.copy(alpha = 0.3f)
        // The order of the modifiers matters. The border is drawn at the full width, clicks cover
        // the whole card, and the 16dp padding sits inside both.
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
        }
    }
}
