package app.settings.data

interface SettingsRepository {
    /** Erases the user's data on the backend and on this device. */
    suspend fun removeUserData(): Result<Unit>

    suspend fun getLegalContent(): LegalContent?
}

/** The legal documents' addresses. */
data class LegalContent(val terms: String, val privacy: String)

/** The user's data kept by the backend. */
interface UserDataStore {
    suspend fun removeUserData()
}
