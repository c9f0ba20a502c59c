package app.main;

import android.content.Context;
import app.analytics2.AnalyticsHub;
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

  public AppComponent(ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
    initialize();
  }

  private void initialize() {
    exoPlayerCacheProvider = DoubleCheck.provider(new SwitchingProvider<Cache>(this, 0));
    analyticsProvider = DoubleCheck.provider(new SwitchingProvider<ReviveAnalytics>(this, 1));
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
        default:
          throw new AssertionError(id);
      }
    }
  }
}
