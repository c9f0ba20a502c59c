/*
 * Builds the home feed inside a Box: a full-size lazy list with an optional banner row first, then
 * one entry per feed item, with a gradient spacer layered over the bottom edge. Analytics and the
 * ExoPlayer instance are read from composition locals. They are handed to every collection section
 * along with handlers built from the navigator and the click callbacks. Each feed item renders as
 * either a promo banner or a collection section, and its top padding depends on its position and
 * on whether banners are shown. The function never tests changed, so every call composes; changed
 * is only forwarded with bit 1 set when the restart scope reruns it.
 */
package app.home.ui

import analytics.LocalAnalytics
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.banner.ActionRow
import app.banner.PromoBanner
import app.home.composeAt
import app.home.feedcollection.CollectionSection
import com.google.android.exoplayer2.ExoPlayer
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import home.ContentState
import home.banner.BannerAction
import home.banner.BannerItem
import player.ui.LocalExoPlayer
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem
import theme.AppColors

/**
 * Must be called in a BoxScope because the gradient overlay uses align(), which only that scope
 * provides.
 */
@OptIn(InternalComposeApi::class)
fun BoxScope.HomeContent(
    navigator: DestinationsNavigator,
    viewState: ContentState.DisplayContent,
    listState: LazyListState,
    onFavouritesClick: (FeedCollectionItem.Motion) -> Unit,
    onPlayClick: (FeedCollectionItem.Motion) -> Unit,
    onBannerActionPerformed: (BannerAction) -> Unit,
    composer: Composer,
    changed: Int
) {
    // Everything up to endRestartGroup() at the end runs on restartComposer. The lambda registered there reruns
    // this whole function with the same arguments.
    val restartComposer = composer.startRestartGroup(-886959481)
    // The as cast throws ClassCastException if the local holds something other than
    // ReviveAnalytics; the same applies to the player below.
    val analytics = restartComposer.consume(LocalAnalytics) as ReviveAnalytics
    val player = restartComposer.consume(LocalExoPlayer) as ExoPlayer
    // The item lambda indexes into this list, so its size and its contents must match the count
    // given to items().
    val items = viewState.items
    val modifier = Modifier

    restartComposer.composeAt(-1906125474) { LazyColumn(
        modifier.statusBarsPadding().navigationBarsPadding().fillMaxSize(),
        listState,
        PaddingValues(bottom = 24.dp),
        false,
        content = { val lazyListScope: LazyListScope = this
            val hasBanners = !viewState.banners.isEmpty()
            if (hasBanners) {
                // LazyColumn needs keys that are unique across all entries, so keys produced by
                // HomeItemKey must never equal this fixed string.
                lazyListScope.item("home_banners") {
                    run {
                        val banners = viewState.banners
                        // aspectRatio(1.0f) makes the banner row as tall as it is wide.
                        val bannerModifier = Modifier.fillMaxWidth().aspectRatio(1.0f)
                        ActionRow(
                            bannerModifier, banners,
                            onBannerActionPerformed
                        )
                    }
                }
            }

            lazyListScope.items(items.size, HomeItemKey, HomeItemContentType(items)) { index: Int ->
                run {
                    // index runs from 0 until items.size and counts only feed items; the banner
                    // row does not shift it.
                    val item = items[index]
                    // Top spacing depends on the position and on whether banners are shown
                    val top = remember(hasBanners, index) {
                        // With banners shown, index 0 gets 24dp; without banners, index 0 gets
                        // 84dp; any other index gets 32dp. Because remember is keyed on hasBanners
                        // and index, the value is recomputed when either one changes.
                        val spacing = if (hasBanners && index == 0) 24f else if (index != 0) 32f else 84f
                        Dp(spacing)
                    }

                    when (item) {
                        is BannerItem.Banner -> {
                            val title = item.title
                            val subtitle = item.subtitle
                            val buttonText = item.buttonText
                            val backgroundUrl = item.backgroundUrl
                            // Keyed on the callback, so PromoBanner receives the same handler
                            // instance across recompositions until onBannerActionPerformed
                            // changes.
                            val onClick = remember(onBannerActionPerformed) { BannerCardClickHandler(onBannerActionPerformed) }
                            val horizontalPadding = 16f
                            PromoBanner(
                                title, subtitle, buttonText, backgroundUrl, onClick,
                                Modifier.padding(start = horizontalPadding.dp, top = top, end = horizontalPadding.dp),
                                currentComposer, 0, 0
                            )
                        }

                        is BannerItem.Collection -> {
                            val collection = item.category
                            val horizontalPadding = 16.dp
                            val sectionModifier =
                                Modifier.padding(start = horizontalPadding, top = top, end = horizontalPadding)
                            val currentlyPlayingItem = viewState.currentlyPlayingItem
                            // Unlike the banner handler, these three handlers are built anew on
                            // every composition of the item, each taking analytics and the
                            // navigator.
                            CollectionSection(
                                sectionModifier,
                                collection,
                                player,
                                currentlyPlayingItem,
                                CollectionItemClickHandler(analytics, collection, navigator, onPlayClick, onFavouritesClick),
                                CollectionSeeAllHandler(analytics, navigator),
                                CollectionNavigationHandler(analytics, navigator),
                            )
                        }
                    }
                }
            }
        },
    ) }

    // Gradient overlay at the bottom of the screen
    val gradientModifier = modifier.align(Alignment.BottomCenter).fillMaxWidth().height(200.dp)
    // Stops start at 0.5, so the upper half of the 200dp spacer is plain gradientMiddle, which
    // blends into gradientEnd at the bottom edge.
    val brush = Brush.verticalGradient(
        0.5f to AppColors.gradientMiddle,
        1.0f to AppColors.gradientEnd
    )
    // Emitted after the LazyColumn in the same Box, so it is drawn over the list's last visible
    // rows.
    restartComposer.composeAt(-1906125475) { Spacer(gradientModifier.background(brush)) }

    // A scope is returned only when the runtime can restart this group; the registered lambda then
    // reruns HomeContent with the same arguments.
    val updateScope = restartComposer.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope { scopeComposer: Composer, _: Int ->
            HomeContent(
                navigator, viewState, listState, onFavouritesClick, onPlayClick, onBannerActionPerformed,
                scopeComposer, changed or 1
            )
        }
    }
}
