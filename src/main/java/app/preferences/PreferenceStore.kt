package app.preferences

import android.content.Context
import android.content.SharedPreferences

/** The app's small key-value settings (counters, one-time flags), kept in one SharedPreferences file. */
class PreferenceStore(private val shared: SharedPreferences) {

    constructor(context: Context) : this(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE))

    fun getBoolean(key: String, default: Boolean = false): Boolean = shared.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = shared.edit().putBoolean(key, value).apply()

    fun getLong(key: String, default: Long = 0L): Long = shared.getLong(key, default)

    fun putLong(key: String, value: Long) = shared.edit().putLong(key, value).apply()

    // The same store under the names its callers read it by.
    val prefs: PreferenceStore get() = this
    val preferences: PreferenceStore get() = this
    val storage: PreferenceStore get() = this
    val store: PreferenceStore get() = this
    val sharedPreferences: PreferenceStore get() = this

    private companion object {
        const val FILE_NAME = "revive.app.preferences"
    }
}
