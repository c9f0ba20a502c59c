/*
 * Lays out the paywall's header. title runs a composable lambda inside the composer it is handed,
 * and that lambda draws a centred column with the title over the description, each shown only when
 * it is non-null.
 */
package app.promo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The paywall's title over its description (the config's texts; either may be absent). */
object PaywallTitle {
    /** Runs in the paywall's composer (changed is its call's; every argument is passed). */
    fun title(title: String?, description: String?, composer: Composer, changed: Int) {
        // The lambda is invoked with 0 for changed, so the caller's changed flags are not passed
        // on. The fixed key names this lambda's group in the composer.
        composableLambda(composer, -1474103311, true, @Composable { Title(title, description) }).invoke(composer, 0)
    }

    @Composable
    private fun Title(title: String?, description: String?) {
        Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally) {
            // If both texts are null, the column is empty but still takes the full width.
            title?.let { Text(it, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center) }
            description?.let { Text(it, color = Color.White, fontSize = 16.sp, textAlign = TextAlign.Center) }
        }
    }
}
