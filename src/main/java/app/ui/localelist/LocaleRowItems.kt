package app.ui.localelist

import a2.b_2

import androidx.appcompat.widget.p_2

import app.settings.sections.SettingsSection

import app.theme.AppColors

import b1.l1_2
import b1.m1_2

import q1.h_2

import r0.r1_2

import v1.s_2

/**
 * Returns the row lambda for one index. The index must be below items.size, or items[index]
 * throws.
 */
internal fun LocaleRowItems(
    items: List<SettingsSection>,
    onClick: (SettingsSection) -> Unit,
): (s0.f_2, Int, f1.g_2, Int) -> Unit =
    { _, index, composer, _ ->
        val item = items[index]

        // Click handler is kept across recompositions while onClick and item stay the same
        composer.t(511388516)
        val changed = composer.I(onClick) or composer.I(item)
        var clickHandler = composer.u()
        if (changed || clickHandler == f1.g_2.a_2.a) {
            // The lambda captures item, so a changed item needs a new handler instead of the
            // cached one.
            clickHandler = { onClick(item) }
            composer.o(clickHandler)
        }
        composer.H()

        l1_2.a(
            clickHandler as () -> Unit,
            p_2.i(r1_2.j(b_2.S0(h_2.a_2.c, 8, 0f, 2), 48), AppColors.itemBackground, y0.f_2.a),
            false,
            null,
            p_2.q(composer, -902743054, { iconComposer: f1.g_2, _: Int ->
                m1_2.a(
                    b_2.V0(item.order, iconComposer),
                    do_.a_2.q(item.code2, iconComposer),
                    null,
                    s_2.h,
                    iconComposer,
                    3080,
                    4,
                )
            }),
            composer,
            24576,
            12,
        )
    }
