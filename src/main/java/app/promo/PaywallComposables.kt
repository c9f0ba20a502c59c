/*
 * Holds two composable lambdas for the paywall: the centered notice that content reveals through
 * AnimatedVisibility, and an empty footer that videoBackground hands to VideoPlayer.show.
 */
package app.promo

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import theme.AppColors

// Centered notice shown below the continue button.
val animatedVisibilityContent: ComposableLambda = composableLambdaInstance(
    267287525,
    block = { _: AnimatedVisibilityScope, composer: Composer, _: Int ->
        // The text runs in the given composer, as the lowered call did.
        composableLambda(composer, 267287526, true, @Composable {
        // The string is resolved on every composition of the notice, so it follows the current
        // resource configuration.
        val text = stringResource(2131952238)
        val style = MaterialTheme.typography.body2
        Text(
            text, color = AppColors.textSecondary, textAlign = TextAlign.Center, style = style,
        )
        }).invoke(composer, 0)
    },
    tracked = false
)

/**
 * Emits nothing, so the player's footer slot stays empty.
 */
val footerContent: ComposableLambda = composableLambdaInstance(
    1077193035,
    block = { _: Composer, _: Int -> },
    tracked = false
)
