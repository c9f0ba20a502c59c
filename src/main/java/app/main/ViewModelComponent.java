/*
 * Builds the view models for one view-model scope. The constructor stores the app component and
 * this scope's SavedStateHandle, then creates one SwitchingProvider per view model with ids 0 to
 * 17. getHiltViewModelMap keys those providers by fully qualified class name. Each get() call
 * switches on its id and constructs a new view model from app-level providers, helper objects
 * built per call, and this scope's saved state. Adding a view model needs a provider field, an id
 * in initializeProviders, a matching case in get(), and an entry in the map.
 */
package app.main;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;

import java.util.Map;

import revive.app.feature.analytics.ReviveAnalytics;
import revive.app.feature.animate.presentation.AnimateViewModel;
import revive.app.feature.carousel.presentation.CarouselViewModel;
import revive.app.feature.category.presentation.CategoryViewModel;
import revive.app.feature.gallery.presentation.GalleryViewModel;
import revive.app.feature.home.presentation.HomeViewModel;
import revive.app.feature.onboarding.presentation.OnboardingViewModel;
import revive.app.feature.preview.presentation.ImageProcessingViewModel;
import revive.app.feature.profile.clips.presentation.SavedClipsViewModel;
import revive.app.feature.profile.favourites.presentation.FavouritesViewModel;
import revive.app.feature.profile.presentation.ProfileViewModel;
import revive.app.feature.quarolia.content.presentation.QuaroliaContentViewModel;
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel;
import revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewViewModel;
import revive.app.feature.search.vm.SearchViewModel;
import revive.app.feature.settings.ui.vm.SettingsViewModel;
import revive.app.feature.similar.content.presentation.SimilarContentViewModel;
import revive.app.feature.subscription.presentation.BillingViewModel;
import revive.app.feature.welcome.presentation.SplashViewModel;

/** View-model scoped component: one provider per view model, each building it on demand. */
public final class ViewModelComponent extends ViewModelComponentBase {
  /**
   * Every provider reads app-wide dependencies through this reference.
   */
  public final AppComponent appComponent;

  /**
   * The single handle for this scope. Every view model that takes a SavedStateHandle receives this
   * same object: Animate, Billing, Carousel, Category, Home, ImageProcessing, Quarolia and
   * SimilarContent.
   */
  public final SavedStateHandle savedStateHandle;

  /**
   * The provider fields are not final, but each is assigned exactly once, in initializeProviders,
   * during construction.
   */
  public SwitchingProvider animateProvider;

  public SwitchingProvider billingProvider;

  public SwitchingProvider carouselProvider;

  public SwitchingProvider categoryProvider;

  public SwitchingProvider favouritesProvider;

  public SwitchingProvider galleryProvider;

  public SwitchingProvider homeProvider;

  public SwitchingProvider imageProcessingProvider;

  public SwitchingProvider onboardingProvider;

  public SwitchingProvider profileProvider;

  public SwitchingProvider quaroliaContentProvider;

  public SwitchingProvider quaroliaPreviewProvider;

  public SwitchingProvider quaroliaProvider;

  public SwitchingProvider savedClipsProvider;

  public SwitchingProvider searchProvider;

  public SwitchingProvider settingsProvider;

  public SwitchingProvider similarContentProvider;

  public SwitchingProvider splashProvider;

  public ViewModelComponent(
      final AppComponent appComponent,
      final ActivityRetainedComponent activityRetainedComponent,
      final SavedStateHandle savedStateHandle) {
    this.appComponent = appComponent;
    this.savedStateHandle = savedStateHandle;
    // This call must follow the assignment of appComponent, because initializeProviders passes
    // that field to every provider and would otherwise pass null.
    initializeProviders(activityRetainedComponent);
  }

