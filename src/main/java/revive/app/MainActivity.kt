/*
 * Runs the main Compose screen and session analytics. onCreate picks a splash screen or a theme by
 * API level, lets the window draw edge to edge, then sets content that styles the host window's
 * system bars and passes navigation, player and controller objects to MainContent inside AppTheme.
 * It then collects remote config in lifecycleScope, restores analytics savedData, logs session
 * start, launches StartupJob and logs a local-push open if the intent carries one. savedData
 * round-trips through the instance state under "saved_data_extra", and onDestroy logs session end.
 */
@file:OptIn(ExperimentalMaterialNavigationApi::class, ExperimentalAnimationApi::class)

package revive.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.view.Window
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.window.DialogWindowProvider
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ramcosta.composedestinations.animations.defaults.RootNavGraphDefaultAnimations
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.navigation.compose.rememberNavController
import androidx.lifecycle.lifecycleScope
import logging.AppLog
import app.auth.UserIdProvider
import app.config.SettingsStore
import app.deeplink.DeeplinkManager
import app.main.MainActivityBase
import app.main.NetworkSnackbarJob
import app.main.RemoteConfigCollector
import app.main.StartupJob
import notification.push.LocalPushModel
import com.google.android.exoplayer2.upstream.cache.Cache
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import controller.ActivityController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import network.NetworkChecker
import notifier.Notifier
import player.rememberExoPlayer
import revive.app.feature.analytics.ReviveAnalytics
import settings.Settings
import snackbar.AppSnackbarHost
import snackbar.SnackbarState
import app.theme.AppTheme

class MainActivity : MainActivityBase() {

