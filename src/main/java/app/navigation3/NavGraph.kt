/*
 * Describes a navigation graph built from a flat list of destinations; by default it is routed at
 * "root" and starts at RootDestination.
 */
package app.navigation3

import app.navigation.RootDestination
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

/** Root navigation graph. */
data class NavGraph(
    override val route: String = "root",
    override val startRoute: Route = RootDestination,
    val destinations: List<DestinationSpec<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList(),
) : NavGraphSpec {

    /**
     * Built once at construction; if two destinations share a route, associateBy keeps the last
     * one in the list.
     */
    override val destinationsByRoute: Map<String, DestinationSpec<*>> =
        destinations.associateBy { spec -> spec.route }
}
