/*
 * Checks SearchViewModel over the real feed repository, an RPC channel to the stubbed backend and
 * a real recent-search table. Typed text suggests stored searches, and a search shows the motions
 * found with their favourite mark. A refused favourite toggle is undone, clearing the query drops
 * pending suggestions, and a search with no match shows nothing found. Main is an
 * UnconfinedTestDispatcher whose scheduler await() advances by hand, while backend and database
 * work runs on other threads, hence await's polling. collections refuses any call; viewModel()
 * wraps it to report motion 103 as a favourite and accept updates.
 */
package revive.app.feature.search.vm

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.collections.persistent.CollectionRepository
import app.search.analytics.SearchTracker
import app.search.data.FeedRepositoryImpl
import backend.stub.BackendStub
import concurrency.AppDispatchers
import gq.FavouriteToggleUseCase
import gr.SearchEvent
import gr.SearchState
import hq.FavouritesRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import lr.SearchSuggestion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem
import session.SessionHolder
import stubs.analytics.EventLog
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A field so the tests can reach its scheduler; delayed work on Main runs only when the
     * scheduler is advanced.
     */
    private val main = UnconfinedTestDispatcher()
    private val database = ReviveDatabase.build(context, "search_vm.db")
    /**
     * Both are lazy, so the channel and repository are made on first use inside a test, after the
     * rules have been applied.
     */
    private val channel by lazy { RpcChannel() }
    private val repository by lazy { FeedRepositoryImpl(channel, database.getRecentSearchDao(), AppDispatchers()) }

    // The search reaches none of its members.
    private val collections = java.lang.reflect.Proxy.newProxyInstance(
        CollectionRepository::class.java.classLoader, arrayOf(CollectionRepository::class.java),
    ) { _, method, _ -> error("unused: ${method.name}") } as CollectionRepository
    /**
     * The default favourites store, where every toggle succeeds.
     */
    private val favourites = object : FavouritesRepository {
        override suspend fun toggleFavourite(id: Long, collectionId: Long) = true
        override suspend fun toggleFavouriteByVideoId(videoId: String) = true
    }

    private fun viewModel(favourites: FavouritesRepository = this.favourites): SearchViewModel {
        val analytics = ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog()))
        val shown = object : CollectionRepository by collections {
            // Only motion 103 is reported as a favourite.
            override fun observeFavourites() = flowOf(listOf(103L))
            override suspend fun updateFavourite(motion: FeedCollectionItem.Motion) = Unit
        }
        return SearchViewModel(
            repository,
            shown,
            analytics,
            FavouriteToggleUseCase(shown, favourites, AppDispatchers()),
            SearchTracker(analytics),
        )
    }

    /** Runs the view model's delays at once and waits for the backend and database threads. */
    private fun <T> SearchViewModel.await(read: SearchViewModel.() -> T, until: (T) -> Boolean): T {
        // At most 2000 rounds with a 10 ms sleep each, about 20 s in all.
        repeat(2000) {
            // Runs pending Main work, including delays, before each check.
            main.scheduler.advanceUntilIdle()
            read().takeIf(until)?.let { return it }
            Thread.sleep(10)
        }
        // If the condition never holds, the last value is returned, so the assertion that follows
        // fails with what was actually seen.
        return read()
    }

    @Before
    fun setUp() = Dispatchers.setMain(main)

    @After
    fun close() {
        Dispatchers.resetMain()
        // Shuts down the RPC channel before the database is closed.
        channel.shutdownNow()
        database.close()
    }

    @Test
    fun typingSuggestsMatchingRecentSearchesAndASearchShowsTheMotionsFound() = runBlocking {
        // Saved before the model is built, so it is among the recent searches the model loads.
        repository.saveRecentSearch("dance party")
        val model = viewModel()

        // The upper-case "DAN" must still match "dance party", so the matching ignores case.
        model.sendEvent(SearchEvent.SearchChanged("DAN"))
        val typing = model.await({ state.value }) { it is SearchState.Suggestions }
        assertEquals(listOf(SearchSuggestion("dance party")), (typing as SearchState.Suggestions).suggestions)

        model.sendEvent(SearchEvent.Loading("dance"))
        val found = model.await({ state.value }) { it is SearchState.Content }
        // The search finds motion 103, marked as a favourite because observeFavourites reports it.
        assertEquals(listOf(103L to true), (found as SearchState.Content).motions.map { it.id to it.isFavourite })
        // The new search is placed before the saved one: newest first.
        assertEquals(listOf("dance", "dance party"), model.await({ recentSearches.value }) { it.size == 2 })
    }

    // A toggle the store refuses (it doesn't hold the motion) flips the heart back.
    @Test
    fun aFailedFavouriteToggleFlipsTheHeartBack() = runBlocking {
        // Holds the refusal back until the test has seen the heart flip.
        val flipped = CompletableDeferred<Unit>()
        val model = viewModel(object : FavouritesRepository {
            override suspend fun toggleFavourite(id: Long, collectionId: Long) = throw NoSuchElementException()
            // Refuses once the heart has flipped on screen.
            override suspend fun toggleFavouriteByVideoId(videoId: String): Boolean { flipped.await(); throw NoSuchElementException() }
        })
        model.sendEvent(SearchEvent.Loading("dance"))
        val found = model.await({ state.value }) { it is SearchState.Content } as SearchState.Content
        // Reads the favourite mark of the single motion found; it starts true because 103 is
        // reported as a favourite.
        val heart: SearchViewModel.() -> Boolean = { (state.value as SearchState.Content).motions.single().isFavourite }
        model.sendEvent(SearchEvent.FavouriteToggled(found.motions.single()))
        // The heart flips off before the store answers.
        model.await(heart) { !it }
        // Releases the store, which then throws.
        flipped.complete(Unit)
        // After the refusal, the heart is back on.
        assertEquals(true, model.await(heart) { it })
    }

    @Test
    fun clearingTheQueryDropsTheSuggestionsStillPending() = runBlocking {
        repository.saveRecentSearch("dance party")
        val model = viewModel()
        // The recent searches arrive on the database's thread; in the app they reach the state on the main thread.
        model.await({ state.value }) { it.recentSearches.isNotEmpty() }

        // "dan" queues suggestions, and the cleared text follows at once.
        model.sendEvent(SearchEvent.SearchChanged("dan"))
        model.sendEvent(SearchEvent.SearchChanged(""))
        // Waits for Initial with the recent searches in it.
        val cleared = model.await({ state.value }) { it is SearchState.Initial && it.recentSearches.isNotEmpty() }
        // Runs any delayed work still left, so a late suggestion result would land before the
        // checks.
        main.scheduler.advanceUntilIdle()
        assertEquals(SearchState.Initial("", listOf("dance party")), cleared)
        // Still the same afterwards, so no pending suggestions replaced the cleared state.
        assertEquals(cleared, model.state.value)
    }

    // The keyboard's search while the suggestions for the typed text are pending: nothing found, not the recent searches.
    @Test
    fun aSearchWithNoMatchesShowsNothingFound() = runBlocking {
        repository.saveRecentSearch("dance party")
        val model = viewModel()

        // The typed text and the keyboard's search arrive back to back, leaving the suggestions
        // for "dancexyz" pending.
        model.sendEvent(SearchEvent.SearchChanged("dancexyz"))
        model.sendEvent(SearchEvent.Loading("dancexyz"))
        model.await({ state.value }) { it is SearchState.Content }
        // Gives the background threads time to deliver anything late, then runs the Main work
        // left.
        Thread.sleep(300)
        main.scheduler.advanceUntilIdle()
        // The content must hold the query and no motions; if the state is no longer Content, the
        // as? cast yields null and the comparison fails.
        assertEquals("dancexyz" to emptyList<Any>(), (model.state.value as? SearchState.Content)?.let { it.searchQuery to it.motions })
    }
}
