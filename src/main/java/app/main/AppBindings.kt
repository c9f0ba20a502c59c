/*
 * Builds the app's repositories, data sources and config objects from the shared singletons that
 * AppComponent's providers pass in. These functions keep no state and build new objects on every
 * call. MotionConverter and UploadMediaDataSource are made afresh in each function that uses them,
 * and appCollectionRepository creates its own AppLifecycle. The settings store wires its feature
 * configs back to itself. The photo permission and picker checks run against the device each time
 * they are queried.
 */
package app.main

import ads.RemoteAdsSettings
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.auth.Authenticator
import app.auth.publickey.AccountManager
import app.auth.publickey.GrpcPublicKeySource
import app.auth.social.SocialAuthRepository
import app.common.MediaPermissionChecker
import app.common.PhotoPicker
import app.data.locale.LocaleApi
import app.data.locale2.RemoteLocaleDataSource
import app.face.FaceDetectionConfig
import app.favourites.data.FavouritesRepositoryImpl
import app.gallery.GalleryRepository
import app.gallery.media.MediaContentDataSource
import app.gallery.media.MediaStoreImageSource
import app.image.ImageLoader
import app.lifecycle.AppLifecycle
import app.search.data.FeedRepositoryImpl
import audio.upload.AudioUploadDataSource
import audio.upload.AudioUploadDataSourceImpl
import clips.SavedClipsRepository
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import facedetection.FaceDetectionRepository
import gallery.data.source.PopularContentDataSourceImpl
import home.collection.repository.CollectionLocalDataSourceImpl
import home.collection.repository.CollectionRepository
import home.collection.repository.CollectionRepositoryImpl
import home.collection.repository.LayoutCache
import app.feed.mapper.MotionConverter
import app.flag.FlagStore
import home.collection.repository.NewMotionsLocalDataSourceImpl
import home.data.remote.CollectionRemoteDataSourceImpl
import home.data.remote.MotionsRemoteDataSourceImpl
import app.favourites.data.FavouritesRepository
import http.CoroutinesHttp
import mapper.SavedClipMapper
import network.NetworkChecker
import popular.PopularContentRepository
import gallery.repository.PopularContentRepositoryImpl
import processing.FaceAnalyzeDataSource
import processing.ProcessingRepository
import processing.ProcessingRepositoryImpl
import profile.favourites.local.FavouritesLocalDataSourceImpl
import recent.RecentPhotosSourceImpl
import recent.RecentlyViewedMotionRepository
import recent.RecentlyViewedMotionRepositoryImpl
import recent.source.RecentlyViewedMotionDataSourceImpl
import remote.AudioRemoteSourceImpl
import revive.app.db.ReviveDatabase
import search.recent.RecentSearchDependencies
import search.recent.RecentSearchMapper
import searchstore.RecentSearchDataStoreDataSource
import storage.MediaSaver
import transport.RpcChannel
import upload.UploadMediaDataSource
import voice.VoiceApi
import xp.SavedClipsRepositoryImpl
import android.content.Context
import app.billing.BillingRepository
import app.billing.BillingRepositoryImpl
import app.billing.SkuProvider
import app.sku.ProductSkuProvider
import kotlinx.coroutines.CoroutineScope
import stubs.billing.StandInBillingClient
import app.config.SettingsStore
import app.home.RemoteHomeConfig
import config.RemoteConfigImpl
import features.flags.RemoteFeatureFlags
import promo.RemotePromoConfig
import stubs.remoteconfig.ShippedConfigSource

/** The app's remote-config store, whose shipped values are the defaults of every feature's config. */
fun appSettingsStore(): SettingsStore {
    // lateinit lets the config list refer to the store before it exists. The list lambda must not
    // run until the assignment below has finished, or reading store throws
    // UninitializedPropertyAccessException.
    lateinit var store: SettingsStore
    store = SettingsStore(
        ShippedConfigSource {
            // Five configs are built, each over this same store.
            listOf(
                RemoteConfigImpl(store),
                RemoteHomeConfig(store),
                RemoteAdsSettings(store),
                RemoteFeatureFlags(store),
                RemotePromoConfig(store),
            )
        }
    )
    // The returned store is the one the lambda captured, so the configs and the caller share a
    // single object.
    return store
}

/**
 * The store's products and purchases: product ids from the remote config, the Play Store through
 * the stand-in billing client (which answers unpaid).
 */
fun appBillingRepository(context: Context, config: SettingsStore, scope: CoroutineScope): BillingRepository =
    BillingRepositoryImpl(SkuProvider(ProductSkuProvider(config), context), scope, ::StandInBillingClient)

/** The feed's collections: the Room cache over the backend's layout and feed services. */
fun appCollectionRepository(
    database: ReviveDatabase, channel: RpcChannel, cache: LayoutCache, config: SettingsStore,
    dispatchers: AppDispatchers, scope: ApplicationScope,
): CollectionRepository = CollectionRepositoryImpl(
    CollectionLocalDataSourceImpl(database, cache, dispatchers),
    NewMotionsLocalDataSourceImpl(database, dispatchers),
    CollectionRemoteDataSourceImpl(channel),
    MotionsRemoteDataSourceImpl(channel),
    dispatchers,
    AppLifecycle(),
    RemoteHomeConfig(config),
    motionConverter(),
    cache,
    scope,
)

