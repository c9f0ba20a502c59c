package session

import android.content.Context
import java.util.UUID

/**
 * Keeps the app's session across launches. On the first launch the session read has an empty id,
 * and that read stores the id every later launch reads.
 */
class SessionHolder(context: Context) {

    data class Session(val id: String)

    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun session(): Session {
        val id = preferences.getString(KEY_ID, null)
        if (id == null) preferences.edit().putString(KEY_ID, UUID.randomUUID().toString()).apply()
        return Session(id.orEmpty())
    }

    private companion object {
        const val KEY_ID = "session_id"
    }
}
