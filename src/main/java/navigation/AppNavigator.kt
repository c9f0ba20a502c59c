package navigation

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The navigator that every screen receives from its destination (DestinationScope.destinationsNavigator). */
typealias AppNavigator = DestinationsNavigator
