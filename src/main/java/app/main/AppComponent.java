package app.main;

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

  public Provider<Cache> exoPlayerCacheProvider;

  public Provider<ReviveAnalytics> analyticsProvider;

  public Provider<Settings> settingsProvider;

  public Provider<UserIdProvider> userIdProvider;

  public Provider<NetworkChecker> networkCheckerProvider;

  public Provider<SettingsStore> configProvider;

  public Provider<AppDispatchers> dispatchersProvider;

  public Provider<DeeplinkManager> deeplinkManagerProvider;

  public Provider<ApplicationScope> applicationScopeProvider;

  public Provider<Notifier> notifierProvider;

  public Provider<PreferenceStore> userPreferencesProvider;

  public Provider<BillingRepository> billingRepositoryProvider;

  public Provider<BillingAnalytics> subscriptionRepositoryProvider;

  public AppComponent(ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
    initialize();
  }

  private void initialize() {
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
  }

  public Context context() {
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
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
      switch (id) {
        case 0:
          {
            // Video pages are cached on disk, so a motion played twice is downloaded once.
            Context context =
                ApplicationContextModule_ProvideContextFactory.provideContext(
                    appComponent.applicationContextModule);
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
          return (T)
              new UserIdProvider(
                  (Application) appComponent.context(),
                  appComponent.applicationScopeProvider.get());
        case 4:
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
          return (T)
              new AppsflyerDeeplinkManager(
                  appComponent.context(), appComponent.analyticsProvider.get());
        case 8:
          return (T) new ApplicationScope();
        case 9:
          return (T) new Notifier();
        case 10:
          return (T) new PreferenceStore(appComponent.context());
        case 11:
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
        default:
          throw new AssertionError(id);
      }
    }
  }
}