  private void initializeProviders(final ActivityRetainedComponent activityRetainedComponent) {
    // Each id here must match the case in SwitchingProvider.get that builds the view model named
    // by the field. Changing an id on one side only would build the wrong view model, and an id
    // outside 0 to 17 throws AssertionError.
    animateProvider = new SwitchingProvider<>(appComponent, this, 0);
    billingProvider = new SwitchingProvider<>(appComponent, this, 1);
    carouselProvider = new SwitchingProvider<>(appComponent, this, 2);
    categoryProvider = new SwitchingProvider<>(appComponent, this, 3);
    favouritesProvider = new SwitchingProvider<>(appComponent, this, 4);
    galleryProvider = new SwitchingProvider<>(appComponent, this, 5);
    homeProvider = new SwitchingProvider<>(appComponent, this, 6);
    imageProcessingProvider = new SwitchingProvider<>(appComponent, this, 7);
    onboardingProvider = new SwitchingProvider<>(appComponent, this, 8);
    profileProvider = new SwitchingProvider<>(appComponent, this, 9);
    quaroliaContentProvider = new SwitchingProvider<>(appComponent, this, 10);
    quaroliaPreviewProvider = new SwitchingProvider<>(appComponent, this, 11);
    quaroliaProvider = new SwitchingProvider<>(appComponent, this, 12);
    savedClipsProvider = new SwitchingProvider<>(appComponent, this, 13);
    searchProvider = new SwitchingProvider<>(appComponent, this, 14);
    settingsProvider = new SwitchingProvider<>(appComponent, this, 15);
    similarContentProvider = new SwitchingProvider<>(appComponent, this, 16);
    splashProvider = new SwitchingProvider<>(appComponent, this, 17);
  }

  public static sharing.FileStore createBillingRepository(
      ViewModelComponent viewModelComponent) {
    // Returns a new FileStore on every call, built from the app context and dispatchers; only case
    // 0 uses it.
    return new sharing.FileStore(
        viewModelComponent.appComponent.context(),
        viewModelComponent.appComponent.dispatchersProvider.get());
  }

  public static gq.FavouriteToggleUseCase createPaywallRepository(
      ViewModelComponent viewModelComponent) {
    // Returns a new FavouriteToggleUseCase on every call, so each view model gets its own
    // instance. Cases 2, 3, 4, 6, 14 and 16 use it.
    return new gq.FavouriteToggleUseCase(
        viewModelComponent.appComponent.contentRepositoryProvider.get(),
        viewModelComponent.appComponent.favouritesRepositoryProvider.get(),
        viewModelComponent.appComponent.dispatchersProvider.get());
  }

