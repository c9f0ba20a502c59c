/*
 * Renders a full-screen error state on the app background: an error icon, a bold white title, a
 * secondary-coloured message and a full-width retry button whose label comes from
 * ButtonContentHolder.buttonContent, all centred in a column. The composer and the change and
 * default bit masks are passed in explicitly. Per-argument change bits are folded into a dirty
 * mask, and the whole body is skipped when nothing changed. Otherwise omitted arguments are
 * replaced with fallback text and NoOpAction before the layout is emitted. Ending the restart
 * group registers a lambda that reruns ErrorView with the resolved values and bit 1 set in
 * changed.
 */
package app.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.home.composeAt
import theme.AppColors
import revive.app.R

fun ErrorView(
    title: String?,
    message: String?,
    onRetry: (() -> Unit)?,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // dirty starts from the caller's bits and gains one slot per argument; it is used only for the
    // skip test below.
    var dirty = changed
    // Both the skip path and the compose path fall through to endRestartGroup() further down, so
    // every start is paired with an end.
    val restartComposer = composer.startRestartGroup(-1911764375)
    // Bits 1, 2 and 4 of defaults mark title, message and onRetry as omitted. An omitted one sets
    // its dirty slot to 6, 0x30 or 0x180 without calling changed().
    val titleDefault = defaults and 1
    var resolvedTitle = title
    if (titleDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        // Otherwise changed() compares the value: 4 when changed, 2 when not. Message and onRetry do the
        // same with 32/16 and 256/128.
        dirty = (if (restartComposer.changed(title)) 4 else 2) or changed
    }
    val messageDefault = defaults and 2
    var resolvedMessage = message
    if (messageDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        // A non-zero slot in changed means the caller already knows this argument's state, so no
        // comparison is made and the caller's bits are kept.
        dirty = dirty or (if (restartComposer.changed(message)) 32 else 16)
    }
    val retryDefault = defaults and 4
    var resolvedRetry = onRetry
    if (retryDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.changed(onRetry)) 256 else 128)
    }

    // Skips only at 146 = 2 + 16 + 128 under mask 0x2db. That means all three arguments are
    // unchanged, bit 0x1 is clear, and skipping agrees.
    if ((dirty and 0x2db) == 146 && restartComposer.skipping) {
        // Worked case: defaults = 7 and changed = 0 give dirty 0x1b6, and masking gives 146, so a
        // skipping composer keeps the previous output. On a restart, changed or 1 gives 147, so
        // the body composes again.
        restartComposer.skipToGroupEnd()
    } else {
        if (titleDefault != 0) {
            // Fallbacks are applied only after the skip test, so the test sees the raw omitted
            // state and not the substituted strings.
            resolvedTitle = "An error occurred during data fetching"
        }
        if (messageDefault != 0) {
            resolvedMessage = "Check your internet connection and try again"
        }
        if (retryDefault != 0) {
            resolvedRetry = NoOpAction
        }
        val modifier = Modifier
        val backgroundModifier = modifier.fillMaxSize().background(AppColors.background)

        // Outer box
        restartComposer.composeAt(733328855) { Box(backgroundModifier) {

        // Centered column
        val center = Alignment.Center
        val columnModifier = modifier.align(center).padding(horizontal = 56.dp)
        Column(columnModifier) {

        val centerHorizontally = Alignment.CenterHorizontally
        val imageModifier = modifier.align(centerHorizontally).padding(8.dp)
        Icon(
            painterResource(R.drawable.ic_home_error),
            "Error image, something went wrong when data downloading",
            imageModifier,
        )

        val spacing = 16f
        val titleModifier = modifier.align(centerHorizontally).padding(vertical = spacing.dp)
        val titleStyle = MaterialTheme.typography.body1
        // orEmpty() covers a title passed explicitly as null with bit 1 of defaults clear: it
        // shows as empty text, not as the fallback.
        Text(
            resolvedTitle.orEmpty(), titleModifier, Color.White, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
            style = titleStyle
        )

        val messageModifier = modifier.align(centerHorizontally)
        val messageStyle = MaterialTheme.typography.body1
        Text(
            resolvedMessage.orEmpty(), messageModifier, AppColors.secondaryText, textAlign = TextAlign.Center,
            style = messageStyle
        )

        // The button always gets a non-null handler. It is padded 40dp horizontally and 16dp
        // vertically.
        Button(
            resolvedRetry ?: NoOpAction,
            modifier.fillMaxWidth().padding(40.dp, spacing.dp),
            content = { ButtonContentHolder.buttonContent(this, currentComposer, 0) }
        )
        } } }
    }

    val updateScope = restartComposer.endRestartGroup()
    if (updateScope != null) {
        // On the skip path these still hold the raw arguments. Because defaults is passed through
        // unchanged, the rerun resolves the same fallbacks again.
        val finalTitle = resolvedTitle
        val finalMessage = resolvedMessage
        val finalRetry = resolvedRetry
        updateScope.updateScope { scopeComposer: Composer, _: Int ->
            ErrorView(finalTitle, finalMessage, finalRetry, scopeComposer, changed or 1, defaults)
        }
    }
}
