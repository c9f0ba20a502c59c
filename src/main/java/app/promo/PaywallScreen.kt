/*
 * Builds the paywall screen from a loaded subscription state. content first calls header, which
 * picks a bundled image, a remote image or a video background from the media URL, and then lays
 * out the title, the product list, the purchase button, an optional notice, and the terms and
 * privacy links. User actions go back to BillingViewModel as events: Select for a product tap,
 * Purchase for the button, and Error when opening a link throws. Each function wraps its work in a
 * restart group and registers a lambda that re-runs it with the same arguments.
 */
package app.promo

import androidx.compose.animation.AnimatedVisibility
import subscription.Event
import app.subscription.state.SubscriptionState
import components.BackgroundOverlay
import media.MediaUrls
import player.PlayerLocals
import player.VideoPlayer
import revive.app.feature.subscription.presentation.BillingViewModel
import subscription.SubscriptionModel
import subscription.buttonText
import theme.AppColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.subscription.billing.onEvent
import coil.compose.AsyncImage
import com.google.android.exoplayer2.ExoPlayer
import util.findActivity
import util.openUrl

// Paywall background: the bundled image without media, otherwise the remote image or video.
fun header(boxScope: BoxScope, mediaUrl: String?, composer: Composer, changed: Int) {
    // Each argument owns a three-bit slot in changed: boxScope uses bits 1-3 (mask 0xe), mediaUrl
    // uses bits 4-6 (mask 0x70), and bit 0 forces the body to run.
    val composerImpl = composer.startRestartGroup(-905173931)
    // When the caller has set no flag in the low three bits, a flag for boxScope is derived: 4 or
    // 2 depending on composerImpl.changed(boxScope).
    var dirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.changed(boxScope)) 4 else 2) or changed
    } else {
        changed
    }
    // mediaUrl gets 32 if the composer reports it changed and 16 if not, unless the caller already
    // filled its slot.
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.changed(mediaUrl)) 32 else 16)
    }
    // The body is skipped only when the masked value is exactly 18, which means both arguments are
    // unchanged and bit 0 is clear. Example: changed 0, the same boxScope (2) and the same
    // mediaUrl (16) give 18, so the body may skip; a new mediaUrl gives 2 or 32 = 34, which masks
    // to 2, so the body runs.
    if ((dirty and 0x5b) == 18 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        // Null means there is no remote media, so the bundled image is shown. A URL that
        // MediaUrls.isImage accepts goes to AsyncImage, and any other URL is played as video.
        if (mediaUrl == null) {
            // Each branch has its own group key, so switching the media type replaces the previous
            // branch's content instead of reusing its slots.
            composerImpl.startReplaceableGroup(-1264746276)
            // Only the boxScope slot is forwarded, because defaultBackground takes no URL.
            defaultBackground(boxScope, composerImpl, dirty and 0xe)
            composerImpl.endReplaceableGroup()
        } else if (MediaUrls.isImage(mediaUrl)) {
            composerImpl.startReplaceableGroup(-1264746232)
            // imageBackground takes boxScope and then the URL, like this function, so both slots
            // pass through in place.
            imageBackground(boxScope, mediaUrl, composerImpl, (dirty and 0x70) or (dirty and 0xe))
            composerImpl.endReplaceableGroup()
        } else {
            composerImpl.startReplaceableGroup(-1264746195)
            // videoBackground checks videoUrl in bits 1-3, so the mediaUrl slot is shifted down by
            // three. Example: dirty 34 gives 4, which marks the URL as changed without a second
            // comparison.
            videoBackground((dirty shr 3) and 0xe, composerImpl, mediaUrl)
            composerImpl.endReplaceableGroup()
        }
        // The overlay is drawn after the background in the same box, so it sits on top, stretched
        // to full height and anchored at the bottom.
        BackgroundOverlay.show(with(boxScope) { Modifier.fillMaxHeight().align(Alignment.BottomCenter) }, composerImpl, 0, 0)
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        // Or-ing 1 sets bit 0, so a re-run started by the runtime never takes the skip path.
        scope.updateScope { nextComposer: Composer, _: Int ->
            header(boxScope, mediaUrl, nextComposer, changed or 1)
        }
    }
}

/**
 * This uses the same skip scheme with a single slot: boxScope gets 2 when it is unchanged and 4
 * when it has changed.
 */
fun defaultBackground(boxScope: BoxScope, composer: Composer, changed: Int) {
    val composerImpl = composer.startRestartGroup(595497841)
    val dirty = if ((changed and 0xe) == 0) (if (composerImpl.changed(boxScope)) 4 else 2) or changed else changed
    // Example: dirty 2 masks to 2 and may skip. dirty 4 masks to 0 and a forced 3 masks to 3, so
    // both of those run the body.
    if ((dirty and 0xb) == 2 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        // align exists only with a BoxScope receiver; here it pins the image to the top edge at
        // full width.
        val modifier = with(boxScope) { Modifier.fillMaxWidth().align(Alignment.TopCenter) }
        val contentScale = ContentScale.FillWidth
        // The image runs in this composer, as the lowered call did.
        composableLambda(composerImpl, 595497842, true, @Composable {
        // The bundled drawable is scaled to fill the width, and its height follows the aspect
        // ratio.
        Image(
            painterResource(2131231245), "Default paywall background", modifier, contentScale = contentScale,
        )
        }).invoke(composerImpl, 0)
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { nextComposer: Composer, _: Int ->
            defaultBackground(boxScope, nextComposer, changed or 1)
        }
    }
}

