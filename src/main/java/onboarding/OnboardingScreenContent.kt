package onboarding

import android.content.Context
import androidx.appcompat.widget.p_2
import androidx.compose.ui.platform.b1_2
import androidx.compose.ui.platform.q1_2
import androidx.compose.ui.platform.r2_2
import b1.j5_2
import b1.q6_2
import b1.u6_2
import b1.v6_2
import f1.k2_2
import overlay.OverlayHost
import overlay.OverlayState
import r0.g2_2
import r0.r1_2
import r0.s_2
import r0.v_2
import r2.x_2
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.onboarding.presentation.OnboardingViewModel

/**
 * Screen body, called with a scope, the composer and a changed bitmask. The view model feeds the
 * button callbacks, and animationState drives the overlay that is drawn last.
 */
internal class OnboardingScreenContent(
    private val context: Context,
    private val analytics: ReviveAnalytics,
    private val viewModel: OnboardingViewModel,
    private val animationState: OverlayState
) : Function3<r0.m_2, f1.g_2, Int, Unit> {
    override fun invoke(
        scope: r0.m_2,
        composer: f1.g_2,
        changed: Int
    ) {
        // Emits nothing when changed masked with 0x51 gives 0x10 and composer.j() is true. For
        // example, 0x10 passes but 0x11 does not, because 0x11 and 0x51 is 0x11.
        if ((changed and 0x51) == 0x10 && composer.j()) {
            composer.B()
            return
        }
        val modifier = q1.h_2.a_2.c
        val rootModifier = q1.g_2.a(a2.c_2.X(modifier), q1_2.a_5, g2_2())

        // Root box holding the top button, the content column and the overlay host
        composer.t(733328855)
        val boxPolicy = r0.k_2.c(q1.a_2.a_3.a, false, composer)
        composer.t(-1323940314)
        val localDensity = b1_2.e_4
        val density = composer.C(localDensity) as f3.b_2
        val localLayoutDirection = b1_2.k_3
        val layoutDirection = composer.C(localLayoutDirection) as f3.j_2
        val localViewConfiguration = b1_2.o_3
        val viewConfiguration = composer.C(localViewConfiguration) as r2_2
        val constructor = l2.f_2.a_2.b_4
        val boxContent = ag.c_2.O(rootModifier)
        // Anything other than an f1.d_2 here aborts before the root node is made.
        if (composer.k() !is f1.d_2) {
            a2.c_2.D()
            throw NullPointerException()
        }
        composer.z()
        // constructor is used only on the f() path. The other path keeps the existing node and
        // only reapplies the setters below.
        if (composer.f()) {
            composer.y(constructor)
        } else {
            composer.n()
        }
        composer.A()
        // The measure policy, density, layout direction and view configuration setters are kept
        // here and reused unchanged for the column at 105-108.
        val setMeasurePolicy = l2.f_2.a_2.e_4
        j5_2.j0(composer, boxPolicy, setMeasurePolicy)
        val setDensity = l2.f_2.a_2.d_4
        j5_2.j0(composer, density, setDensity)
        val setLayoutDirection = l2.f_2.a_2.f
        j5_2.j0(composer, layoutDirection, setLayoutDirection)
        val setViewConfiguration = l2.f_2.a_2.g
        a4.d_2.f(
            0,
            boxContent,
            androidx.appcompat.widget.o_2.c(composer, viewConfiguration, setViewConfiguration, composer),
            composer,
            2058660585,
            -2137368960
        )
        val smallSpace = 8f
        val topButtonModifier = a2.b_2.Q0(modifier, smallSpace)
        val topEnd = q1.a_2.a_3.c
        // Aligned to the top end of the root box with 8 padding, so it is laid out outside the
        // column.
        ActionButton(0, 0, composer, topButtonModifier.V(r0.j_2(topEnd, false)), ActionButtonClick(viewModel))

        // Content column
        val columnModifier = r1_2.g(modifier)
        composer.t(-483455358)
        val columnPolicy = s_2.a(r0.e_2.c, q1.a_2.a_3.m, composer)
        composer.t(-1323940314)
        // Density, layout direction and view configuration are read again for the column rather
        // than taken from the box's values above.
        val columnDensity = composer.C(localDensity) as f3.b_2
        val columnLayoutDirection = composer.C(localLayoutDirection) as f3.j_2
        val columnViewConfiguration = composer.C(localViewConfiguration) as r2_2
        val columnContent = ag.c_2.O(columnModifier)
        if (composer.k() !is f1.d_2) {
            a2.c_2.D()
            throw NullPointerException()
        }
        composer.z()
        if (composer.f()) {
            composer.y(constructor)
        } else {
            composer.n()
        }
        composer.A()
        j5_2.j0(composer, columnPolicy, setMeasurePolicy)
        j5_2.j0(composer, columnDensity, setDensity)
        j5_2.j0(composer, columnLayoutDirection, setLayoutDirection)
        j5_2.j0(composer, columnViewConfiguration, setViewConfiguration)
        composer.c()
        a4.d_2.f(0, columnContent, k2_2(composer), composer, 2058660585, -1163856341)
        val column = v_2.a
        p_2.e(android.support.v4.media.a_2.l(modifier), composer, 0)
        val localTypography = v6_2.a_5
        val titleStyle = x_2.a(
            (composer.C(localTypography) as u6_2).d,
            0L,
            a2.b_2.x0(28),
            null,
            null,
            null,
            null,
            262141
        )
        val title = `do`.a_2.q(2131952113, composer)
        val mediumSpace = 16f
        // Only the title and the body text go through column.a; the spacer at 112 does not.
        val titleModifier = column.a(a2.b_2.S0(modifier, mediumSpace, 0.0f, 2))
        val textAlign = c3.h_2(3)
        q6_2.c(
            title, titleModifier, 0L, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, null,
            titleStyle, composer, 0, 0, 32252
        )
        p_2.e(r1_2.j(modifier, smallSpace), composer, 6)
        val bodyStyle = (composer.C(localTypography) as u6_2).g
        q6_2.c(
            `do`.a_2.q(2131952110, composer), j5_2.t(column.a(modifier), 0.5f), 0L, 0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, null, bodyStyle, composer, 0, 0, 32764
        )
        val largeSpace = 24f
        p_2.e(r1_2.j(modifier, largeSpace), composer, 6)
        val primaryClick = PrimaryAction(viewModel)
        val sidePadding = 48f
        // The primary button has a fixed height of 56. It shares the 48 side inset with the
        // footer, so both line up.
        b1.g_2.a(
            primaryClick,
            column.a(r1_2.g(r1_2.h(a2.b_2.S0(modifier, sidePadding, 0.0f, 2), 56f))),
            false, null, null, null, null, null, null,
            OnboardingSingletons.primaryButtonContent,
            composer,
            805306368,
            508
        )
        p_2.e(r1_2.j(modifier, largeSpace), composer, 6)
        // Each footer click receives analytics, context and the view model.
        FooterActions(
            0,
            0,
            composer,
            column.a(a2.b_2.S0(modifier, sidePadding, 0.0f, 2)),
            FirstFooterClick(analytics, context, viewModel),
            SecondFooterClick(analytics, context, viewModel)
        )
        p_2.e(r1_2.j(modifier, mediumSpace), composer, 6)
        // This closing sequence ends the column and then the root box. Keep it after the last
        // column child and before OverlayHost, so the host sits in the root box and not in the
        // column.
        composer.H()
        composer.H()
        composer.p()
        composer.H()
        composer.H()
        val bottomCenter = q1.a_2.a_3.h
        // Bottom-centred in the root box and placed after the column, so it draws over the
        // content.
        OverlayHost(animationState, r0.j_2(bottomCenter, false), null, composer, 8, 4)
        aa.n_2.d(composer)
    }
}
