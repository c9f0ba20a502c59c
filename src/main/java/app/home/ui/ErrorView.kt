package app.home.ui

import androidx.appcompat.widget.p_2
import androidx.compose.ui.platform.b1_2
import androidx.compose.ui.platform.r2_2
import androidx.fragment.app.r0_2
import b1.j5_2
import b1.m1_2
import b1.q6_2
import b1.u6_2
import b1.v6_2
import r0.a0_2
import r0.r1_2
import r0.s_2
import theme.AppColors

fun ErrorView(
    title: String?,
    message: String?,
    onRetry: (() -> Unit)?,
    composer: f1.g_2,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val restartComposer = composer.i(-1911764375)
    // Bits 1, 2 and 4 of defaults mark title, message and onRetry as omitted. An omitted one sets
    // its dirty slot to 6, 0x30 or 0x180 without calling I().
    val titleDefault = defaults and 1
    var resolvedTitle = title
    if (titleDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        // Otherwise I() compares the value: 4 when changed, 2 when not. Message and onRetry do the
        // same with 32/16 and 256/128.
        dirty = (if (restartComposer.I(title)) 4 else 2) or changed
    }
    val messageDefault = defaults and 2
    var resolvedMessage = message
    if (messageDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.I(message)) 32 else 16)
    }
    val retryDefault = defaults and 4
    var resolvedRetry = onRetry
    if (retryDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.I(onRetry)) 256 else 128)
    }

    // Skips only at 146 = 2 + 16 + 128 under mask 0x2db. That means all three arguments are
    // unchanged, bit 0x1 is clear, and j() agrees.
    if ((dirty and 0x2db) == 146 && restartComposer.j()) {
        restartComposer.B()
    } else {
        // Defaults replace the arguments only when rendering. The restart call passes the same
        // defaults, so they are substituted again.
        if (titleDefault != 0) {
            resolvedTitle = "An error occurred during data fetching"
        }
        if (messageDefault != 0) {
            resolvedMessage = "Check your internet connection and try again"
        }
        if (retryDefault != 0) {
            resolvedRetry = NoOpAction
        }
        val modifier = q1.h_2.a_2.c
        val backgroundModifier = p_2.j(r1_2.f(modifier), AppColors.background)

        // Outer box
        restartComposer.t(733328855)
        val boxPolicy = r0.k_2.c(q1.a_2.a_3.a, false, restartComposer)
        restartComposer.t(-1323940314)
        val localDensity = b1_2.e_4
        val density = restartComposer.C(localDensity) as f3.b_2
        val localLayoutDirection = b1_2.k_3
        val layoutDirection = restartComposer.C(localLayoutDirection) as f3.j_2
        val localViewConfiguration = b1_2.o_3
        val viewConfiguration = restartComposer.C(localViewConfiguration) as r2_2
        val nodeFactory = l2.f_2.a_2.b_4
        val boxContent = ag.c_2.O(backgroundModifier)
        // If D() returns, the NullPointerException still stops here before any node is created.
        if (restartComposer.a !is f1.d_2) {
            // Reports an invalid applier
            a2.c_2.D()
            throw NullPointerException()
        }
        restartComposer.z()
        // L picks creating a node with nodeFactory over n(). The setters below run on both paths.
        if (restartComposer.L) {
            restartComposer.y(nodeFactory)
        } else {
            restartComposer.n()
        }
        restartComposer.x = false
        val setMeasurePolicy = l2.f_2.a_2.e_4
        // Measure policy, density, layout direction and view configuration are applied in this
        // order. The column repeats the same order with its own values.
        j5_2.j0(restartComposer, boxPolicy, setMeasurePolicy)
        val setDensity = l2.f_2.a_2.d_4
        j5_2.j0(restartComposer, density, setDensity)
        val setLayoutDirection = l2.f_2.a_2.f
        j5_2.j0(restartComposer, layoutDirection, setLayoutDirection)
        val setViewConfiguration = l2.f_2.a_2.g
        com.applovin.mediation.adapters.a_2.i(
            0, boxContent,
            aa.k_2.j(restartComposer, viewConfiguration, setViewConfiguration, restartComposer),
            restartComposer, 2058660585, -2137368960
        )

        // Centered column
        val center = q1.a_2.a_3.e
        val columnModifier = a2.b_2.S0(r0.j_2(center, false), 56f, 0.0f, 2)
        restartComposer.t(-483455358)
        val columnPolicy = s_2.a(r0.e_2.c, q1.a_2.a_3.m, restartComposer)
        restartComposer.t(-1323940314)
        // The column reads the same locals again and reuses the box's setters and nodeFactory.
        val columnDensity = restartComposer.C(localDensity) as f3.b_2
        val columnLayoutDirection = restartComposer.C(localLayoutDirection) as f3.j_2
        val columnViewConfiguration = restartComposer.C(localViewConfiguration) as r2_2
        val columnContent = ag.c_2.O(columnModifier)
        if (restartComposer.a !is f1.d_2) {
            a2.c_2.D()
            throw NullPointerException()
        }
        restartComposer.z()
        if (restartComposer.L) {
            restartComposer.y(nodeFactory)
        } else {
            restartComposer.n()
        }
        restartComposer.x = false
        com.applovin.mediation.adapters.a_2.i(
            0, columnContent,
            r0_2.h(
                restartComposer, columnPolicy, setMeasurePolicy, restartComposer, columnDensity, setDensity,
                restartComposer, columnLayoutDirection, setLayoutDirection, restartComposer,
                columnViewConfiguration, setViewConfiguration, restartComposer
            ),
            restartComposer, 2058660585, -1163856341
        )

        val centerHorizontally = q1.a_2.a_3.n
        val imageModifier = a2.b_2.Q0(a0_2(centerHorizontally), 8f)
        m1_2.a(
            a2.b_2.V0(2131231176, restartComposer),
            "Error image, something went wrong when data downloading",
            imageModifier,
            0L,
            restartComposer,
            56,
            8
        )

        val spacing = 16f
        val titleModifier = a2.b_2.S0(a0_2(centerHorizontally), 0.0f, spacing, 1)
        val localTypography = v6_2.a_5
        val titleStyle = (restartComposer.C(localTypography) as u6_2).i
        // The title's bits 0xe pass through unchanged. For example, dirty 4 gives 0x30184.
        q6_2.c(
            resolvedTitle, titleModifier, v1.s_2.d, 0L, null, w2.x_2.l, null, 0L, null, c3.h_2(3), 0L, 0, false,
            0, null, titleStyle, restartComposer, dirty and 0xe or 0x30180, 0, 32216
        )

        val messageModifier = a0_2(centerHorizontally)
        val messageStyle = (restartComposer.C(localTypography) as u6_2).i
        // Message bits 0x70 shift down 3 to 0xe. For example, 0x20 becomes 0x4.
        q6_2.c(
            resolvedMessage, messageModifier, AppColors.secondaryText, 0L, null, null, null, 0L, null, c3.h_2(3),
            0L, 0, false, 0, null, messageStyle, restartComposer, dirty shr 3 and 0xe, 0, 32248
        )

        // onRetry bits 0x380 shift down 6 to 0xe. For example, 0x100 becomes 0x4.
        b1.g_2.a(
            resolvedRetry,
            a2.b_2.R0(r1_2.g(modifier), 40f, spacing),
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            ButtonContentHolder.buttonContent,
            restartComposer,
            dirty shr 6 and 0xe or 0x30000030,
            508
        )
        // These four calls close what the box and column opened, column first. Changing the
        // nesting above needs matching changes here.
        a1.x_2.h(restartComposer, false, false, true, false)
        a1.x_2.h(restartComposer, false, false, false, true)
        restartComposer.S(false)
        restartComposer.S(false)
    }

    val updateScope = restartComposer.V()
    if (updateScope != null) {
        val finalTitle = resolvedTitle
        val finalMessage = resolvedMessage
        val finalRetry = resolvedRetry
        updateScope.d = { scopeComposer: f1.g_2, _: Int ->
            ErrorView(finalTitle, finalMessage, finalRetry, scopeComposer, changed or 1, defaults)
        }
    }
}
