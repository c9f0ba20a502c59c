/*
 * Navigates to deeplink targets once the app is past the splash screen and onboarding. Back stack
 * entries from the nav controller are filtered, then repeated equal entries are dropped. Each
 * remaining entry restarts collection of the deeplink manager's flow. Every deeplink item becomes
 * a navigation to either the carousel or a category screen.
 */
package app.main

import app.category.CategoryArgs
import app.display.DisplayItem
import app.navigation.CarouselDestination
import app.navigation.CategoryDestination
import app.routing.navigateTo
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.distinctUntilChanged
import revive.app.MainActivity
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.category.presentation.model.CollectionStartSource

internal class DeeplinkNavigationJob(
    private val navController: NavController,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    // Passes on back stack entries only off the splash screen and once onboarding is finished.
    private class DeeplinkFilterFlow(
        private val downstream: FlowCollector<NavBackStackEntry>,
        private val activity: MainActivity
    ) : FlowCollector<NavBackStackEntry> {
        override suspend fun emit(value: NavBackStackEntry) {
            // A missing onboarding flag reads as false, so no entry passes until the flag is
            // stored as true; the flag is re-read for every entry rather than cached.
            if (value.destination.route != "splash_screen" && activity.userPrefs.preferences
                    .getBoolean("is_onboarding_finished", false)
            ) {
                downstream.emit(value)
            }
        }
    }

    /**
     * Wraps the upstream flow so that each collector gets its own filter in front of it.
     */
    private class FilteredEntryFlow(
        private val upstream: Flow<NavBackStackEntry>,
        private val activity: MainActivity
    ) : Flow<NavBackStackEntry> {
        override suspend fun collect(collector: FlowCollector<NavBackStackEntry>) {
            upstream.collect(DeeplinkFilterFlow(collector, activity))
        }
    }

    /**
     * A motion item opens the carousel with its id and video id; a category item opens the
     * category screen, started from that collection.
     */
    private class DeeplinkResultCollector(
        private val navController: NavController
    ) : FlowCollector<DisplayItem> {
        override suspend fun emit(value: DisplayItem) {
            when (value) {
                is DisplayItem.DisplayMotion -> {
                    val strategy = DisplayStrategy.DisplayFromDeeplink(value.id, value.videoId)
                    navController.navigateTo(
                        CarouselDestination.createRoute(strategy, true, false, null)
                    )
                }
                is DisplayItem.DisplayCategory -> {
                    val route = CategoryArgs(
                        CollectionStartSource.Collection(value.categoryId),
                        null,
                        false,
                        null
                    )
                    navController.navigateTo(
                        CategoryDestination.createRoute(route)
                    )
                }
            }
        }
    }

    private class DeeplinkFlatMapJob(
        private val activity: MainActivity
    ) {
        /**
         * The back stack entry is not read; it only marks when the deeplink flow must be
         * subscribed again.
         */
        suspend operator fun invoke(
            collector: FlowCollector<DisplayItem>,
            value: NavBackStackEntry
        ) {
            val deeplinks = activity.deeplinkManager.deeplinkFlow()
            collector.emitAll(deeplinks)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // distinctUntilChanged sits after the filter, so an entry equal to the last one that
        // passed does not restart the deeplink subscription.
        val entries = FilteredEntryFlow(navController.currentBackStackEntryFlow, activity).distinctUntilChanged()
        val flatMapJob = DeeplinkFlatMapJob(activity)
        // transformLatest cancels the running deeplink collection whenever a new entry arrives and
        // starts a fresh one, so only the subscription for the latest screen stays live.
        val deeplinks = entries.transformLatest { value: NavBackStackEntry -> flatMapJob(this, value) }
        deeplinks.collect(DeeplinkResultCollector(navController))
    }
}
