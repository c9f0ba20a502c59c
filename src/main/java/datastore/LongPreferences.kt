package datastore

import app.preferences.PreferenceStore

/** Reads a counter kept in the preference store; a missing one reads as 0. */
object LongPreferences {
    fun read(store: PreferenceStore, key: String): Long = store.getLong(key)
}