/** Motions as the screens show them, with their animate counts. */
fun motionConverter() = MotionConverter(FlagStore { true })

/**
 * Favourites read motions through the motion-actor DAO, with a MotionConverter built for this
 * call.
 */
fun appFavouritesRepository(database: ReviveDatabase, dispatchers: AppDispatchers): FavouritesRepository =
    FavouritesRepositoryImpl(FavouritesLocalDataSourceImpl(database.getMotionActorDao()), motionConverter(), dispatchers)

/**
 * Saved clips pair their own DAO with a collection source over the motion-actor DAO, the same DAO
 * that the favourites and recently viewed repositories use.
 */
fun appSavedClipsRepository(database: ReviveDatabase, dispatchers: AppDispatchers, scope: ApplicationScope): SavedClipsRepository =
    SavedClipsRepositoryImpl(
        database.getSavedClipDao(), collection.CollectionLocalDataSource(database.getMotionActorDao()),
        SavedClipMapper(motionConverter()), dispatchers, scope,
    )

/**
 * Recently viewed motions come from the motion-actor DAO and are converted by a new
 * MotionConverter.
 */
fun appRecentlyViewedRepository(database: ReviveDatabase, dispatchers: AppDispatchers): RecentlyViewedMotionRepository =
    RecentlyViewedMotionRepositoryImpl(RecentlyViewedMotionDataSourceImpl(database.getMotionActorDao()), motionConverter(), dispatchers)

/** The sign-in that the backend's profile and media calls carry. */
fun appAuthenticator(
    context: Context, channel: RpcChannel, http: CoroutinesHttp, network: NetworkChecker, scope: ApplicationScope,
) = Authenticator(
    AccountManager(),
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
    GrpcPublicKeySource(channel),
    RemoteLocaleDataSource(network, LocaleApi(http), scope),
    SocialAuthRepository(),
)

/**
 * Face analysis goes over HTTP, with an UploadMediaDataSource built over the same client.
 */
fun appProcessingRepository(context: Context, http: CoroutinesHttp, dispatchers: AppDispatchers): ProcessingRepository =
    ProcessingRepositoryImpl(context, FaceAnalyzeDataSource(http, UploadMediaDataSource(http)), dispatchers)

/**
 * Takes the shared NetworkChecker and builds a further UploadMediaDataSource over the same HTTP
 * client.
 */
fun appAudioUploadDataSource(http: CoroutinesHttp, network: NetworkChecker): AudioUploadDataSource =
    AudioUploadDataSourceImpl(AudioRemoteSourceImpl(), UploadMediaDataSource(http), network)

/**
 * This builds yet another UploadMediaDataSource; none of these functions share one.
 */
fun appVoiceApi(http: CoroutinesHttp) = VoiceApi(http, UploadMediaDataSource(http))

/** The photos of the device: the media store and the recently used ones. */
fun appGalleryRepository(
    context: Context, database: ReviveDatabase, dispatchers: AppDispatchers, scope: ApplicationScope,
) = GalleryRepository(
    MediaStoreImageSource(context.contentResolver), RecentPhotosSourceImpl(database.getRecentlyUsedPhotoDao()),
    dispatchers, MediaSaver(context), scope,
)

/** Face detection runs on the backend (ImageProcessingViewModel); the gallery's own detector has no engine here. */
fun appFaceDetectionConfig(imageLoader: ImageLoader, dispatchers: AppDispatchers) =
    FaceDetectionConfig(object : FaceDetectionRepository {}, imageLoader, object : MediaContentDataSource {}, null, dispatchers)

/**
 * Popular content goes over the gRPC channel, not the HTTP client.
 */
fun appPopularContentRepository(channel: RpcChannel, dispatchers: AppDispatchers): PopularContentRepository =
    PopularContentRepositoryImpl(PopularContentDataSourceImpl(channel), dispatchers)

/**
 * Recent searches and appSearchRepository both go through getRecentSearchDao.
 */
fun appRecentSearches(database: ReviveDatabase) =
    RecentSearchDependencies(RecentSearchDataStoreDataSource(database.getRecentSearchDao()), RecentSearchMapper())

/**
 * Returns the concrete FeedRepositoryImpl type, as AppComponent.searchRepository declares it.
 */
fun appSearchRepository(channel: RpcChannel, database: ReviveDatabase, dispatchers: AppDispatchers) =
    FeedRepositoryImpl(channel, database.getRecentSearchDao(), dispatchers)

/** Whether the app may read the device's photos. */
fun appMediaPermissionChecker(context: Context) = MediaPermissionChecker {
    // API 33 and later check READ_MEDIA_IMAGES. On API 32, for example, the older
    // READ_EXTERNAL_STORAGE is checked instead.
    val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE
    // The check runs inside the lambda, so every query sees the current grant rather than the one
    // at construction.
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * The picker's availability is likewise checked on every query.
 */
fun appPhotoPicker(context: Context) = PhotoPicker { ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context) }
