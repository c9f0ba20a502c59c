/*
 * Builds the page-content lambda for a pager of banners, mapping each page index to a banner and
 * rendering it by type. A content banner with an image URL becomes a static background banner;
 * otherwise it becomes a video banner driven by the shared ExoPlayer. A timer banner becomes a
 * countdown whose subscribe and finish callbacks report BannerAction events. Any other banner type
 * renders nothing.
 */
package app.banner

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope

import app.ui.util.BannerBackground
import media.isImageUrl
import home.banner.BannerAction
import home.banner.QuaroliaBanner
import player.rememberPlayerState
import revive.app.R

/**
 * items must hold an entry for every page index the pager requests, since items[pageIndex] throws
 * otherwise.
 */
@OptIn(ExperimentalPagerApi::class)
fun onboardingPagerItem(
    items: List<QuaroliaBanner>,
    player: com.google.android.exoplayer2.ExoPlayer,
    onEvent: (BannerAction) -> Unit,
    context: Context
): @Composable PagerScope.(page: Int) -> Unit = { pageIndex ->
    val item = items[pageIndex].asPage()
    if (item is QuaroliaBanner.QuaroliaBannerContent) {
        // The handler is created anew on every recomposition of the page, not remembered.
        val actionHandler = BannerClickHandler(
            item = item,
            onBannerItemClick = onEvent
        )
        if (isImageUrl(item.backgroundUrl)) {
            BackgroundBanner(
                title = item.title,
                subtitle = item.subtitle,
                buttonText = item.buttonText,
                backgroundUrl = item.backgroundUrl ?: "",
                onClick = actionHandler
            )
        } else {
            // currentPage comes from the PagerScope receiver and is passed as
            // rememberPlayerState's first argument, so only the visible page's state is flagged as
            // current.
            val isCurrentBannerPage: Boolean = currentPage == pageIndex
            // Without a background URL the bundled video is played
            val mediaUrl: String = if (item.backgroundUrl.isNullOrBlank()) {
                "android.resource://${LocalContext.current.packageName}/${R.raw.default_9_16_mp4}"
            } else {
                // Not null here, because the isNullOrBlank branch above already took the null
                // case.
                item.backgroundUrl!!
            }
            // The three texts are joined with no separator, so title "A" with subtitle "BC" and
            // title "AB" with subtitle "C" both give "ABC" when the button texts match.
            val playerId = "${item.title}${item.subtitle}${item.buttonText}"
            val rememberPlayerState = rememberPlayerState(
                isCurrentBannerPage,
                0f,
                mediaUrl = mediaUrl,
                thumbnailUrl = "android.resource://${LocalContext.current.packageName}/${R.drawable.bg_live_subscription}",
                playerId = playerId,
            )
            PlayerBanner(
                title = item.title,
                subtitle = item.subtitle,
                buttonText = item.buttonText,
                state = rememberPlayerState,
                exoPlayer = player,
                onClick = actionHandler,
            )
        }
    } else if (item is QuaroliaBanner.ContentTimer) {
        BannerWithTimer(
            modifier = Modifier,
            title = item.title.asString(),
            actionTitle = item.buttonText.asString(),
            backgroundUri = when (val backgroundImage = item.backgroundImage) {
                is BannerBackground.Image -> backgroundImage.resource
                is BannerBackground.Default -> backgroundImage.resourceId.resourceUri(LocalContext.current)
            },
            remainingSeconds = item.secondsInFuture,
            subscribed = item.isSubscribed,
            onSubscribeClicked = ItemClickAction(
                onEvent = onEvent,
                item = item,
                context = context
            ),
            onCountDownFinished = {
                onEvent(BannerAction.TimerFinish)
            }
        )
    }
}