/**
 * Uses the same two-slot check as header, so it redraws only when boxScope or imageUrl changes or
 * a re-run is forced.
 */
fun imageBackground(boxScope: BoxScope, imageUrl: String, composer: Composer, changed: Int) {
    var dirty = changed
    val composerImpl = composer.startRestartGroup(-1157650616)
    if ((changed and 0xe) == 0) {
        dirty = (if (composerImpl.changed(boxScope)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.changed(imageUrl)) 32 else 16)
    }
    if ((dirty and 0x5b) == 18 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        val contentScale = ContentScale.FillWidth
        composableLambda(composerImpl, -1157650615, true, @Composable {
        // Coil loads imageUrl asynchronously and places it like the bundled image in
        // defaultBackground, so both backgrounds line up the same way.
        AsyncImage(
            imageUrl, "", with(boxScope) { Modifier.fillMaxWidth().align(Alignment.TopCenter) }, contentScale = contentScale,
        )
        }).invoke(composerImpl, 0)
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { nextComposer: Composer, _: Int ->
            imageBackground(boxScope, imageUrl, nextComposer, changed or 1)
        }
    }
}

/**
 * No dirty flags are checked here, so every call or re-run rebuilds the whole screen body.
 */
fun BoxScope.content(state: SubscriptionState.Loaded, viewModel: BillingViewModel, composer: Composer, changed: Int) {
    val composerImpl = composer.startRestartGroup(-1516695437)
    // Only the receiver's slot is passed, so header leaves its mediaUrl slot at 0 and compares the
    // URL itself.
    header(this, state.mediaUrl, composerImpl, changed and 0xe)
    val modifierCompanion = Modifier
    // A full-screen column inset from the system bars; with Arrangement.Bottom its children gather
    // at the bottom edge, over the background.
    val columnModifier = modifierCompanion.fillMaxSize().statusBarsPadding().navigationBarsPadding()
    val columnArrangement = Arrangement.Bottom
    // The columns, the button, the notice and the links run in this composer, as the lowered
    // inline column did.
    composableLambda(composerImpl, -483455358, true, @Composable {
    // The title, the products and the button's text run in the column's composer.
    val composerImpl = currentComposer
    val columnAlignment = Alignment.Start
    Column(columnModifier, columnArrangement, columnAlignment) {
    val columnScope = this
    // Only this inner column scrolls. A long product list scrolls while the button, notice and
    // links below keep their place.
    val scrollModifier = modifierCompanion.verticalScroll(rememberScrollState())
    val wideSpacing = 32f
    // The 32 dp side padding is reused for the button and the link row, so all of them line up.
    val scrollContentModifier = scrollModifier.padding(horizontal = wideSpacing.dp)
    Column(scrollContentModifier, Arrangement.Top, columnAlignment) {
    PaywallTitle.title(state.title, state.description, composerImpl, 64)
    val spacing = 16f
    Spacer(modifierCompanion.height(spacing.dp))
    // Each tap sends Select with the tapped model to the view model.
    subscriptionSection(
        state.subscriptions,
        { subscriptionModel: SubscriptionModel ->
            viewModel.onEvent(Event.Select(subscriptionModel))
        },
        composerImpl,
        8
    )
    }
    val spacing = 16f
    // The activity is looked up on each composition. Both link handlers check it for null and do
    // nothing without one.
    val activity = findActivity(LocalContext.current)
    // The button uses the same side padding as the scroll content, has 16 dp above it and a fixed
    // height of 56 dp.
    val buttonModifier = modifierCompanion.fillMaxWidth().padding(wideSpacing.dp, spacing.dp, wideSpacing.dp, 0.dp).height(
        56.dp
    )
    // The Purchase event carries no product.
    val onContinueClick = {
        viewModel.onEvent(Event.Purchase)
    }
    val buttonContent = composableLambda(
        composerImpl,
        -890798131,
        true,
        { _: RowScope, buttonComposer: Composer, buttonChanged: Int ->
            if ((buttonChanged and 0x51) != 16 || !buttonComposer.skipping) {
                // The selected subscription supplies the button text; otherwise the default text is used.
                val selectedText = state.subscriptions.firstOrNull { it.isSelected }?.buttonText
                composableLambda(buttonComposer, -890798130, true, @Composable {
                // If no product is selected, the string resource is shown. If several are marked
                // selected, the first one in list order supplies the text.
                Text(
                    selectedText ?: stringResource(2131952218),
                    style = TextStyle(Color.White, 17.sp, FontWeight.SemiBold),
                )
                }).invoke(buttonComposer, 0)
            } else {
                buttonComposer.skipToGroupEnd()
            }
        }
    )
    // The button body is invoked with 0, which masks to 0 against 0x51, never 16, so the text is
    // always recomposed along with the button.
    Button(onContinueClick, buttonModifier) { buttonContent(this, currentComposer, 0) }
    // The notice is shown while isNoticeHidden is false, with animated appearance and
    // disappearance. It is centered through the outer column's scope.
    columnScope.AnimatedVisibility(
        !state.isNoticeHidden, modifierCompanion.padding(spacing.dp, 8.dp).align(Alignment.CenterHorizontally),
    ) { animatedVisibilityContent(this, currentComposer, 0) }
    val rowArrangement = Arrangement.Center
    val rowAlignment = Alignment.CenterVertically
    val rowModifier = modifierCompanion.padding(wideSpacing.dp, 6.dp).fillMaxWidth()
    // The terms and privacy links sit side by side, centered, 24 dp apart.
    Row(rowModifier, rowArrangement, rowAlignment) {
    val termsText = stringResource(2131952222)
    val termsStyle = MaterialTheme.typography.body2
    val linkColor = AppColors.textSecondary
    val linkWeight = FontWeight.Medium
    // Any Throwable from openUrl is caught and reported as an Error event, so it does not escape
    // the click handler.
    val termsModifier = modifierCompanion.clickable(
        onClick = {
            try {
                if (activity != null) {
                    activity.openUrl("https://legal.example/terms.html")
                }
            } catch (e: Throwable) {
                viewModel.onEvent(Event.Error(e))
            }
        },
    )
    // The padding is applied after clickable, so the 2 dp margin is part of the touch target.
    val linkPadding = 2f
    Text(
        termsText, termsModifier.padding(linkPadding.dp), linkColor, fontWeight = linkWeight, style = termsStyle,
    )
    Spacer(modifierCompanion.width(24.dp))
    val privacyText = stringResource(2131952123)
    val privacyStyle = MaterialTheme.typography.body2
    // Same handling as the terms link, but it opens the privacy page.
    Text(
        privacyText,
        modifierCompanion.clickable(
                onClick = {
                    try {
                        if (activity != null) {
                            activity.openUrl("https://legal.example/privacy.html")
                        }
                    } catch (e: Throwable) {
                        viewModel.onEvent(Event.Error(e))
                    }
                },
            ).padding(
            linkPadding.dp
        ),
        linkColor, fontWeight = linkWeight, style = privacyStyle,
    )
    }
    }
    }).invoke(composerImpl, 0)
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { nextComposer: Composer, _: Int ->
            content(state, viewModel, nextComposer, changed or 1)
        }
    }
}

