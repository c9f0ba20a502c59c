package app.home.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import app.banner.BackgroundBanner
import app.banner.asString
import app.home.feedcollection.CollectionSection
import app.ui.util.BannerBackground
import home.banner.QuaroliaBanner
import app.subscription.billing.ImageFile
import app.theme.AppColors
import app.toolbar.SettingsButton
import collection.MotionAction
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import home.ContentState
import home.HomeAction
import home.HomeEffect
import loading.LoadingView
import player.ui.LocalExoPlayer
import revive.app.R
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.presentation.HomeViewModel
import snackbar.AppSnackbarHost
import snackbar.AppSnackbarState

/** The home toolbar shows the logo rather than a title. */
internal val ContentState.title: String get() = ""

/**
 * The feed under the toolbar: a spinner while the layout loads, the collections (a card row each,
 * the playing motion's video, favourite hearts, a link to the whole collection), or the error with
 * a retry. The snackbar host sits at the bottom in every state.
 */
@Composable
fun HomeContent(
    state: State<ContentState>,
    navigator: DestinationsNavigator,
    listState: LazyListState,
    snackbarHostState: AppSnackbarState,
    model: HomeViewModel,
) {
    Box(Modifier.fillMaxSize()) {
        when (val content = state.value) {
            is ContentState.LoadingState -> LoadingView()
            is ContentState.DisplayContent -> {
                val player = LocalExoPlayer.current
                LazyColumn(
                    Modifier.fillMaxSize().testTag("home_feed"),
                    state = listState,
                    contentPadding = PaddingValues(top = 84.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(32.dp),
                ) {
                    items(content.banners) { banner -> HomeBanner(banner, model) }
                    items(content.collections) { collection ->
                        if (player != null) {
                            CollectionSection(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                category = collection,
                                exoPlayer = player,
                                motion = content.currentlyPlayingItem,
                                onMotionAction = { category, action ->
                                    when (action) {
                                        is MotionAction.Click -> model.setEffect(
                                            HomeEffect.OpenCarousel(category.id, category.cursor, action.position)
                                        )
                                        is MotionAction.Play -> model.submitAction(HomeAction.PlayClicked(action.motion))
                                        is MotionAction.AddToFavourite ->
                                            model.submitAction(HomeAction.ToggleFavourite(action.motion))
                                    }
                                },
                                onCoverClick = { cover -> model.setEffect(HomeEffect.OpenCategory(cover.collectionId, null)) },
                                onSeeAllClick = { model.setEffect(HomeEffect.OpenCategory(it.id, null)) },
                            )
                        }
                    }
                }
            }
            is ContentState.ErrorState -> Column(
                Modifier.align(Alignment.Center).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.home_error_message), color = AppColors.WhiteMedium)
                Button(
                    onClick = { model.submitAction(HomeAction.Share) },
                    modifier = Modifier.padding(top = 16.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.Accent),
                ) {
                    Text(stringResource(R.string.home_error_retry), color = AppColors.White)
                }
            }
            else -> Unit
        }
        AppSnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * A config banner over the feed: the new-content banner subscribes to (or drops) the reminder of
 * new content, a content banner with a link opens it, a plain one only shows.
 */
@Composable
private fun HomeBanner(banner: QuaroliaBanner, model: HomeViewModel) {
    val modifier = Modifier.padding(horizontal = 16.dp).clip(RoundedCornerShape(32.dp))
    when (banner) {
        is QuaroliaBanner.NewContent -> {
            val imageUrl = (banner.background as? BannerBackground.Image)?.uri?.toString()
            val title = banner.title.asString()
            val buttonText = banner.buttonText.asString()
            BackgroundBanner(banner.title, null, banner.buttonText, imageUrl.orEmpty(), {
                model.submitAction(HomeAction.SubscribeOnNewContent(title, buttonText, imageUrl))
            }, modifier)
        }
        is QuaroliaBanner.QuaroliaBannerContent -> BackgroundBanner(
            banner.title, banner.subtitle, banner.buttonText, banner.backgroundUrl.orEmpty(),
            {
                if (banner is QuaroliaBanner.QuaroliaBannerContent.Content) {
                    model.submitAction(HomeAction.ContentBannerClicked(banner.deeplinkUri))
                }
            },
            modifier,
        )
        else -> Unit
    }
}
