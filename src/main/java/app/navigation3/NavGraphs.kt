/*
 * Holds the single root navigation graph, which lists the destinations the app's nav host can
 * reach. The root getter simply returns rootGraph, so both names give the same instance. A
 * destination is registered by adding it to the rootGraph list, and entries that are commented out
 * are not registered.
 */
package app.navigation3

import app.navigation.AnimateDestination
import app.navigation.CameraDestination
import app.navigation.CarouselDestination
import app.navigation.CategoryDestination
import app.navigation.HomeScreenDestination
import app.navigation.ImageProcessingScreenDestination
import app.navigation.PhotoPickerScreenDestination
import app.navigation.VideoPickerScreenDestination
// import app.navigation.LibraryDestination
// import app.navigation.PreviewDestination
// import app.navigation.RecentDestination
import app.navigation.QuaroliaContentScreenDestination
import app.navigation.QuaroliaPreviewScreenDestination
import app.navigation.QuaroliaScreenDestination
import app.navigation.ProfileScreenDestination
import app.navigation.RootDestination
import destinations.GenericDestination
import app.navigation.SearchDestination
import app.navigation.SettingsScreenDestination
import app.navigation.SimilarContentScreenDestination
import app.navigation.SubscriptionScreenDestination

/** Static navigation graphs. */
object NavGraphs {
    /** The graph MainActivity's nav host shows. */
    val root: NavGraph
        get() = rootGraph

    /**
     * Relies on NavGraph's defaults, so the route is "root" and the start route is
     * RootDestination, which is also listed here so it can be found by route. List order matters
     * only when routes collide, because destinationsByRoute keeps the last entry for a repeated
     * route.
     */
    val rootGraph = NavGraph(
        destinations = listOf(
            AnimateDestination,
            CarouselDestination,
            CategoryDestination,
            CameraDestination,
            HomeScreenDestination,
            // LibraryDestination,
            ImageProcessingScreenDestination,
            PhotoPickerScreenDestination,
            VideoPickerScreenDestination,
            // PreviewDestination,
            QuaroliaContentScreenDestination,
            QuaroliaPreviewScreenDestination,
            QuaroliaScreenDestination,
            SearchDestination,
            // RecentDestination,
            SettingsScreenDestination,
            SimilarContentScreenDestination,
            SubscriptionScreenDestination,
            GenericDestination,
            ProfileScreenDestination,
            RootDestination,
        ),
    )
}
