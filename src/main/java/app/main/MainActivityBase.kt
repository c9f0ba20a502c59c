package app.main

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.activity.ActivityDependency
import app.deeplink.DeeplinkManager
import app.lifecycle.AppLifecycle
import app.preferences.PreferenceStore
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import revive.app.MainActivity
import revive.app.ReviveApplication

/**
 * Fills MainActivity's fields from the app component before its onCreate runs, and gives the
 * screens under it their view models, as Hilt's generated activity base does: hiltViewModel()
 * reaches [ActivityRetainedComponent] through [generatedComponent], and the activity's default
 * factory (what viewModel() asks) is Hilt's factory over [ViewModelComponent].
 */
abstract class MainActivityBase : ComponentActivity(), GeneratedComponentManager<Any> {

    private val retainedComponent by lazy {
        ActivityRetainedComponent((applicationContext as ReviveApplication).appComponent)
    }

    override fun generatedComponent(): Any = retainedComponent

    lateinit var userPrefs: PreferenceStore

    lateinit var deeplinkManager: DeeplinkManager

    val applicationLifecycle by lazy { AppLifecycle(ProcessLifecycleOwner.get()) }

    /** What the screens under this activity read through LocalActivityDependency. */
    fun activityDependency(): ActivityDependency = ActivityDependency(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    private fun inject() {
        val component = (applicationContext as ReviveApplication).appComponent
        val activity = this as MainActivity
        activity.settings = component.settingsProvider.get()
        activity.instanceIdProvider = component.userIdProvider.get()
        activity.networkChecker = component.networkCheckerProvider.get()
        activity.exoPlayerCache = component.exoPlayerCacheProvider.get()
        activity.remoteConfigSource = component.configProvider.get()
        activity.appDispatchers = component.dispatchersProvider.get()
        activity.playbackConfig = component.deeplinkManagerProvider.get()
        activity.applicationScope = component.applicationScopeProvider.get()
        activity.notifier = component.notifierProvider.get()
        activity.analytics = component.analyticsProvider.get()
        userPrefs = component.userPreferencesProvider.get()
        deeplinkManager = component.deeplinkManagerProvider.get()
        startComponentKoin(component)
    }
}
