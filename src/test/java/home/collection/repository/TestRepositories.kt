package home.collection.repository

import app.config.SettingsStore
import app.lifecycle.AppLifecycle
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import home.data.remote.CollectionRemoteDataSourceImpl
import home.data.remote.MotionsRemoteDataSourceImpl
import revive.app.db.ReviveDatabase
import stubs.remoteconfig.ShippedConfigSource
import transport.RpcChannel

/** The collection repository over a Room file and the backend stand-in, as the app wires it. */
internal fun newCollectionRepository(database: ReviveDatabase, channel: RpcChannel): CollectionRepositoryImpl {
    val dispatchers = AppDispatchers()
    val cache = LayoutCache()
    lateinit var home: RemoteHomeConfig
    home = RemoteHomeConfig(SettingsStore(ShippedConfigSource { listOf(home) }))
    return CollectionRepositoryImpl(
        CollectionLocalDataSourceImpl(database, cache, dispatchers),
        NewMotionsLocalDataSourceImpl(database, dispatchers),
        CollectionRemoteDataSourceImpl(channel),
        MotionsRemoteDataSourceImpl(channel),
        dispatchers,
        AppLifecycle(),
        home,
        MotionConverter { true },
        cache,
        ApplicationScope(),
    )
}
