/*
 * Renders the similar-content sheet from the view model's state and turns user actions into
 * CollectionEvent values sent to the view model. Results from the subscription screen come back
 * through the result recipient and are reported as a single subscribed flag. One-off navigation
 * events arrive on the view model's effect flow and are collected only while the lifecycle is at
 * least STARTED. Each event is handed to a launcher that runs the navigation on the composition's
 * scope.
 */
package similar.content.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import arguments.CategoryArguments
import app.palette.SheetBackground
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import feature.home.collection.Content
import feature.home.collection.Title
import app.home.navigation.CollectionEvent
import app.home.navigation.CollectionState
import app.home.navigation.NavigationEvent
import app.navigation.AnimateDestination
import app.navigation.CategoryDestination
import app.navigation.SubscriptionScreenDestination
import loading.LoadingIndicator
import revive.app.R
import revive.app.feature.animate.presentation.model.CircularAnimateArguments
import revive.app.feature.category.presentation.model.CollectionStartSource
import revive.app.feature.similar.content.presentation.SimilarContentViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult
import app.toolbar.PreviewSurface
import collection.MotionAction

@Composable
fun SimilarContentScreen(
    navigator: DestinationsNavigator,
    subscriptionResultRecipient: ResultRecipient<SubscriptionScreenDestination, SubscriptionResult>,
    model: SimilarContentViewModel = hiltViewModel()
) {
    // A result counts as a subscription only when it carries a value whose didUserSubscribe is
    // true, so a cancelled result sends false.
    subscriptionResultRecipient.onNavResult { result ->
        model.sendEvent(CollectionEvent.OnSubscriptionResult(result is NavResult.Value && result.value.didUserSubscribe))
    }
    // Reading state.value below subscribes this composition, so each new state recomposes the
    // sheet.
    val state = model.state.collectAsState()

    PreviewSurface {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SheetBackground, RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
        ) {
            // Tapping the title icon navigates up.
            Title(
                stringResource(R.string.pd_similar_content_screen_title),
                false,
                onIconClick = { navigator.navigateUp() }
            )
            // Idle shows a spinner, DisplayContent shows the collections, and any other state
            // draws nothing below the title.
            when (state.value) {
                CollectionState.Idle -> LoadingIndicator(Modifier.background(Color.Transparent, RectangleShape))
                is CollectionState.DisplayContent -> Content(
                    viewState = state.value as CollectionState.DisplayContent,
                    onMotionAction = { category, action ->
                        model.sendEvent(
                            when (action) {
                                is MotionAction.Click -> CollectionEvent.OnMotionClicked(category, action)
                                is MotionAction.Play -> CollectionEvent.OnPlayClicked(category, action)
                                is MotionAction.AddToFavourite -> CollectionEvent.AddToFavouriteClicked(category, action)
                            }
                        )
                    },
                    onCoverAction = { cover -> model.sendEvent(CollectionEvent.OnCoverClicked(cover)) },
                    onSeeAllClick = { category -> model.sendEvent(CollectionEvent.OnSeeAllClicked(category)) }
                )
                else -> Unit
            }
        }
    }

    // Keyed on the navigator, so the lambda is rebuilt only if a different navigator arrives. Each
    // NavigationEvent case maps to exactly one destination route.
    val navigateToNextDestination = remember<suspend (NavigationEvent) -> Unit>(navigator) {
        { event ->
            when (event) {
                is NavigationEvent.NavigateToSubscriptionScreen -> navigator.navigate(SubscriptionScreenDestination.buildRoute(event.source))
                is NavigationEvent.NavigateToAnimateScreen -> navigator.navigate(AnimateDestination.createRoute(CircularAnimateArguments(event.motionId, event.collectionId, event.processingResultId), null, false))
                is NavigationEvent.NavigateToCategoryDetailsScreen -> navigator.navigate(CategoryDestination.createRoute(CategoryArguments(CollectionStartSource.Collection(event.collectionId), event.cursor, autoLaunchCollection = true, collectionItemId = event.processingResultId)))
            }
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // This scope lives as long as the composition, so navigation jobs started by the launcher are
    // cancelled when the screen leaves it.
    val scope = rememberCoroutineScope()
    // A constant key starts the collection once per composition and does not restart it on
    // recomposition.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        val lifecycleEffectLauncher = LifecycleEffectLauncher(scope, navigateToNextDestination)
        // flowWithLifecycle pauses collection while the lifecycle is below STARTED and resumes it
        // on return, so events wait rather than navigate from a stopped screen.
        model.effectFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
            .collect { lifecycleEffectLauncher.emit(it) }
    }
}
