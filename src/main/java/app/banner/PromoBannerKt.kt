package app.banner

import androidx.appcompat.widget.p_2
import androidx.compose.ui.platform.b1_2
import androidx.compose.ui.platform.q1_2
import androidx.fragment.app.r0_2

import b1.j5_2
import b1.q6_2
import b1.v6_2

import f1.d0_2

import o0.u_2

import r0.r1_2
import r0.s_2

import r2.x_2

import w2.t_2

import theme.AppColors

fun PromoBanner(
    title: String,
    subtitle: String?,
    buttonText: String,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: q1.h_2?,
    composer: f1.g_2,
    changed: Int,
    defaults: Int
) {
    var changedFlags = changed
    val composerImpl = composer.i(-545879964)
    // A defaulted parameter is marked unchanged. A zero slot means the caller gave no change
    // information, so the value is compared against the stored one.
    if ((defaults and 1) != 0) {
        changedFlags = changed or 6
    } else if ((changed and 0xe) == 0) {
        changedFlags = (if (composerImpl.I(title)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        changedFlags = changedFlags or 0x30
    } else if ((changed and 0x70) == 0) {
        changedFlags = changedFlags or (if (composerImpl.I(subtitle)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        changedFlags = changedFlags or 0x180
    } else if ((changed and 0x380) == 0) {
        changedFlags = changedFlags or (if (composerImpl.I(buttonText)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        changedFlags = changedFlags or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        changedFlags = changedFlags or (if (composerImpl.I(imageUrl)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        changedFlags = changedFlags or 0x6000
    } else if ((0xe000 and changed) == 0) {
        changedFlags = changedFlags or (if (composerImpl.I(onClick)) 16384 else 8192)
    }
    val modifierDefaulted = defaults and 0x20
    var actualModifier: q1.h_2?
    if (modifierDefaulted != 0) {
        changedFlags = changedFlags or 0x30000
        actualModifier = modifier
    } else if ((0x70000 and changed) == 0) {
        actualModifier = modifier
        changedFlags = changedFlags or (if (composerImpl.I(modifier)) 131072 else 65536)
    } else {
        actualModifier = modifier
    }
    // Skip the whole body when nothing relevant has changed.
    if ((0x5b6db and changedFlags) == 74898 && composerImpl.j()) {
        composerImpl.B()
    } else {
        if (modifierDefaulted != 0) {
            // The default modifier is only applied inside the non-skipped branch, so a skipped
            // pass keeps whatever the caller passed.
            actualModifier = q1.h_2.a_2.c
        }
        d0_2.a_5
        composerImpl.t(1157296644)
        val imageChanged = composerImpl.I(imageUrl)
        var imageModel = composerImpl.c0()
        // The image model is remembered and keyed on imageUrl. It is recomputed only when the URL
        // changes or nothing is stored yet, so a null or empty URL always maps to the drawable id.
        if (imageChanged || imageModel === f1.g_2.a_2.a) {
            // Fall back to a bundled drawable when no image URL is given.
            imageModel = if (!imageUrl.isNullOrEmpty()) imageUrl else 2131231244
            composerImpl.G0(imageModel)
        }
        composerImpl.S(false)
        // A modifier that is not defaulted must be non-null here, or this throws.
        val fillModifier = r1_2.g(actualModifier!!)
        composerImpl.t(733328855)
        val topStart = q1.a_2.a_3.a
        val boxPolicy = r0.k_2.c(topStart, false, composerImpl)
        composerImpl.t(-1323940314)
        val densityLocal = b1_2.e_4
        val density = composerImpl.C(densityLocal)
        val layoutDirectionLocal = b1_2.k_3
        val layoutDirection = composerImpl.C(layoutDirectionLocal)
        val viewConfigurationLocal = b1_2.o_3
        val viewConfiguration = composerImpl.C(viewConfigurationLocal)
        val nodeFactory = l2.f_2.a_2.b_4
        val boxContent = ag.c_2.O(fillModifier)
        if (composerImpl.a !is f1.d_2) {
            a2.c_2.D()
        }
        composerImpl.z()
        // While inserting, a new layout node is created. Otherwise the existing node is reused.
        if (composerImpl.L) {
            composerImpl.y(nodeFactory)
        } else {
            composerImpl.n()
        }
        composerImpl.x = false
        val setMeasurePolicy = l2.f_2.a_2.e_4
        j5_2.j0(composerImpl, boxPolicy, setMeasurePolicy)
        val setDensity = l2.f_2.a_2.d_4
        j5_2.j0(composerImpl, density, setDensity)
        val setLayoutDirection = l2.f_2.a_2.f
        j5_2.j0(composerImpl, layoutDirection, setLayoutDirection)
        val setViewConfiguration = l2.f_2.a_2.g
        com.applovin.mediation.adapters.a_2.i(
            0, boxContent, aa.k_2.j(composerImpl, viewConfiguration, setViewConfiguration, composerImpl),
            composerImpl, 2058660585, -2137368960
        )
        val companion = q1.h_2.a_2.c
        val innerModifier = r1_2.f(r1_2.n(companion, null, 3))
        composerImpl.t(733328855)
        val innerPolicy = r0.k_2.c(topStart, false, composerImpl)
        composerImpl.t(-1323940314)
        val innerDensity = composerImpl.C(densityLocal)
        val innerLayoutDirection = composerImpl.C(layoutDirectionLocal)
        val innerViewConfiguration = composerImpl.C(viewConfigurationLocal)
        val innerContent = ag.c_2.O(innerModifier)
        if (composerImpl.a !is f1.d_2) {
            a2.c_2.D()
        }
        composerImpl.z()
        if (composerImpl.L) {
            composerImpl.y(nodeFactory)
        } else {
            composerImpl.n()
        }
        composerImpl.x = false
        com.applovin.mediation.adapters.a_2.i(
            0, innerContent,
            r0_2.h(
                composerImpl, innerPolicy, setMeasurePolicy, composerImpl, innerDensity, setDensity,
                composerImpl, innerLayoutDirection, setLayoutDirection, composerImpl, innerViewConfiguration,
                setViewConfiguration, composerImpl
            ),
            composerImpl, 2058660585, -2137368960
        )
        val contentScale = j2.f_2.a_2.a
        val backgroundBase = r1_2.g(companion)
        val backgroundAlignment = q1.a_2.a_3.e
        q1_2.a_5
        val alignedBackground = backgroundBase.V(r0.j_2(backgroundAlignment, true))
        val columnAlignment = q1.a_2.a_3.g
        q1_2.a_5
        val columnAlignedBackground = alignedBackground.V(r0.j_2(columnAlignment, false))
        // The inset is reused as the background's top offset and as the start padding of both
        // texts.
        val inset = 20f
        val backgroundModifier = a2.b_2.U0(columnAlignedBackground, 0.0f, inset, 0.0f, 0.0f, 13)
        val cornerRadius = 32f
        val clickableBackground = u_2.d(p_2.n(backgroundModifier, y0.f_2.b(cornerRadius)), onClick, 7)
        g6.n_2.a(
            2131230989, "Banner background", clickableBackground, null, null, null, contentScale, 0.0f, null, 0,
            composerImpl, 1572912, 952
        )
        val imageAlignment = q1.a_2.a_3.i
        q1_2.a_5
        val imageBoxData = r0.j_2(imageAlignment, false)
        companion.V(imageBoxData)
        g6.n_2.a(
            imageModel, "Banner image",
            r1_2.m(p_2.n(imageBoxData, y0.f_2.d(0.0f, 0.0f, cornerRadius, 0.0f, 11)), 195f), null, null, null,
            contentScale, 0.0f, null, 0, composerImpl, 1572920, 952
        )
        q1_2.a_5
        val columnBoxData = r0.j_2(columnAlignment, false)
        companion.V(columnBoxData)
        composerImpl.t(-483455358)
        val columnPolicy = s_2.a(r0.e_2.c, q1.a_2.a_3.m, composerImpl)
        composerImpl.t(-1323940314)
        val columnDensity = composerImpl.C(densityLocal)
        val columnLayoutDirection = composerImpl.C(layoutDirectionLocal)
        val columnViewConfiguration = composerImpl.C(viewConfigurationLocal)
        val columnContent = ag.c_2.O(columnBoxData)
        if (composerImpl.a !is f1.d_2) {
            a2.c_2.D()
        }
        composerImpl.z()
        if (composerImpl.L) {
            composerImpl.y(nodeFactory)
        } else {
            composerImpl.n()
        }
        composerImpl.x = false
        com.applovin.mediation.adapters.a_2.i(
            0, columnContent,
            r0_2.h(
                composerImpl, columnPolicy, setMeasurePolicy, composerImpl, columnDensity, setDensity,
                composerImpl, columnLayoutDirection, setLayoutDirection, composerImpl, columnViewConfiguration,
                setViewConfiguration, composerImpl
            ),
            composerImpl, 2058660585, -1163856341
        )
        p_2.e(r1_2.h(companion, 16f), composerImpl, 6)
        d0_2.a_5
        val typographyLocal = v6_2.a_5
        val titleStyle = x_2.a(
            composerImpl.C(typographyLocal).e, 0L, a2.b_2.x0(28), null, null, null, null, 262141
        )
        val fontWeight = w2.x_2.l
        val textColor = AppColors.Text
        val titleModifier = a2.b_2.U0(companion, inset, 0.0f, 0.0f, 0.0f, 14)
        val fontStyle = t_2(0)
        // Only title's own slot is forwarded so the text can skip when the title is unchanged.
        q6_2.c(
            title, titleModifier, textColor, 0L, fontStyle, fontWeight, null, 0L, null, null, 0L, 0, false, 0,
            null, titleStyle, composerImpl, (changedFlags and 0xe) or 0x30030, 0, 32712
        )
        // The conditional subtitle sits in its own group so that its presence or absence does not
        // shift the slots of later calls.
        composerImpl.t(-641854963)
        if (subtitle != null) {
            p_2.e(r1_2.h(companion, 4f), composerImpl, 6)
            val subtitleStyle = composerImpl.C(typographyLocal).j
            q6_2.c(
                subtitle, a2.b_2.U0(companion, inset, 0.0f, 0.0f, 0.0f, 14), textColor, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, null, subtitleStyle, composerImpl, 48, 0, 32760
            )
        }
        composerImpl.S(false)
        // The onClick slot is moved from bits 13-15 down to bits 1-3 to match BannerButton's first
        // parameter. buttonText keeps its 0x380 slot, and 0x30 marks the modifier argument as
        // unchanged.
        BannerButton(
            onClick, a2.b_2.Q0(companion, 6f), buttonText, composerImpl,
            ((changedFlags shr 12) and 0xe) or 0x30 or (changedFlags and 0x380), 0
        )
        // These calls close the column, the inner box and the outer box in the reverse of the
        // order they were opened. Every t(...) above needs a matching end, or the slot table
        // becomes unbalanced.
        a1.x_2.h(composerImpl, false, false, true, false)
        a1.x_2.h(composerImpl, false, false, false, true)
        a1.x_2.h(composerImpl, false, false, false, false)
        composerImpl.S(true)
        composerImpl.S(false)
        composerImpl.S(false)
    }
    val scope = composerImpl.V()
    if (scope != null) {
        // Recomposition re-invokes this function with bit 0 set to force it to run. It passes the
        // original defaults so defaulted parameters are resolved again.
        scope.d = { nextComposer: f1.g_2, _: Int ->
            PromoBanner(
                title, subtitle, buttonText, imageUrl, onClick, actualModifier, nextComposer, changed or 1,
                defaults
            )
            Unit
        }
    }
}
