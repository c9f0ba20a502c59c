/*
 * Holds each app-wide binding as a Provider field and builds it lazily through SwitchingProvider.
 * SwitchingProvider's get() switches on a numeric id to run the matching constructor or
 * AppBindings function. initialize() wraps each id in DoubleCheck, so the first get() builds the
 * object and later calls return that same instance. Dependencies are resolved by calling other
 * providers from inside get(), so asking for one binding first builds whatever it needs. Some
 * accessor methods instead build a new wrapper on each call.
 */
package app.main;

import ads.RemoteAdsSettings;
import app.auth.Authenticator;
import app.common.MediaPermissionChecker;
import app.common.PhotoPicker;
import app.download.FileDownloader;
import app.face.FaceDetectionConfig;
import app.gallery.GalleryRepository;
import app.home.RemoteHomeConfig;
import app.image.ImageLoader;
import app.notifications.NewContentNotifier;
import app.search.data.FeedRepositoryImpl;
import app.update.UpdateManager;
import audio.upload.AudioUploadDataSource;
import cache.ProcessingResultsCache;
import clips.SavedClipsRepository;
import data.SimilarContentRepository;
import data.SimilarContentRepositoryImpl;
import features.flags.RemoteFeatureFlags;
import home.collection.repository.CollectionRepository;
import home.collection.repository.LayoutCache;
import app.favourites.data.FavouritesRepository;
import http.CoroutinesHttp;
import okhttp3.OkHttpClient;
import popular.PopularContentRepository;
import processing.ProcessingRepository;
import promo.RemotePromoConfig;
import recent.RecentlyViewedMotionRepository;
import revive.app.db.ReviveDatabase;
import revive.app.feature.preview.presentation.model.ProcessingResult;
import search.recent.RecentSearchDependencies;
import stubs.playupdate.NoUpdateAppUpdateManager;
import transport.BackendAddress;
import transport.RpcChannel;
import voice.VoiceApi;
import android.content.Context;
import app.analytics2.AnalyticsHub;
import app.auth.UserIdProvider;
import app.billing.BillingRepository;
import app.billing.analytics.BillingAnalytics;
import app.config.SettingsStore;
import app.deeplink.AppsflyerDeeplinkManager;
import app.deeplink.DeeplinkManager;
import app.lifecycle.AppLifecycle;
import app.network.DefaultNetworkChecker;
import app.preferences.PreferenceStore;
import android.app.Application;
import concurrency.AppDispatchers;
import concurrency.ApplicationScope;
import network.NetworkChecker;
import notifier.Notifier;
import settings.Settings;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import java.io.File;
import revive.app.feature.analytics.ReviveAnalytics;
import session.SessionHolder;
import stubs.analytics.EventLog;

/**
 * Application-wide component, in the form Hilt generates it: one provider per binding, singletons
 * wrapped in DoubleCheck so each is built once, on first use. ReviveApplication builds it.
 */
public final class AppComponent {
  public final ApplicationContextModule applicationContextModule;

  /**
   * The video disk cache. It must be built only once, because ExoPlayer's SimpleCache allows a
   * single instance per cache folder in a process.
   */
  public Provider<Cache> exoPlayerCacheProvider;

  /**
   * There is one analytics instance, which both the deeplink manager and billing analytics
   * receive.
   */
  public Provider<ReviveAnalytics> analyticsProvider;

  public Provider<Settings> settingsProvider;

  public Provider<UserIdProvider> userIdProvider;

  public Provider<NetworkChecker> networkCheckerProvider;

  /**
   * The remote-config store. The ads, home, promo and feature-flag accessors wrap it anew on each
   * call.
   */
  public Provider<SettingsStore> configProvider;

  public Provider<AppDispatchers> dispatchersProvider;

  public Provider<DeeplinkManager> deeplinkManagerProvider;

  public Provider<ApplicationScope> applicationScopeProvider;

  public Provider<Notifier> notifierProvider;

  public Provider<PreferenceStore> userPreferencesProvider;

  public Provider<BillingRepository> billingRepositoryProvider;

