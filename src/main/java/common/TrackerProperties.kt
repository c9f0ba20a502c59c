package common

import android.content.Context

/**
 * Properties that a tracker adds to every event it logs, kept in the shared preferences file named
 * after the tracker.
 */
class TrackerProperties(context: Context, name: String) {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    val values: Map<String, *>
        get() = preferences.all
}