/**
 * Draws one purchase item per model in list order, each followed by an 8 dp spacer, including
 * after the last one. An empty list draws nothing. There is no skip check.
 */
fun subscriptionSection(
    subscriptions: List<SubscriptionModel>,
    onItemClick: (SubscriptionModel) -> Unit,
    composer: Composer,
    changed: Int
) {
    val composerImpl = composer.startRestartGroup(1068868937)
    for (subscription in subscriptions) {
        // Forwards the onItemClick slot and adds 8. From content, 8 and 0x70 is 0, so each item
        // receives 8.
        PurchaseItems.showPurchaseItem(subscription, onItemClick, composerImpl, (changed and 0x70) or 8)
        composableLambda(composerImpl, 1068868938, true, @Composable { Spacer(Modifier.height(8.dp)) }).invoke(composerImpl, 0)
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { nextComposer: Composer, _: Int ->
            subscriptionSection(subscriptions, onItemClick, nextComposer, changed or 1)
        }
    }
}

// The player comes from its composition local, read through the composer.
@OptIn(InternalComposeApi::class)
fun videoBackground(changed: Int, composer: Composer, videoUrl: String) {
    // Only videoUrl is tracked, in bits 1-3 of changed, even though it is the last parameter.
    val composerImpl = composer.startRestartGroup(-1205152225)
    val dirty = if ((changed and 0xe) == 0) (if (composerImpl.changed(videoUrl)) 4 else 2) or changed else changed
    if ((dirty and 0xb) == 2 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        // The player is read from the PlayerLocals.exoPlayer composition local; the cast throws if
        // the provided value is not an ExoPlayer.
        val player = composerImpl.consume(PlayerLocals.exoPlayer) as ExoPlayer
        val modifier = Modifier.fillMaxSize()
        // Example: dirty 4 shifted left by 6 and masked with 0x380 gives 256, which moves the URL
        // slot to rememberState's third argument. Or-ing 0x36 fills the slots of the two literal
        // arguments, for a total of 310.
        VideoPlayer.show(
            VideoPlayer.rememberState(
                true, 1.0f, videoUrl, null, null, composerImpl, ((dirty shl 6) and 0x380) or 0x36, 24
            ),
            player, modifier, 4, footerContent, composerImpl, 25032, 0
        )
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { nextComposer: Composer, _: Int ->
            videoBackground(changed or 1, nextComposer, videoUrl)
        }
    }
}
