/*
 * Renders a category screen from CategoryViewModel's state flow: a toolbar and a 310dp header band
 * painted with a two-color vertical gradient, then a body chosen by the current CollectionUiState
 * (blank box, loading view, error text or a pager of collections). User actions from the content
 * and subscription results go to the view model as CollectionAction intents. One-shot effects come
 * back through viewModel.effects and become navigation to the carousel, subscription or animate
 * destinations. The gradient is shared mutable state: it is seeded from the selected collection id
 * and replaced whenever the pager's current page changes, and the toolbar's list state is coupled
 * to the pager state.
 */
package app.category.loading

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.navigation.AnimateDestination
import app.navigation.CarouselDestination
import app.navigation.SubscriptionScreenDestination
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import revive.app.feature.animate.presentation.model.CircularAnimateArguments
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.category.presentation.CategoryViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult
import app.toolbar.ToolbarBaseScreen
import app.collection.ui.CollectionAction
import app.collection.ui.CollectionUiState
import categoryui.CollectionEffect as NavigationEvent
import app.home.motion.CategoryToolbar
import app.home.motion.CollectionContentScreen
import app.home.motion.scrollTogetherAndCenter as SyncToolbarScroll
import app.subscription.billing.ImageFile
import loading.LoadingView
import xs.GradientPalette
import xs.toolbarStyle