  /**
   * Provides BillingAnalytics, which is built over the billing repository.
   */
  public Provider<BillingAnalytics> subscriptionRepositoryProvider;

  public Provider<ReviveDatabase> databaseProvider;

  /** The backend's gRPC channel. */
  public Provider<RpcChannel> scopeProvider;

  public Provider<CoroutinesHttp> httpProvider;

  public Provider<LayoutCache> layoutCacheProvider;

  /** The feed's collections and motions. */
  public Provider<CollectionRepository> contentRepositoryProvider;

  public Provider<FavouritesRepository> favouritesRepositoryProvider;

  public Provider<SavedClipsRepository> savedClipsRepositoryProvider;

  /** The recently viewed motions. */
  public Provider<RecentlyViewedMotionRepository> historyRepositoryProvider;

  public Provider<ProcessingResultsCache<String, ProcessingResult>> processingResultCacheProvider;

  /** The face analysis of a photo, on the backend. */
  public Provider<ProcessingRepository> imageProcessorProvider;

  /**
   * Provides the ImageLoader; face detection (id 29) is built over it.
   */
  public Provider<ImageLoader> photoLibraryProvider;

  /** The sign-in of the backend's calls (api.ApiClient). */
  public Provider<Authenticator> apiClientProvider;

  public Provider<VoiceApi> voiceApiProvider;

  /** Downloads the rendered videos to files. */
  public Provider<FileDownloader> fileStorageProvider;

  public Provider<AudioUploadDataSource> audioUploadProvider;

  /** The simple values the screens keep (counters, flags): the preferences. */
  public Provider<PreferenceStore> userRepositoryProvider;

  public Provider<GalleryRepository> galleryRepositoryProvider;

  public Provider<FaceDetectionConfig> faceDetectorProvider;

  public Provider<PopularContentRepository> popularContentProvider;

  public Provider<NewContentNotifier> notificationSchedulerProvider;

  public Provider<UpdateManager> updateManagerProvider;

  public Provider<SimilarContentRepository> similarContentRepositoryProvider;

  /**
   * The app's cache folder itself, which is the parent of the video cache's folder.
   */
  public Provider<File> cacheDirectoryProvider;

  public AppComponent(ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
    // initialize() assigns every field without building anything. Objects appear only on a
    // provider's first get(), and by then every field it reads is set.
    initialize();
  }