  /** Maps each view model's class name to its provider. */
  @Override
  public final Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
    // The capacity of 18 matches the 18 entries added below. Keys are class-name strings, so a
    // mistyped name leaves that view model without a provider.
    ViewModelMap builder = new ViewModelMap(18);
    builder.a("revive.app.feature.animate.presentation.AnimateViewModel", animateProvider);
    builder.a("revive.app.feature.subscription.presentation.BillingViewModel", billingProvider);
    builder.a("revive.app.feature.carousel.presentation.CarouselViewModel", carouselProvider);
    builder.a("revive.app.feature.category.presentation.CategoryViewModel", categoryProvider);
    builder.a(
        "revive.app.feature.profile.favourites.presentation.FavouritesViewModel",
        favouritesProvider);
    builder.a("revive.app.feature.gallery.presentation.GalleryViewModel", galleryProvider);
    builder.a("revive.app.feature.home.presentation.HomeViewModel", homeProvider);
    builder.a(
        "revive.app.feature.preview.presentation.ImageProcessingViewModel",
        imageProcessingProvider);
    builder.a(
        "revive.app.feature.onboarding.presentation.OnboardingViewModel", onboardingProvider);
    builder.a("revive.app.feature.profile.presentation.ProfileViewModel", profileProvider);
    builder.a(
        "revive.app.feature.quarolia.content.presentation.QuaroliaContentViewModel",
        quaroliaContentProvider);
    builder.a(
        "revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewViewModel",
        quaroliaPreviewProvider);
    builder.a("revive.app.feature.quarolia.main.presentation.QuaroliaViewModel", quaroliaProvider);
    builder.a(
        "revive.app.feature.profile.clips.presentation.SavedClipsViewModel", savedClipsProvider);
    builder.a("revive.app.feature.search.vm.SearchViewModel", searchProvider);
    builder.a("revive.app.feature.settings.ui.vm.SettingsViewModel", settingsProvider);
    builder.a(
        "revive.app.feature.similar.content.presentation.SimilarContentViewModel",
        similarContentProvider);
    builder.a("revive.app.feature.welcome.presentation.SplashViewModel", splashProvider);
    return builder.build();
  }

  public final app.preferences.PreferenceStore createUserSession() {
    // Builds nothing itself; it returns whatever userRepositoryProvider supplies, so whether
    // repeated calls give the same object depends on that provider.
    return appComponent.userRepositoryProvider.get();
  }

  /**
   * Holds both components so get() can reach app-scoped providers and this scope's saved state;
   * nothing is built until get() is called.
   */
  public static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
    public final AppComponent appComponent;

    public final ViewModelComponent viewModelComponent;

    /** Selects which view model {@link #get()} builds. */
    public final int id;

    public SwitchingProvider(
        AppComponent appComponent, ViewModelComponent viewModelComponent, int id) {
      this.appComponent = appComponent;
      this.viewModelComponent = viewModelComponent;
      this.id = id;
    }

    @Override
    public final T get() {
      // There is no caching here, so every call builds a fresh view model along with any helper
      // objects created inline.
      switch (id) {
        case 0:
          {
            SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
            Context context = appComponent.context();
            // The context must not be null; Dagger's checkNotNullFromProvides throws a
            // NullPointerException when it is.
            Preconditions.checkNotNullFromProvides(context);
            return (T)
                new AnimateViewModel(
                    savedStateHandle,
                    new animate.AnimateRepositoryImpl(
                        context,
                        appComponent.httpProvider.get(),
                        appComponent.userPreferencesProvider.get(),
                        appComponent.dispatchersProvider.get()),
                    appComponent.savedClipsRepositoryProvider.get(),
                    createBillingRepository(viewModelComponent),
                    appComponent.userRepositoryProvider.get(),
                    appComponent.quotaChecker(),
                    appComponent.analyticsProvider.get(),
                    viewModelComponent.createUserSession(),
                    appComponent.billingRepositoryProvider.get(),
                    appComponent.contentRepositoryProvider.get(),
                    appComponent.historyRepositoryProvider.get(),
                    appComponent.processingResultCacheProvider.get());
          }
        case 1:
          return (T)
              new BillingViewModel(
                  appComponent.billingRepositoryProvider.get(),
                  appComponent.subscriptionRepositoryProvider.get(),
                  appComponent.analyticsProvider.get(),
                  new app.subscription.SubscriptionConfigStore(appComponent.configProvider.get()),
                  appComponent.userPreferencesProvider.get(),
                  viewModelComponent.savedStateHandle);
        case 2:
          return (T)
              new CarouselViewModel(
                  viewModelComponent.savedStateHandle,
                  appComponent.contentRepositoryProvider.get(),
                  appComponent.billingRepositoryProvider.get(),
                  appComponent.analyticsProvider.get(),
                  appComponent.mediaPermissionChecker(),
                  createPaywallRepository(viewModelComponent),
                  viewModelComponent.createUserSession(),
                  AppComponent.photoPicker(appComponent));
        case 3:
          return (T)
              new CategoryViewModel(
                  appComponent.contentRepositoryProvider.get(),
                  appComponent.billingRepositoryProvider.get(),
                  appComponent.analyticsProvider.get(),
                  createPaywallRepository(viewModelComponent),
                  viewModelComponent.savedStateHandle);
        case 4:
          return (T)
              new FavouritesViewModel(
                  appComponent.favouritesRepositoryProvider.get(),
                  appComponent.contentRepositoryProvider.get(),
                  createPaywallRepository(viewModelComponent),
                  appComponent.analyticsProvider.get());
        case 5:
          return (T)
              new GalleryViewModel(
                  appComponent.galleryRepositoryProvider.get(),
                  appComponent.faceDetectorProvider.get(),
                  appComponent.popularContentProvider.get(),
                  new content.ContentFactory(),
                  appComponent.featureFlags(),
                  appComponent.analyticsProvider.get());
        case 6:
          return (T)
              new HomeViewModel(
                  appComponent.contentRepositoryProvider.get(),
                  appComponent.billingRepositoryProvider.get(),
                  appComponent.analyticsProvider.get(),
                  appComponent.homeSectionsUseCase(),
                  appComponent.appPreferences(),
                  viewModelComponent.createUserSession(),
                  new home.mapper.BannerMapper(viewModelComponent.createUserSession()),
                  viewModelComponent.savedStateHandle,
                  appComponent.notificationSchedulerProvider.get(),
                  createPaywallRepository(viewModelComponent),
                  appComponent.updateManagerProvider.get(),
                  appComponent.deeplinkManagerProvider.get());
        case 7:
          return (T)
              new ImageProcessingViewModel(
                  appComponent.imageProcessorProvider.get(),
                  appComponent.contentRepositoryProvider.get(),
                  appComponent.billingRepositoryProvider.get(),
                  new app.animate.mapper.PersonMapper(viewModelComponent.createUserSession()),
                  appComponent.analyticsProvider.get(),
                  new config.RemoteConfigImpl(appComponent.configProvider.get()),
                  viewModelComponent.createUserSession(),
                  appComponent.photoLibraryProvider.get(),
                  viewModelComponent.savedStateHandle,
                  appComponent.processingResultCacheProvider.get());
        case 8:
          return (T)
              new OnboardingViewModel(
                  new onboarding.data.OnboardingCollectionPrefs(appComponent.configProvider.get()),
                  appComponent.analyticsProvider.get(),
                  viewModelComponent.createUserSession(),
                  appComponent.billingRepositoryProvider.get(),
                  appComponent.configProvider.get());
        case 9:
          // Cases 9 and 10 take only the analytics dependency.
          return (T) new ProfileViewModel(appComponent.analyticsProvider.get());
        case 10:
          return (T) new QuaroliaContentViewModel(appComponent.analyticsProvider.get());
        case 11:
          return (T)
              new QuaroliaPreviewViewModel(
                  appComponent.analyticsProvider.get(), appComponent.userPreferencesProvider.get());
        case 12:
          {
            // context and repositoryContext read the same applicationContextModule field. The
            // first goes to the view model, the second to QuaroliaRepositoryImpl.
            Context context = appComponent.context();
            Preconditions.checkNotNullFromProvides(context);
            // This dispatchers value is shared by the view model and the Sharer, while the
            // repository gets its own dispatchersProvider.get() result.
            concurrency.AppDispatchers appDispatchers = appComponent.dispatchersProvider.get();
            SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
            Context repositoryContext = appComponent.context();
            Preconditions.checkNotNullFromProvides(repositoryContext);
            voice.VoiceApi voiceApi = appComponent.voiceApiProvider.get();
            return (T)
                new QuaroliaViewModel(
                    context,
                    appDispatchers,
                    savedStateHandle,
                    new app.quarolia.data.QuaroliaRepositoryImpl(
                        repositoryContext,
                        appComponent.audioUploadProvider.get(),
                        voiceApi,
                        appComponent.fileStorageProvider.get(),
                        appComponent.dispatchersProvider.get()),
                    appComponent.billingRepositoryProvider.get(),
                    appComponent.userRepositoryProvider.get(),
                    appComponent.quotaChecker(),
                    new share.Sharer(context, appDispatchers),
                    appComponent.analyticsProvider.get(),
                    viewModelComponent.createUserSession());
          }
        case 13:
          return (T)
              new SavedClipsViewModel(
                  appComponent.savedClipsRepositoryProvider.get(),
                  appComponent.analyticsProvider.get());
        case 14:
          return (T)
              new SearchViewModel(
                  AppComponent.searchRepository(appComponent),
                  appComponent.contentRepositoryProvider.get(),
                  appComponent.analyticsProvider.get(),
                  createPaywallRepository(viewModelComponent),
                  new app.search.analytics.SearchTracker(
                      viewModelComponent.appComponent.analyticsProvider.get()));
        case 15:
          return (T)
              new SettingsViewModel(
                  appComponent.billingRepositoryProvider.get(),
                  appComponent.appPreferences(),
                  new app.settings.data.SettingsRepositoryImpl(
                      new settings.data.source.UserProfileDataSourceImpl(
                          appComponent.scopeProvider.get(), appComponent.apiClientProvider.get()),
                      appComponent.databaseProvider.get().getSavedClipDao(),
                      appComponent.recentSearches(),
                      new app.cache.CacheCleaner(appComponent.cacheDirectoryProvider.get()),
                      appComponent.dispatchersProvider.get()),
                  new app.info.AppInfo(appComponent.context(), appComponent.userIdProvider.get()),
                  appComponent.analyticsProvider.get());
        case 16:
          return (T)
              new SimilarContentViewModel(
                  appComponent.similarContentRepositoryProvider.get(),
                  appComponent.billingRepositoryProvider.get(),
                  appComponent.analyticsProvider.get(),
                  viewModelComponent.savedStateHandle,
                  createPaywallRepository(viewModelComponent));
        case 17:
          // Only the user preferences are needed.
          return (T) new SplashViewModel(appComponent.userPreferencesProvider.get());
        default:
          // This case is reached only by an id with no case above, and the id is carried in the
          // error.
          throw new AssertionError(id);
      }
    }
  }
}
