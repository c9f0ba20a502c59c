/*
 * Builds the app's repositories and use cases for tests from real classes over a Room database and
 * a transport channel, replacing only billing, favourites storage and settings sources with fixed
 * answers. newCollectionRepository hands one LayoutCache and one AppDispatchers to both the local
 * data source and the repository, so both see the same layout state. The other helpers each return
 * a fresh object built from the arguments they get.
 */
package home.collection.repository

import app.feed.mapper.MotionConverter
import app.flag.FlagStore
import app.config.SettingsStore
import app.lifecycle.AppLifecycle
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import home.data.remote.CollectionRemoteDataSourceImpl
import home.data.remote.MotionsRemoteDataSourceImpl
import revive.app.db.ReviveDatabase
import stubs.remoteconfig.ShippedConfigSource
import stubs.billing.StandInBillingClient
import transport.RpcChannel

/** The collection repository over a Room file and the backend stand-in, as the app wires it. */
internal fun newCollectionRepository(database: ReviveDatabase, channel: RpcChannel): CollectionRepositoryImpl {
    // One dispatcher set, passed to both local data sources and to the repository.
    val dispatchers = AppDispatchers()
    // Shared: the local data source and the repository receive this same cache instance.
    val cache = LayoutCache()
    // lateinit lets the settings source's lambda below refer to the config it is being built for;
    // if that lambda ran before the assignment finished, reading home would throw
    // UninitializedPropertyAccessException.
    lateinit var home: RemoteHomeConfig
    // The shipped config source answers with a list holding only this home config.
    home = RemoteHomeConfig(SettingsStore(ShippedConfigSource { listOf(home) }))
    // The motion converter's flag store answers true for every flag.
    return CollectionRepositoryImpl(
        CollectionLocalDataSourceImpl(database, cache, dispatchers),
        NewMotionsLocalDataSourceImpl(database, dispatchers),
        CollectionRemoteDataSourceImpl(channel),
        MotionsRemoteDataSourceImpl(channel),
        dispatchers,
        AppLifecycle(),
        home,
        MotionConverter(FlagStore { true }),
        cache,
        ApplicationScope(),
    )
}

/** The billing stand-in with no products: the user stays unpaid. */
internal fun unpaidBillingRepository(context: android.content.Context, scope: kotlinx.coroutines.CoroutineScope) =
    app.billing.BillingRepositoryImpl(
        app.billing.SkuProvider(
            object : app.billing.BillingDataSource {
                // Fetching the config does nothing and every SKU list is empty, so no product can
                // be bought.
                override suspend fun fetchConfig() = Unit
                override fun getAvailableProductSkus() = emptyList<String>()
                override fun getAvailableSubscriptionSkus() = emptyList<String>()
            },
            context,
        ),
        scope,
        ::StandInBillingClient,
    )

/** The favourite toggle over [repository], with a favourites store that always answers "now a favourite". */
internal fun favouriteToggle(repository: CollectionRepository) = gq.FavouriteToggleUseCase(
    repository,
    object : hq.FavouritesRepository {
        // Both toggles report true whatever the ids, so the use case always sees the item as now a
        // favourite.
        override suspend fun toggleFavourite(id: Long, collectionId: Long) = true
        override suspend fun toggleFavouriteByVideoId(videoId: String) = true
    },
    AppDispatchers(),
)

/**
 * Analytics over a session for the given context and an in-memory event log.
 */
internal fun testAnalytics(context: android.content.Context) =
    revive.app.feature.analytics.ReviveAnalytics(session.SessionHolder(context), app.analytics2.AnalyticsHub(context, stubs.analytics.EventLog()))