  private void initialize() {
    // The ids 0 to 34 here must match the cases in SwitchingProvider.get(). Each type argument
    // must also match what its case builds, because the cast there is unchecked.
    exoPlayerCacheProvider = DoubleCheck.provider(new SwitchingProvider<Cache>(this, 0));
    analyticsProvider = DoubleCheck.provider(new SwitchingProvider<ReviveAnalytics>(this, 1));
    settingsProvider = DoubleCheck.provider(new SwitchingProvider<Settings>(this, 2));
    userIdProvider = DoubleCheck.provider(new SwitchingProvider<UserIdProvider>(this, 3));
    networkCheckerProvider = DoubleCheck.provider(new SwitchingProvider<NetworkChecker>(this, 4));
    configProvider = DoubleCheck.provider(new SwitchingProvider<SettingsStore>(this, 5));
    dispatchersProvider = DoubleCheck.provider(new SwitchingProvider<AppDispatchers>(this, 6));
    deeplinkManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeeplinkManager>(this, 7));
    applicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<ApplicationScope>(this, 8));
    notifierProvider = DoubleCheck.provider(new SwitchingProvider<Notifier>(this, 9));
    userPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceStore>(this, 10));
    billingRepositoryProvider =
        DoubleCheck.provider(new SwitchingProvider<BillingRepository>(this, 11));
    subscriptionRepositoryProvider =
        DoubleCheck.provider(new SwitchingProvider<BillingAnalytics>(this, 12));
    databaseProvider = DoubleCheck.provider(new SwitchingProvider<ReviveDatabase>(this, 13));
    scopeProvider = DoubleCheck.provider(new SwitchingProvider<RpcChannel>(this, 14));
    httpProvider = DoubleCheck.provider(new SwitchingProvider<CoroutinesHttp>(this, 15));
    layoutCacheProvider = DoubleCheck.provider(new SwitchingProvider<LayoutCache>(this, 16));
    contentRepositoryProvider =
        DoubleCheck.provider(new SwitchingProvider<CollectionRepository>(this, 17));
    favouritesRepositoryProvider =
        DoubleCheck.provider(new SwitchingProvider<FavouritesRepository>(this, 18));
    savedClipsRepositoryProvider =
        DoubleCheck.provider(new SwitchingProvider<SavedClipsRepository>(this, 19));
    historyRepositoryProvider =
        DoubleCheck.provider(new SwitchingProvider<RecentlyViewedMotionRepository>(this, 20));
    processingResultCacheProvider =
        DoubleCheck.provider(
            new SwitchingProvider<ProcessingResultsCache<String, ProcessingResult>>(this, 21));
    imageProcessorProvider = DoubleCheck.provider(new SwitchingProvider<ProcessingRepository>(this, 22));
    photoLibraryProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(this, 23));
    apiClientProvider = DoubleCheck.provider(new SwitchingProvider<Authenticator>(this, 24));
    voiceApiProvider = DoubleCheck.provider(new SwitchingProvider<VoiceApi>(this, 25));
    fileStorageProvider = DoubleCheck.provider(new SwitchingProvider<FileDownloader>(this, 26));
    audioUploadProvider = DoubleCheck.provider(new SwitchingProvider<AudioUploadDataSource>(this, 27));
    // This aliases the preferences provider rather than wrapping a new id, so both fields hand out
    // the one PreferenceStore. It must follow the assignment of userPreferencesProvider, or it
    // would copy null.
    userRepositoryProvider = userPreferencesProvider;
    galleryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GalleryRepository>(this, 28));
    faceDetectorProvider = DoubleCheck.provider(new SwitchingProvider<FaceDetectionConfig>(this, 29));
    popularContentProvider =
        DoubleCheck.provider(new SwitchingProvider<PopularContentRepository>(this, 30));
    notificationSchedulerProvider =
        DoubleCheck.provider(new SwitchingProvider<NewContentNotifier>(this, 31));
    updateManagerProvider = DoubleCheck.provider(new SwitchingProvider<UpdateManager>(this, 32));
    similarContentRepositoryProvider =
        DoubleCheck.provider(new SwitchingProvider<SimilarContentRepository>(this, 33));
    cacheDirectoryProvider = DoubleCheck.provider(new SwitchingProvider<File>(this, 34));
  }

  /**
   * The application context comes from Hilt's module; most bindings that need a Context use it.
   */
  public Context context() {
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
  }

  /** When the interstitial ads show (the ads' remote settings). */
  public RemoteAdsSettings quotaChecker() {
    // Not cached: every call wraps the singleton settings store in a new RemoteAdsSettings.
    return new RemoteAdsSettings(configProvider.get());
  }

  /** The home feed's remote settings (its sections, banners, new-content push). */
  public RemoteHomeConfig homeSectionsUseCase() {
    // This also builds a new wrapper per call; NewContentNotifier (id 31) gets one of these.
    return new RemoteHomeConfig(configProvider.get());
  }

  /** The promotions' remote settings. */
  public RemotePromoConfig appPreferences() {
    return new RemotePromoConfig(configProvider.get());
  }

  public RemoteFeatureFlags featureFlags() {
    return new RemoteFeatureFlags(configProvider.get());
  }

  public MediaPermissionChecker mediaPermissionChecker() {
    // Builds a new checker per call; the permission itself is read each time the checker is
    // queried.
    return AppBindingsKt.appMediaPermissionChecker(context());
  }

  /**
   * Static, taking the component explicitly, and builds a new picker each time.
   */
  public static PhotoPicker photoPicker(AppComponent appComponent) {
    return AppBindingsKt.appPhotoPicker(appComponent.context());
  }

  /**
   * Unscoped: each call builds a new search repository over the singleton channel, database and
   * dispatchers.
   */
  public static FeedRepositoryImpl searchRepository(AppComponent appComponent) {
    return AppBindingsKt.appSearchRepository(
        appComponent.scopeProvider.get(),
        appComponent.databaseProvider.get(),
        appComponent.dispatchersProvider.get());
  }

  /**
   * Builds a new set of recent-search helpers per call, over the singleton database.
   */
  public RecentSearchDependencies recentSearches() {
    return AppBindingsKt.appRecentSearches(databaseProvider.get());
  }

  /** Ids of the app-wide bindings; each case of get() builds one. */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final AppComponent appComponent;

    public final int id;

    public SwitchingProvider(AppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Runs the construction for this provider's id. The DoubleCheck around each provider makes
      // each case run at most once per component.
      switch (id) {
        case 0:
          {
            // Video pages are cached on disk, so a motion played twice is downloaded once.
            Context context =
                ApplicationContextModule_ProvideContextFactory.provideContext(
                    appComponent.applicationContextModule);
            // The cache is stored under cacheDir/exoplayer. The LRU evictor drops the least
            // recently used data once the cache passes 256L * 1024 * 1024 = 268,435,456 bytes (256
            // MiB); the L keeps the product a long.
            return (T)
                new SimpleCache(
                    new File(context.getCacheDir(), "exoplayer"),
                    new LeastRecentlyUsedCacheEvictor(256L * 1024 * 1024),
                    new StandaloneDatabaseProvider(context));
          }
        case 1:
          {
            Context context = appComponent.context();
            // Events of the services that aren't served here are kept by the in-memory EventLog.
            return (T)
                new ReviveAnalytics(
                    new SessionHolder(context), new AnalyticsHub(context, new EventLog()));
          }
        case 2:
          return (T) new Settings();
        case 3:
          // The cast requires the module's context to be the Application instance; any other
          // Context would throw ClassCastException.
          return (T)
              new UserIdProvider(
                  (Application) appComponent.context(),
                  appComponent.applicationScopeProvider.get());
        case 4:
          // The network checker gets its own AppLifecycle, separate from the one inside the
          // collection repository.
          return (T)
              new DefaultNetworkChecker(
                  appComponent.context(),
                  appComponent.applicationScopeProvider.get(),
                  new AppLifecycle());
        case 5:
          return (T) AppBindingsKt.appSettingsStore();
        case 6:
          return (T) new AppDispatchers();
        case 7:
          // Building the deeplink manager first builds the analytics singleton (id 1) if it does
          // not exist yet.
          return (T)
              new AppsflyerDeeplinkManager(
                  appComponent.context(), appComponent.analyticsProvider.get());
        case 8:
          // The one scope is passed to the user id, network checker, billing, billing analytics,
          // collection, saved clips, sign-in and gallery bindings.
          return (T) new ApplicationScope();
        case 9:
          return (T) new Notifier();
        case 10:
          return (T) new PreferenceStore(appComponent.context());
        case 11:
          // Billing reads product ids from the singleton settings store and runs in the app scope.
          return (T)
              AppBindingsKt.appBillingRepository(
                  appComponent.context(),
                  appComponent.configProvider.get(),
                  appComponent.applicationScopeProvider.get());
        case 12:
          // The purchase events, logged once for the app.
          return (T)
              new BillingAnalytics(
                  appComponent.billingRepositoryProvider.get(),
                  appComponent.dispatchersProvider.get(),
                  appComponent.applicationScopeProvider.get(),
                  appComponent.context(),
                  appComponent.analyticsProvider.get());
        case 13:
          // One database serves the app, and every repository built over it shares this instance.
          return (T) ReviveDatabase.Companion.build(appComponent.context(), ReviveDatabase.NAME);
        case 14:
          // The backend address is read once, when the channel is first built.
          return (T) new RpcChannel(BackendAddress.Companion.fromSettings());
        case 15:
          // One OkHttpClient, shared through this singleton by processing, voice, uploads,
          // downloads and sign-in.
          return (T) new CoroutinesHttp(new OkHttpClient());
        case 16:
          // One LayoutCache, handed both to the collection repository and to its local data
          // source.
          return (T) new LayoutCache();
        case 17:
          // The first get() here builds the database, channel, layout cache, settings store,
          // dispatchers and scope if they do not exist yet.
          return (T)
              AppBindingsKt.appCollectionRepository(
                  appComponent.databaseProvider.get(),
                  appComponent.scopeProvider.get(),
                  appComponent.layoutCacheProvider.get(),
                  appComponent.configProvider.get(),
                  appComponent.dispatchersProvider.get(),
                  appComponent.applicationScopeProvider.get());
        case 18:
          // Favourites, saved clips and recently viewed (ids 18 to 20) all share the database
          // singleton.
          return (T)
              AppBindingsKt.appFavouritesRepository(
                  appComponent.databaseProvider.get(), appComponent.dispatchersProvider.get());
        case 19:
          return (T)
              AppBindingsKt.appSavedClipsRepository(
                  appComponent.databaseProvider.get(),
                  appComponent.dispatchersProvider.get(),
                  appComponent.applicationScopeProvider.get());
        case 20:
          return (T)
              AppBindingsKt.appRecentlyViewedRepository(
                  appComponent.databaseProvider.get(), appComponent.dispatchersProvider.get());
        case 21:
          // One cache for the app: the processing screen fills it, the animate screen reads it.
          return (T) new ProcessingResultsCache<String, ProcessingResult>();
        case 22:
          return (T)
              AppBindingsKt.appProcessingRepository(
                  appComponent.context(),
                  appComponent.httpProvider.get(),
                  appComponent.dispatchersProvider.get());
        case 23:
          return (T) new ImageLoader(appComponent.context(), appComponent.dispatchersProvider.get());
        case 24:
          // The authenticator takes the gRPC channel for public keys and the HTTP client for
          // locale data.
          return (T)
              AppBindingsKt.appAuthenticator(
                  appComponent.context(),
                  appComponent.scopeProvider.get(),
                  appComponent.httpProvider.get(),
                  appComponent.networkCheckerProvider.get(),
                  appComponent.applicationScopeProvider.get());
        case 25:
          return (T) AppBindingsKt.appVoiceApi(appComponent.httpProvider.get());
        case 26:
          return (T) new FileDownloader(appComponent.httpProvider.get());
        case 27:
          // Takes the network checker singleton (id 4) along with the HTTP client.
          return (T)
              AppBindingsKt.appAudioUploadDataSource(
                  appComponent.httpProvider.get(), appComponent.networkCheckerProvider.get());
        case 28:
          return (T)
              AppBindingsKt.appGalleryRepository(
                  appComponent.context(),
                  appComponent.databaseProvider.get(),
                  appComponent.dispatchersProvider.get(),
                  appComponent.applicationScopeProvider.get());
        case 29:
          // Face detection is built over the ImageLoader singleton (id 23).
          return (T)
              AppBindingsKt.appFaceDetectionConfig(
                  appComponent.photoLibraryProvider.get(), appComponent.dispatchersProvider.get());
        case 30:
          // Popular content is fetched over the gRPC channel (id 14).
          return (T)
              AppBindingsKt.appPopularContentRepository(
                  appComponent.scopeProvider.get(), appComponent.dispatchersProvider.get());
        case 31:
          // Takes a fresh RemoteHomeConfig from homeSectionsUseCase, not a cached one.
          return (T)
              new NewContentNotifier(appComponent.context(), appComponent.homeSectionsUseCase());
        case 32:
          // Wraps a NoUpdateAppUpdateManager that is built here rather than injected.
          return (T) new UpdateManager(new NoUpdateAppUpdateManager());
        case 33:
          // Similar content reuses the collection repository singleton and builds it first if
          // needed.
          return (T) new SimilarContentRepositoryImpl(appComponent.contentRepositoryProvider.get());
        case 34:
          // DoubleCheck keeps this File, so later calls return the same object.
          return (T) appComponent.context().getCacheDir();
        default:
          // An id outside 0 to 34 means a provider was created with no matching case, and it fails
          // at its first get().
          throw new AssertionError(id);
      }
    }
  }
}
