/*
 * Shows the profile screen: a toolbar with back and settings buttons, a tab row and a two-page
 * pager of saved clips and favourites. Button and tab taps are sent to the view model as
 * ProfileEvents. The view model's state decides which tab is selected, and the pager animates to
 * that tab. One-shot ProfileEffects are collected while the screen is at least started and turned
 * into navigation: back pops the navigator or finishes the activity, and settings opens the
 * settings destination.
 */
package profile.screen

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import app.navigation.SettingsScreenDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.AppNavigator
import profilemodel.ProfileEvent
import screen.ProfileEffect
import profilemodel.ProfileState
import revive.app.feature.profile.presentation.ProfileViewModel
import app.tabs.TabUiModel
import app.toolbar.PreviewSurface
import ui.tabs.TabLayout
import util.findActivity
import app.clips.load.SavedClipsScreen
import iq.FavouritesScreen
import revive.app.R

@OptIn(ExperimentalPagerApi::class)
@Composable
fun ProfileScreen(
    navigator: AppNavigator,
    model: ProfileViewModel = hiltViewModel(),
) {
    // Scope for the pager's scroll animation; it is cancelled when this composable leaves the
    // composition.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val context: Context = LocalContext.current
    // Recomposes the screen whenever the view model emits a new ProfileState.
    val state: ProfileState by model.state.collectAsState()
    val pagerState: PagerState = rememberPagerState()

    // Its lifecycle gates the effect collection below, which pauses while the screen is below
    // STARTED.
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current

    PreviewSurface {
        ProfileScreenContent(
            navigator = navigator,
            model = model,
            state = state,
            pagerState = pagerState,
            coroutineScope = coroutineScope,
        )
    }

    // Effects are collected only while the screen is at least STARTED; each one runs in its own coroutine.
    val effectScope: CoroutineScope = rememberCoroutineScope()
    // The constant key starts this collector once, when the screen enters composition, and keeps
    // it for the screen's lifetime.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        model.effectFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { effect ->
                effectScope.launch {
                    if (effect == ProfileEffect.NavigateBack) {
                        val activity: Activity? = context.findActivity()
                        // If navigateUp returns false, the hosting activity is closed instead; if
                        // no activity is found, nothing happens.
                        if (!navigator.navigateUp() && activity != null) {
                            activity.finish()
                        }
                    } else if (effect == ProfileEffect.NavigateToSettings) {
                        navigator.navigate(SettingsScreenDestination)
                    }
                }
            }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun ProfileScreenContent(
    navigator: AppNavigator,
    model: ProfileViewModel,
    state: ProfileState,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
) {
    Column {
        TabLayout(
            titleResId = stringResource(R.string.profile_title),
            trailingIcon = {
                IconButton(onClick = { model.sendEvent(ProfileEvent.BackTap) }) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
            },
            tabs = {
                IconButton(onClick = { model.sendEvent(ProfileEvent.SettingsTap) }) {
                    Icon(imageVector = Icons.Default.Settings, contentDescription = null)
                }
            },
        )

        // Only the Loaded state draws the tab row and pager; any other state shows just the
        // toolbar.
        when (state) {
            is ProfileState.Loaded -> {
                val items: List<TabUiModel> = state.items
                // Remembered per items list, so a new list from the view model yields a new State
                // object; if no tab is selected, the index is -1.
                val selectedIndex: State<Int> = remember(items) {
                    derivedStateOf { state.items.indexOfFirst { item -> item.isSelected } }
                }
                ProfileTabRow(
                    selectedIndex = selectedIndex.value,
                    items = items,
                    onTabClick = { tab -> model.sendEvent(ProfileEvent.TabSelected(tab)) },
                )
                // Pages are switched only through the tab row, not by swiping.
                HorizontalPager(
                    count = 2,
                    modifier = Modifier.fillMaxSize(),
                    state = pagerState,
                    key = { page -> page },
                    userScrollEnabled = false,
                ) { page ->
                    ProfileTabPage(page = page, navigator = navigator)
                }
                // Keyed on the State object, so the pager scrolls whenever a new items list
                // arrives; for example, selecting the second tab gives index 1 and animates to the
                // favourites page.
                LaunchedEffect(selectedIndex) {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(selectedIndex.value)
                    }
                }
            }
        }
    }
}

const val Spacing = 16f

/** The profile's page at [page]: the saved clips first, then the favourites. */
@Composable
private fun ProfileTabPage(page: Int, navigator: AppNavigator) {
    when (page) {
        // Page 0 shows saved clips; every other page shows favourites, and since the pager has two
        // pages that means only page 1.
        0 -> SavedClipsScreen(navigator)
        else -> FavouritesScreen(navigator)
    }
}
