package datasource

/** The app's counters (getLong / putLong) are kept in the preference store. */
typealias SimpleDataSource = app.preferences.PreferenceStore
