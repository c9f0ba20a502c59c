package app.main

import app.category.CategoryArgs
import app.display.DisplayItem
import app.navigation.CarouselDestination
import app.navigation.CategoryDestination
import app.routing.navigateTo
import revive.app.MainActivity
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.category.presentation.model.CollectionStartSource

/**
 * Opens the carousel or a category for each deeplink item, once per back stack entry that passes
 * the filter.
 */
internal class DeeplinkNavigationJob(
    private val navController: y4.j_2,
    private val activity: MainActivity
) {
    // Passes on back stack entries only off the splash screen and once onboarding is finished.
    private class DeeplinkFilterFlow(
        private val downstream: wj.g_2<y4.h_2>,
        private val activity: MainActivity
    ) : wj.g_2<y4.h_2> {
        override suspend fun a(value: y4.h_2) {
            // A missing onboarding flag counts as unfinished. Entries that fail the check are
            // dropped, not held back for later.
            if (value.d.j != "splash_screen" && activity.userPrefs.preferences
                    .getBoolean("is_onboarding_finished", false)
            ) {
                downstream.a(value)
            }
        }
    }

    private class FilteredEntryFlow(
        private val upstream: wj.c_2<y4.h_2>,
        private val activity: MainActivity
    ) : wj.c_2<y4.h_2> {
        override suspend fun b(collector: wj.g_2<y4.h_2>) {
            upstream.b(DeeplinkFilterFlow(collector, activity))
        }
    }

    private class DeeplinkResultCollector(
        private val navController: y4.j_2
    ) : wj.g_2<DisplayItem> {
        override suspend fun a(value: DisplayItem) {
            when (value) {
                is DisplayItem.DisplayMotion -> {
                    val strategy = DisplayStrategy.DisplayFromDeeplink(value.videoId, value.displayId)
                    // A deeplinked motion passes both its videoId and its displayId into the
                    // carousel route.
                    navController.navigateTo(
                        CarouselDestination.createRoute(strategy, true, false, null)
                    )
                }
                is DisplayItem.DisplayCategory -> {
                    // A category deeplink starts the collection from its categoryId and leaves the
                    // other arguments null or false.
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
        suspend operator fun invoke(
            collector: wj.g_2<DisplayItem>,
            value: y4.h_2
        ) {
            // The deeplink flow is requested anew for every entry that passes, and it feeds the
            // same downstream collector each time.
            val deeplinks = activity.deeplinkManager.deeplinkFlow()
            // A collector that has already failed is not collected into.
            if (collector is wj.e1_2) {
                throw NullPointerException()
            }
            deeplinks.b(collector)
        }
    }

    suspend operator fun invoke() {
        val entries = wj.u_2(FilteredEntryFlow(navController.D, activity))
        val flatMapJob = DeeplinkFlatMapJob(activity)
        // Inside the lambda, this is the downstream collector passed to flatMapJob, so deeplink
        // items go straight to DeeplinkResultCollector.
        val deeplinks = xj.i_2<y4.h_2, DisplayItem>(
            { value: y4.h_2 -> flatMapJob(this, value) },
            entries,
            zi.g_2.c,
            -2,
            vj.e_2.SUSPEND
        )
        deeplinks.b(DeeplinkResultCollector(navController))
    }
}
