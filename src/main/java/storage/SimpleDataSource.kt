package storage

/** Small values kept on the device (counters, flags). */
typealias SimpleDataSource = app.preferences.PreferenceStore
