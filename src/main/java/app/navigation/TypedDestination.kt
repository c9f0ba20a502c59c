package app.navigation

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * The app's destinations, in the form compose-destinations generates for them: a destination is
 * listed in [app.navigation3.NavGraphs.rootGraph] and reached through its createRoute or
 * buildRoute direction.
 */
interface TypedDestination<T> : DestinationSpec<T>

/** Reads the arguments a view model's saved state holds as from the entry's bundle. */
fun <T> DestinationSpec<T>.argsFromSavedState(savedStateHandle: SavedStateHandle): T =
    argsFrom(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

/** Handy name for a destination when its argument type does not matter. */
typealias Destination = TypedDestination<*>

/** A destination without arguments: the destination itself is the direction to it. */
interface DirectionDestination : TypedDestination<Unit>, DirectionDestinationSpec