@OptIn(ExperimentalPagerApi::class)
@Composable
fun CategoryScreen(
    navigator: DestinationsNavigator,
    subscriptionResultRecipient: ResultRecipient<SubscriptionScreenDestination, SubscriptionResult>,
    viewModel: CategoryViewModel = hiltViewModel()
) {
    // Handle subscription result
    subscriptionResultRecipient.onNavResult { result ->
        when (result) {
            is NavResult.Value -> {
                // Only a delivered value is forwarded; a cancelled result falls into the empty
                // else branch, so the view model hears nothing when the user backs out of the
                // subscription screen.
                viewModel.handleIntent(
                    CollectionAction.SubscriptionResult(
                        result.value.didUserSubscribe
                    )
                )
            }

            else -> {
            }
        }
    }

    // Loads the collections once, when the screen opens
    LaunchedEffect(Unit) {
        viewModel.handleIntent(CollectionAction.Initialize)
    }

    // Each new emission recomposes, and because state is the key of the remember blocks below,
    // their derived values are rebuilt for every new state object.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Despite its name, this holds the content's titleStates list, which is handed to
    // CategoryToolbar; it is empty for every non-Content state.
    val errorMessage = remember(state) {
        derivedStateOf { (state as? CollectionUiState.Content)?.titleStates ?: emptyList() }
    }

    val collectionId = remember(state) {
        // Falls back to 0 while the state is not Content; id 0 maps to the first entry of each
        // palette in the gradient math.
        derivedStateOf { (state as? CollectionUiState.Content)?.selectedCategoryId ?: 0L }
    }
    val isPro = remember(state) {
        derivedStateOf { (state as? CollectionUiState.Content)?.isProUser ?: false }
    }
    val displayCloseButton = remember(state) {
        derivedStateOf { (state as? CollectionUiState.Content)?.displayCloseButton ?: false }
    }
    // Builds one start/end color pair per collection, in collection order, so a list index matches
    // a pager page. Each index is the collection id modulo that palette's size; for example, id 7
    // with 5 start colors and 3 end colors picks start index 2 and end index 1. Different ids can
    // produce the same pair.
    val gradientColors = remember(state) {
        derivedStateOf {
            when (val currentState = state) {
                is CollectionUiState.Content -> currentState.collectionStates.map { collection ->
                    val primaryIndex =
                        (collection.id % GradientPalette.startColors.size).toInt()
                    val secondaryIndex =
                        (collection.id % GradientPalette.endColors.size).toInt()
                    GradientPalette.startColors[primaryIndex] to GradientPalette.endColors[secondaryIndex]
                }

                else -> emptyList()
            }
        }
    }
    // Initial gradient comes from the selected collection; later updated while paging
    val gradientColor = remember(Unit) {
        // With Unit as the key, this runs only on first composition; if the state is not Content
        // yet, the seed is the first color of each palette.
        val currentCollectionId = collectionId.value

        val primaryIndex =
            (currentCollectionId % GradientPalette.startColors.size).toInt()
        val secondaryIndex =
            (currentCollectionId % GradientPalette.endColors.size).toInt()

        mutableStateOf(GradientPalette.startColors[primaryIndex] to GradientPalette.endColors[secondaryIndex])
    }

    // Shared by CategoryToolbar and SyncToolbarScroll, which ties the toolbar's scrolling to the
    // pager.
    val listState = rememberLazyListState()

    ToolbarBaseScreen(
        {
            CategoryToolbar(
                Modifier
                    .toolbarStyle()
                    .clip(RoundedCornerShape(bottomEnd = 32.dp, bottomStart = 32.dp))
                    .drawBehind {
                        // gradientColor is read inside the draw lambda, so a page change only
                        // redraws this background and does not recompose the toolbar.
                        drawRect(
                            Brush.verticalGradient(
                                listOf(gradientColor.value.first, gradientColor.value.second)
                            )
                        )
                    },
                errorMessage.value,
                listState,
                {
                    // Pops the back stack; when there is nothing to pop and the context is an
                    // Activity, that Activity is finished instead.
                    IconButton(onClick = {
                        if (!navigator.navigateUp()) {
                            (context as? Activity)?.finish()
                        }
                    }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                {
                    // The star is shown only to non-pro users; the padding below shifts the
                    // dismiss content to leave room for it.
                    if (!isPro.value) {
                        Icon(Icons.Default.Star, contentDescription = null)
                    }
                    // Opened from similar content, the category closes back past it (beside the star, when that shows).
                    Box(Modifier.padding(start = if (isPro.value) 0.dp else 24.dp)) {
                        // ConditionalDismissContent returns a composable lambda, which is invoked
                        // right away inside the padded Box.
                        ConditionalDismissContent(displayCloseButton, navigator)()
                    }
                }
            )
        }
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(310.dp)
                .drawBehind {
                    drawRect(
                        Brush.verticalGradient(
                            listOf(gradientColor.value.first, gradientColor.value.second)
                        )
                    )
                }
        )
        // The Initial state draws only an empty Box, so the header gradient is the only thing
        // visible until loading starts.
        when (val currentState = state) {
            CollectionUiState.Initial -> {
                Box(Modifier)
            }

            CollectionUiState.Loading -> {
                LoadingView()
            }

            is CollectionUiState.Error -> {
                Text(
                    currentState.error.resolve(),
                    Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 40.dp)
                )
            }

            is CollectionUiState.Content -> {
                // Computed once, when the Content branch enters composition. indexOfFirst returns
                // -1 if the selected id is not in the list, and coerceAtLeast(0) turns that into
                // page 0.
                val initialPage = remember {
                    currentState.collectionStates
                        .indexOfFirst { it.id == currentState.selectedCategoryId }
                        .coerceAtLeast(0)
                }
                val pagerState = rememberPagerState(initialPage)
                // Follow the current page with the background gradient
                LaunchedEffect(gradientColors.value.isEmpty()) {
                    snapshotFlow { pagerState.currentPage }.collect { page ->
                        gradientColors.value.getOrNull(page)?.let { gradientColor.value = it }
                    }
                }
                // Links listState with the pager so the toolbar scrolls together with the page
                // content.
                SyncToolbarScroll(listState, pagerState)
                CollectionContentScreen(
                    Modifier,
                    currentState,
                    pagerState,
                    { viewModel.handleIntent(it) },
                    { viewModel.handleIntent(it) },
                    { viewModel.handleIntent(it) },
                    { viewModel.handleIntent(it) }
                )
            }

            else -> {
            }
        }
    }

    // Turns each view-model effect into a navigation call; any other effect type is ignored. The
    // animate route gets null and false as its last two arguments.
    val onEffect: suspend (NavigationEvent) -> Unit = { event ->
        when (event) {
            is NavigationEvent.NavigateToCarousel -> {
                val strategy =
                    DisplayStrategy.DisplayCarousel(
                        event.collectionId,
                        event.cursor,
                        event.scrollToPosition
                    )
                // The carousel opens on the effect's collection, at its cursor and scroll
                // position.
                navigator.navigate(
                    CarouselDestination.createRoute(strategy)
                )
            }

            is NavigationEvent.NavigateToSubscription -> {
                navigator.navigate(SubscriptionScreenDestination.buildRoute(event.source))
            }

            is NavigationEvent.NavigateToAnimate -> {
                navigator.navigate(
                    AnimateDestination.createRoute(
                        CircularAnimateArguments(
                            event.motionId,
                            event.collectionId,
                            event.processingResultId,
                        ),
                        null,
                        false
                    )
                )
            }

            else -> {
            }
        }
    }

    // Collect view effects only while the lifecycle is at least STARTED;
    // each effect is handled in its own coroutine
    val lifecycleOwner = LocalLifecycleOwner.current
    val effectScope = rememberCoroutineScope()
    // The constant key means this collector starts only once while the composable stays in
    // composition. Collection pauses below STARTED and resumes when the screen returns. Launching
    // each effect in effectScope keeps a suspending navigation from holding up the next effect.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        viewModel.effects
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { event ->
                effectScope.launch {
                    onEffect(event)
                }
            }
            .collect()
    }
}
