/*
 * Publishes a per-install user id as a StateFlow. The flow starts at null and receives the id once
 * an application-scope coroutine loads it from shared preferences. The first time, it creates a
 * random UUID and stores it there.
 */
package app.auth

import android.app.Application
import android.content.Context
import concurrency.ApplicationScope
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UserIdProvider(
    private val application: Application,
    applicationScope: ApplicationScope,
) {
    private val userIdState = MutableStateFlow<String?>(null)
    val userId = userIdState.asStateFlow()

    /** The user id, under the name RevenueCat's set-up reads it by. */
    val instanceId get() = userId

    init {
        applicationScope.launch {
            userIdState.emit(loadUserId())
        }
    }

    /**
     * Keeps the id so later calls skip the preferences read; volatile so a write on one thread is
     * seen by others.
     */
    @Volatile
    private var cachedUserId: String? = null

    private fun loadUserId(): String {
        return cachedUserId ?: run {
            application.getSharedPreferences("revive.app.backup", Context.MODE_PRIVATE)
                .getString("revive_uuid", null)
                ?: run {
                    // apply() writes in the background, but the new id is returned and cached at
                    // once.
                    val userId = UUID.randomUUID().toString()
                    application.getSharedPreferences("revive.app.backup", Context.MODE_PRIVATE)
                        .edit()
                        .putString("revive_uuid", userId)
                        .apply()
                    userId
                }
        }.also { userId ->
            cachedUserId = userId
        }
    }
}
