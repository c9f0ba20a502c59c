package revive.app

import androidx.appcompat.widget.p_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.activity.LocalActivityDependency
import app.dependency.AppDependency
import app.locals.LocalAppDependency
import app.main.DeeplinkNavigationJob
import app.navigation3.NavGraphs
import app.theme.ThemeColors
import com.google.android.exoplayer2.j_2
import navigation.f_2
import f1.g_2
import f1.k0_2
import f1.u0_2
import player.ui.AppPlayer
import player.ui.LocalPlayer
import q1.h_2
import r0.m_2
import sg.b_2
import v1.h0_2
import y4.x_2

/**
 * Content lambda that provides the player and app and activity dependencies to the root nav graph.
 */
class ReviveThemeLambda(
    player: AppPlayer,
    private val appDependency: AppDependency,
    private val activity: MainActivity,
    engine: b_2,
    private val navController: x_2,
    private val lifecycleOwner: LifecycleOwner,
) : (m_2, g_2, Int) -> Unit {
    private val player: j_2 = player
    private val engine: f_2 = engine

    override fun invoke(theme: m_2, composer: g_2, flags: Int) {
        var changed = flags
        if ((flags and 0xe) == 0) {
            // Records whether theme changed since the last call, so the skip check below can see
            // it.
            changed = changed or if (composer.I(theme)) 4 else 2
        }
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x5b) == 18 && composer.j()) {
            composer.B()
        } else {
            // These providers wrap the nav graph, so every destination inside it can read them.
            k0_2.a(
                arrayOf(
                    LocalPlayer.b(player),
                    LocalAppDependency.b(appDependency),
                    LocalActivityDependency.b(activity.activityDependency())
                ),
                p_2.q(composer, -1426217975, { innerComposer: g_2, innerChanged: Int ->
                    if ((innerChanged and 0xb) == 2 && innerComposer.j()) {
                        innerComposer.B()
                    } else {
                        val modifier = p_2.i(h_2.a_2.c, ThemeColors.background, h0_2.a)
                        rg.f_2.a(NavGraphs.root, modifier, null, engine, navController, null, null, innerComposer, 36872, 100)
                    }
                }),
                composer,
                56
            )
            u0_2.d(Unit, {
                // repeatOnLifecycle starts the deeplink job each time the lifecycle reaches
                // STARTED and cancels it when the lifecycle drops below that state.
                lifecycleOwner.lifecycle.repeatOnLifecycle(
                    Lifecycle.State.STARTED,
                    DeeplinkNavigationJob(navController, activity)
                )
            }, composer)
            MainActivity.content(activity, theme, composer, changed and 0xe or 0x40)
        }
    }
}
