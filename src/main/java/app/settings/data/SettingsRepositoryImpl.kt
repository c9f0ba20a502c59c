/*
 * Backs the settings screen with two operations: wiping every local user data store and supplying
 * fixed legal links. removeUserData switches to the IO dispatcher and runs four clears
 * concurrently. It reports the outcome as a Result rather than throwing, with any error passed
 * through normalizeThrowable. getLegalContent builds its answer from two constants.
 */
package app.settings.data

import app.cache.CacheCleaner
import app.clips.data.SavedClipDataSource
import concurrency.AppDispatchers
import errors.normalizeThrowable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import search.recent.RecentSearchDependencies

class SettingsRepositoryImpl(
    private val userDataStore: UserDataStore,
    private val savedClipsDataSource: SavedClipDataSource,
    private val recentSearchDependencies: RecentSearchDependencies,
    private val cacheCleaner: CacheCleaner,
    private val appDispatchers: AppDispatchers,
) : SettingsRepository {

    override suspend fun removeUserData(): Result<Unit> = withContext(appDispatchers.io) {
        // All data sources are cleared in parallel; any failure becomes a failed Result
        // (the clears run in their own scope, so a failed one ends that scope alone, caught below).
        try {
            coroutineScope { listOf(
                async { userDataStore.removeUserData() },
                async { savedClipsDataSource.clear() },
                async { recentSearchDependencies.dataSource.clear() },
                async { cacheCleaner.clean() }
            ).awaitAll() }
            // Reached only after all four clears have finished without throwing.
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(normalizeThrowable(e))
        }
    }

    /**
     * Always builds a value from the two constants, so this implementation never yields null
     * despite the nullable type.
     */
    override suspend fun getLegalContent(): LegalContent? = LegalContent(terms = TERMS_URL, privacy = PRIVACY_URL)

    private companion object {
        const val TERMS_URL = "https://app.example/terms.html"
        const val PRIVACY_URL = "https://app.example/privacy.html"
    }
}
