package app.navigation3

import app.navigation.DestinationSpec
import app.navigation.RootDestination
import navigation.NavDestination
import navigation.NavNode

/** Root navigation graph. */
data class NavGraph(
    override val route: String = "root",
    override val startRoute: NavDestination = RootDestination,
    val destinations: List<DestinationSpec<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList(),
) : NavNode {

    /**
     * Built once at construction; if two specs share a route, associateBy keeps the later one in
     * the list.
     */
    override val destinationsByRoute: Map<String, DestinationSpec<*>> =
        destinations.associateBy { spec -> spec.route }
}