    /**
     * Most of these lateinit fields are read in onCreate or RenderContent, so they must be
     * assigned by then; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var settings: Settings

    lateinit var instanceIdProvider: UserIdProvider

    lateinit var networkChecker: NetworkChecker

    lateinit var exoPlayerCache: Cache

    lateinit var remoteConfigSource: SettingsStore

    lateinit var appDispatchers: AppDispatchers

    lateinit var playbackConfig: DeeplinkManager

    lateinit var applicationScope: ApplicationScope

    lateinit var notifier: Notifier

    lateinit var analytics: ReviveAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must be called before super.onCreate, which is why this branch comes
        // first; below API 31 a theme is set from a resource id instead.
        if (Build.VERSION.SDK_INT >= 31) {
            installSplashScreen()
        } else {
            setTheme(2132018013)
        }
        super.onCreate(savedInstanceState)

        // With decorFitsSystemWindows set to false, content draws behind the system bars, which is
        // why the bars are made transparent and the snackbar host adds navigationBarsPadding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            // Window of the hosting dialog, otherwise of the activity found by unwrapping the context
            var hostWindow: Window? = (LocalView.current.parent as? DialogWindowProvider)?.window
            // Walks the ContextWrapper chain through baseContext until it finds an Activity. For
            // example, a wrapper directly around this activity resolves in one step, while a chain
            // ending in a plain Context leaves hostWindow null.
            if (hostWindow == null) {
                var context: Context = LocalView.current.context
                while (true) {
                    if (context is Activity) {
                        hostWindow = context.window
                        break
                    }
                    if (context !is ContextWrapper) {
                        hostWindow = null
                        break
                    }
                    context = context.baseContext
                }
            }

            val view = LocalView.current
            val systemUiController = rememberSystemUiController(hostWindow)
            // Keyed on the controller, so a new action is built only when
            // rememberSystemUiController returns a different controller; SideEffect runs the
            // action after every successful composition.
            val systemBarStyleAction = remember(systemUiController) { SystemBarStyleAction(systemUiController) }
            SideEffect(systemBarStyleAction)

            val navController = rememberNavController()

            val defaultAnimations = RootNavGraphDefaultAnimations()
            val navigator = rememberBottomSheetNavigator()
            val navHostEngine = rememberAnimatedNavHostEngine(Alignment.Center, defaultAnimations, emptyMap())

            val lifecycleOwner = LocalLifecycleOwner.current

            val player = rememberExoPlayer(exoPlayerCache)

            // No keys, so one ActivityController is kept for as long as this composition lives.
            val activityController = remember {
                ActivityController(this, appDispatchers, applicationScope, analytics, instanceIdProvider)
            }

            AppTheme {
                MainContent(player, activityController, this, navHostEngine, navController, lifecycleOwner)
            }
        }

        // Collected in this activity's lifecycleScope, so it stops when the activity is destroyed.
        remoteConfigSource.observe()
            .onEach(RemoteConfigCollector(null, this))
            .launchIn(lifecycleScope)

        // Restored here, before client_session_start is logged, so the event carries the restored
        // session id; with no bundle or no entry, analytics keeps the savedData it already has.
        savedInstanceState?.getParcelable<ReviveAnalytics.SavedData>("saved_data_extra")
            ?.let { analytics.savedData = it }
        analytics.hub.sender.logEvent(
            "client_session_start",
            mapOf("session_id" to analytics.savedData.sessionId)
        )

        // Launched in applicationScope on the io dispatcher rather than in lifecycleScope, so
        // destroying this activity does not cancel it through lifecycleScope.
        applicationScope.launch(appDispatchers.io, block = StartupJob(null, this))

        val bundle = intent.extras
        if (bundle != null) {
            val jsonStr = bundle.getString("local_push_model")
            if (jsonStr != null) {
                // runCatching turns any exception from decoding the extra into a failed Result,
                // which is logged through AppLog.error instead of breaking onCreate; a missing
                // extra skips this block entirely.
                val result = kotlin.runCatching {
                    Json.decodeFromString<LocalPushModel>(jsonStr)
                }

                val pushAnalytics = analytics
                result.onSuccess { localPush ->
                    pushAnalytics.hub.sender.logEvent(
                        "local_push_open",
                        mapOf(
                            "session_id" to pushAnalytics.savedData.sessionId,
                            "push_title" to localPush.title,
                            "push_subtitle" to localPush.subtitle,
                            "push_config" to localPush.config
                        )
                    )
                }

                result.onFailure {
                    AppLog.error(it)
                }
            }
        }
    }

    override fun onDestroy() {
        // Logged before super.onDestroy with the current savedData session id, which matches the
        // client_session_start event unless savedData was replaced in between.
        analytics.hub.sender.logEvent(
            "client_session_end",
            mapOf("session_id" to analytics.savedData.sessionId)
        )
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onRestoreInstanceState runs after onCreate, which already restored savedData for the
        // session-start event; a missing entry falls back to a new SavedData().
        analytics.savedData =
            savedInstanceState.getParcelable<ReviveAnalytics.SavedData>("saved_data_extra")
                ?: ReviveAnalytics.SavedData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super, so the entry sits in the bundle beside the framework's saved state;
        // both onCreate and onRestoreInstanceState read it back by this key.
        outState.putParcelable("saved_data_extra", analytics.savedData)
    }

    companion object {

        /**
         * Shows a snackbar host at the bottom center of the given BoxScope. The connection flow is
         * collected as state and LaunchedEffect is keyed on its current value, so
         * NetworkSnackbarJob is cancelled and restarted each time connectivity changes.
         */
        @JvmStatic
        @Composable
        fun RenderContent(
            activity: MainActivity,
            scope: BoxScope
        ) {
            val snackbarHostState = remember { SnackbarState() }
            val networkState = activity.networkChecker.observeConnection().collectAsState()
            LaunchedEffect(
                networkState.value,
                NetworkSnackbarJob(networkState, snackbarHostState, activity, null)
            )
            // navigationBarsPadding keeps the snackbars above the navigation bar, which the
            // edge-to-edge window would otherwise overlap.
            AppSnackbarHost(
                snackbarHostState,
                with(scope) { Modifier.align(Alignment.BottomCenter) }.navigationBarsPadding()
            )
        }
    }
}
