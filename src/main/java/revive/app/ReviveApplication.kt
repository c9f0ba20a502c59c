package revive.app

import android.app.Application
import androidx.work.Configuration
import app.auth.UserIdProvider
import app.main.AppComponent
import app.main.ConfigureRevenueCat
import kotlinx.coroutines.launch
import logging.AppLog
import dagger.hilt.android.internal.modules.ApplicationContextModule

/**
 * The app-wide component lives here: activities take their dependencies from [appComponent]
 * before their own onCreate runs.
 */
open class ReviveApplication : Application(), Configuration.Provider {

    /** WorkManager starts on first use (the new-content reminder) with the default configuration. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    lateinit var appComponent: AppComponent

    /** The user id, which RevenueCat is configured with. */
    val instanceIdProvider: UserIdProvider
        get() = appComponent.userIdProvider.get()

    override fun onCreate() {
        appComponent = AppComponent(ApplicationContextModule(this))
        super.onCreate()
        // Start-up work: the analytics trackers start (AppsFlyer, Firebase, the product analytics
        // client) as analytics is built, and RevenueCat is configured once the user id is read.
        // The app's foreground/background changes are reported by MainActivity's StartupJob
        // (ApplicationStateObserver reads the activity's lifecycle and analytics).
        appComponent.analyticsProvider.get()
        appComponent.applicationScopeProvider.get().launch {
            runCatching { ConfigureRevenueCat(this@ReviveApplication)() }.onFailure { AppLog.error(it) }
        }
    }
}
