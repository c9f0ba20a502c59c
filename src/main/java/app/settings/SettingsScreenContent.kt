/*
 * Draws the settings screen as a two-argument lambda that receives a composer and a change mask.
 * Each run reads uiState. When the state is DisplayState.DisplaySettings, it shows a lazy list
 * built by SettingsLazyContent and, while showDialog is true, SettingsDialog. On each run that is
 * not skipped, it also draws a NavigationButton whose click goes to a BackClickHandler for the
 * navigator, then a TopBar for topBar.
 */
package app.settings

import androidx.compose.ui.platform.b1_2
import androidx.compose.ui.platform.q1_2
import androidx.compose.ui.platform.r2_2

import app.components.NavigationButton
import app.navigation.Navigator
import app.settings.ui.DisplayState
import app.topbar.TopBar
import app.topbar.TopBarState

import b1.j5_2

import f1.d0_2
import f1.j1_2
import f1.y2_2

import kotlin.jvm.internal.Lambda

import r0.r1_2

import revive.app.feature.settings.ui.vm.SettingsViewModel

class SettingsScreenContent(
    val uiState: y2_2<out DisplayState>,
    val showDialog: j1_2<Boolean>,
    val viewModel: SettingsViewModel,
    val navigator: Navigator,
    changed: Int,
    val topBar: TopBarState,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as f1.g_2
        val `$changed` = (p2 as Number).toInt()
        // Drawing is skipped when the change bits under mask 0xB equal 2 and composer.j() is true;
        // for example changed 2 gives 2 and 0xB = 2 and may skip, while changed 3 gives 3 and
        // always draws.
        if ((`$changed` and 0x0000000B) == 0x00000002 && composer.j()) {
            composer.B()
        } else {
            val traceInfo = d0_2.a_5
            // Root box layout node holding the list, the button and the top bar
            composer.t(733328855)
            val modifier = q1.h_2.a_2.c
            val topStart = q1.a_2.a_3.a
            val measurePolicy = r0.k_2.c(topStart, false, composer)
            composer.t(-1323940314)
            val density = composer.C(b1_2.e_4) as f3.b_2
            val layoutDirection = composer.C(b1_2.k_3) as f3.j_2
            val viewConfiguration = composer.C(b1_2.o_3) as r2_2
            val factory = l2.f_2.a_2.b_4
            val materializer = ag.c_2.O(modifier)
            // When composer.k() is not an f1.d_2, this calls a2.c_2.D() and then throws
            // NullPointerException, so nothing below runs.
            if (composer.k() !is f1.d_2) {
                a2.c_2.D()
                throw NullPointerException()
            }
            composer.z()
            if (composer.f()) {
                composer.y(factory)
            } else {
                composer.n()
            }
            composer.A()
            j5_2.j0(composer, measurePolicy, l2.f_2.a_2.e_4)
            j5_2.j0(composer, density, l2.f_2.a_2.d_4)
            j5_2.j0(composer, layoutDirection, l2.f_2.a_2.f)
            a4.d_2.f(
                0, materializer,
                androidx.appcompat.widget.o_2.c(composer, viewConfiguration, l2.f_2.a_2.g, composer),
                composer, 2058660585, -2137368960
            )
            val state = uiState.value
            composer.t(598965691)
            // Any other state leaves this area empty, and only the button and top bar follow.
            if (state is DisplayState.DisplaySettings) {
                s0.e_2.a(
                    r1_2.e(modifier), null, a2.b_2.n(0.0f, 56.0f, 0.0f, 0.0f, 13), false, null,
                    null, null, false,
                    SettingsLazyContent(state, viewModel), composer, 390, 250
                )
                // The dialog is reached only inside the DisplaySettings branch, so it never shows
                // for other states even when showDialog is true.
                if (showDialog.value) {
                    SettingsDialog.show(showDialog, viewModel, composer, 70)
                }
            }
            composer.H()
            val platformInfo = q1_2.a_5
            val buttonModifier = a2.b_2.Q0(r0.j_2(topStart, false), 16.0f)
            // Remembers the click handler while the navigator stays the same
            composer.t(1157296644)
            val navigatorChanged = composer.I(navigator)
            var onClick = composer.u()
            // A new BackClickHandler is built and stored through composer.o only when composer.I
            // reports a different navigator or the slot still holds f1.g_2.a_2.a; otherwise the
            // stored handler is reused.
            if (navigatorChanged || onClick == f1.g_2.a_2.a) {
                onClick = BackClickHandler(navigator)
                composer.o(onClick)
            }
            composer.H()
            @Suppress("UNCHECKED_CAST")
            NavigationButton.show(0, 0, composer, buttonModifier, onClick as () -> Unit)
            val bottomCenter = q1.a_2.a_3.h
            // The top bar is aligned with bottomCenter and is the last element drawn before
            // aa.n_2.d(composer).
            TopBar.render(
                topBar,
                a2.c_2.L(r0.j_2(bottomCenter, false)),
                null,
                composer,
                8,
                4
            )
            aa.n_2.d(composer)
        }

        return Unit
    }
}
