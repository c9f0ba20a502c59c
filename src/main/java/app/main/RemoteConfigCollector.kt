package app.main

import configstate.ConfigState
import kotlin.coroutines.Continuation
import revive.app.MainActivity

/**
 * Follows the remote config's state: once values are loaded, the experiments they name are set on
 * analytics. [completion] is the compiled call's continuation slot; the activity passes null.
 */
internal class RemoteConfigCollector(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    private val activity: MainActivity,
) : suspend (ConfigState) -> Unit {

    override suspend fun invoke(state: ConfigState) {
        if (state == ConfigState.Loaded) ExperimentTrackingJob(activity)()
    }
}
