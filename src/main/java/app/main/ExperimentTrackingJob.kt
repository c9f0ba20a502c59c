/*
 * Copies each remote config entry whose key starts with experiment_ into an analytics property on
 * the primary senders, passing the value first and the key second.
 */
package app.main

import revive.app.MainActivity

internal class ExperimentTrackingJob(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.remoteConfigSource.getAll()
            .filter { (key, _) -> key.startsWith("experiment_") }
            .forEach { (key, value) ->
                activity.analytics.tracker.primarySenders.setProperty(value, key)
            }
    }
}
