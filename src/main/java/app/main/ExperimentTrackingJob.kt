package app.main

import revive.app.MainActivity

internal class ExperimentTrackingJob(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.remoteConfigSource.getAll()
            .filter { (key, _) -> qj.k_2.p0(key, "experiment_", false) }
            .forEach { (key, value) ->
                activity.getAnalytics().tracker.primarySenders.setProperty(value = value.a(), key = key)
            }
    }
}
