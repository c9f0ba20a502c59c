/*
 * Draws the collage screen's pieces: an image tile per section, a placeholder tile, a row with a
 * label, badge and checked control, and a rounded surface that hosts CollageContentBlock. The two
 * tile functions and selectionRow fold each parameter's change state into a dirty bit set. Each
 * skips its body when the masked bits equal the all-unchanged pattern and restartComposer.j()
 * returns true, and otherwise emits its layout nodes. Every function ends by setting a lambda on
 * the scope returned by V() that calls the same function again with changed or 1. Selected tiles
 * get the border built by collagePadding.
 */
package carousel.content

import android.net.Uri

import androidx.compose.ui.platform.b1_2
import androidx.compose.ui.platform.r2_2
import androidx.fragment.app.r0_2

import b1.j5_2
import b1.k5_2
import b1.q6_2

import components.selectionBadge

import o0.o1_2

import r0.j1_2
import r0.x0_2

import revive.app.feature.home.domain.model.FeedCollectionItem

import theme.AppColors

fun collageSectionItem(
    collageSection: CollageSection,
    index: Int,
    size: Float,
    onItemClicked: (CollageSection) -> Unit,
    composer: f1.g_2,
    changed: Int
) {
    // dirty gains one 3-bit slot per parameter: collageSection in 0xe, index in 0x70, size in
    // 0x380 and onItemClicked in 0x1c00. A slot is only filled here when the caller left it zero.
    var dirty = changed
    val restartComposer = composer.i(1294213786)
    if ((changed and 0xe) == 0) {
        // The slot gets 4 when restartComposer.I(collageSection) returns true and 2 otherwise; the
        // d and b checks below fill the Int and Float slots the same way.
        dirty = (if (restartComposer.I(collageSection)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.d(index)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.b(size)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (restartComposer.I(onItemClicked)) 2048 else 1024)
    }
    // 0x16db keeps bit 0 plus the low and high bit of each slot, and 1170 is 2+16+128+1024, the
    // four false values. If I(collageSection) is true, slot 0 holds 4 and the masked value is
    // 1168, so the body runs. The restart lambda passes changed or 1, which makes the masked value
    // odd, so a restarted call never skips here.
    if ((dirty and 0x16db) == 1170 && restartComposer.j()) {
        restartComposer.B()
    } else {
        val modifierCompanion = q1.h_2.a_2.c
        // The sized base gets the collagePadding border only when the section is selected, and
        // o0.u_2.d receives a lambda that hands this same collageSection back to onItemClicked.
        val sizeModifier = o0.u_2.d(
            r1_2.h(r1_2.g(modifierCompanion), size)
                .V(if (collageSection.isSelected) collagePadding(index) else modifierCompanion),
            { onItemClicked(collageSection) },
            7
        )
        // Box node holding the section image
        restartComposer.t(733328855)
        val measurePolicy = r0.k_2.c(q1.a_2.a_3.a, false, restartComposer)
        restartComposer.t(-1323940314)
        val density = restartComposer.C(b1_2.e_4) as f3.b_2
        val layoutDirection = restartComposer.C(b1_2.k_3) as f3.j_2
        val viewConfiguration = restartComposer.C(b1_2.o_3) as r2_2
        val nodeFactory = l2.f_2.a_2.b_4
        val skippableContent = ag.c_2.O(sizeModifier)
        // Node emission only goes on when restartComposer.a is an f1.d_2; any other value calls
        // a2.c_2.D() and throws a NullPointerException.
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
        j5_2.j0(restartComposer, measurePolicy, l2.f_2.a_2.e_4)
        j5_2.j0(restartComposer, density, l2.f_2.a_2.d_4)
        j5_2.j0(restartComposer, layoutDirection, l2.f_2.a_2.f)
        com.applovin.mediation.adapters.a_2.i(
            0,
            skippableContent,
            aa.k_2.j(restartComposer, viewConfiguration, l2.f_2.a_2.g, restartComposer),
            restartComposer,
            2058660585,
            -2137368960
        )
        // uri is null when the section has no imageContent; it is still passed to g6.n_2.a, so
        // such a section is not skipped.
        val uri = collageSection.imageContent?.uri
        val contentScale = j2.f_2.a_2.d
        val imageModifier = r1_2.g(modifierCompanion)
        val alignment = q1.a_2.a_3.e
        g6.n_2.a(
            uri, "Collage image", imageModifier.V(r0.j_2(alignment, false)), null, null, null, contentScale,
            0.0f, null, 0, restartComposer, 1572920, 952
        )
        a1.x_2.h(restartComposer, false, false, true, false)
        restartComposer.S(false)
    }
    // V() may return null, and then no restart lambda is installed.
    val scope = restartComposer.V()
    if (scope != null) {
        scope.d = { nextComposer: f1.g_2, _: Int ->
            collageSectionItem(collageSection, index, size, onItemClicked, nextComposer, changed or 1)
        }
    }
}

fun placeholderItem(
    placeholder: CollageSection,
    index: Int,
    size: Float,
    onItemClicked: (CollageSection) -> Unit,
    composer: f1.g_2,
    changed: Int
) {
    // Uses the same slot layout and skip test as collageSectionItem, with placeholder in slot 0
    // and skipping when the masked value equals 1170.
    var dirty = changed
    val restartComposer = composer.i(1330066882)
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.I(placeholder)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.d(index)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.b(size)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (restartComposer.I(onItemClicked)) 2048 else 1024)
    }
    if ((dirty and 0x16db) == 1170 && restartComposer.j()) {
        restartComposer.B()
    } else {
        val modifierCompanion: q1.h_2 = q1.h_2.a_2.c
        // As for a real section, the border is added only when placeholder.isSelected, and the
        // click lambda passes the placeholder itself to onItemClicked.
        val sizeModifier = o0.u_2.d(
            r1_2.h(r1_2.g(modifierCompanion), size)
                .V(if (placeholder.isSelected) collagePadding(index) else modifierCompanion),
            { onItemClicked(placeholder) },
            7
        )
        // Box node holding the placeholder image
        restartComposer.t(733328855)
        val measurePolicy = r0.k_2.c(q1.a_2.a_3.a, false, restartComposer)
        restartComposer.t(-1323940314)
        val density = restartComposer.C(b1_2.e_4) as f3.b_2
        val layoutDirection = restartComposer.C(b1_2.k_3) as f3.j_2
        val viewConfiguration = restartComposer.C(b1_2.o_3) as r2_2
        val nodeFactory = l2.f_2.a_2.b_4
        val skippableContent = ag.c_2.O(sizeModifier)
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
        j5_2.j0(restartComposer, measurePolicy, l2.f_2.a_2.e_4)
        j5_2.j0(restartComposer, density, l2.f_2.a_2.d_4)
        j5_2.j0(restartComposer, layoutDirection, l2.f_2.a_2.f)
        com.applovin.mediation.adapters.a_2.i(
            0,
            skippableContent,
            aa.k_2.j(restartComposer, viewConfiguration, l2.f_2.a_2.g, restartComposer),
            restartComposer,
            2058660585,
            -2137368960
        )
        // The image comes from a fixed resource id through a2.b_2.V0, so placeholder.imageContent
        // is never read.
        val painter = a2.b_2.V0(2131231216, restartComposer)
        val alignment = q1.a_2.a_3.e
        o1_2.a(painter, "Photo album image", r0.j_2(alignment, false), null, null, 0.0f, null, restartComposer, 56, 120)
        a1.x_2.h(restartComposer, false, false, true, false)
        restartComposer.S(false)
    }
    val scope = restartComposer.V()
    if (scope != null) {
        scope.d = { nextComposer: f1.g_2, _: Int ->
            placeholderItem(placeholder, index, size, onItemClicked, nextComposer, changed or 1)
        }
    }
}

fun selectionRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: q1.h_2?,
    composer: f1.g_2,
    changed: Int,
    defaults: Int
) {
    // defaults marks parameters the caller omitted: 1 for checked, 2 for onCheckedChange and 4 for
    // modifier. An omitted parameter's slot is forced to 6, 0x30 or 0x180, whose masked low bit is
    // set, so it counts as unchanged.
    var dirty = changed
    val restartComposer = composer.i(1569935896)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.a(checked)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.I(onCheckedChange)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    var rowModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.I(modifier)) 256 else 128)
    }
    // With three slots, the mask is 0x2db and the target is 146 (2+16+128). For example, defaults
    // = 7 and changed = 0 give dirty = 6|0x30|0x180 = 438, and 438 and 0x2db = 146, so the body is
    // skipped when j() returns true.
    if ((dirty and 0x2db) == 146 && restartComposer.j()) {
        restartComposer.B()
    } else {
        // The modifier default is applied only when the body runs; on the skip path rowModifier
        // keeps the passed value, which may be null.
        if (modifierDefault != 0) {
            rowModifier = q1.h_2.a_2.c
        }
        val paddedModifier = a2.b_2.S0(rowModifier, 16f, 0.0f, 2)
        val centerAlignment = q1.a_2.a_3.k
        // Outer row
        restartComposer.t(693286680)
        val horizontalArrangement = r0.e_2.a
        val rowMeasurePolicy = j1_2.a(horizontalArrangement, centerAlignment, restartComposer)
        restartComposer.t(-1323940314)
        val localDensity = b1_2.e_4
        val density = restartComposer.C(localDensity) as f3.b_2
        val localLayoutDirection = b1_2.k_3
        val layoutDirection = restartComposer.C(localLayoutDirection) as f3.j_2
        val localViewConfiguration = b1_2.o_3
        val viewConfiguration = restartComposer.C(localViewConfiguration) as r2_2
        val nodeFactory = l2.f_2.a_2.b_4
        val skippableContent = ag.c_2.O(paddedModifier)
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
        val setMeasurePolicy = l2.f_2.a_2.e_4
        j5_2.j0(restartComposer, rowMeasurePolicy, setMeasurePolicy)
        val setDensity = l2.f_2.a_2.d_4
        j5_2.j0(restartComposer, density, setDensity)
        val setLayoutDirection = l2.f_2.a_2.f
        j5_2.j0(restartComposer, layoutDirection, setLayoutDirection)
        val setViewConfiguration = l2.f_2.a_2.g
        com.applovin.mediation.adapters.a_2.i(
            0,
            skippableContent,
            aa.k_2.j(restartComposer, viewConfiguration, setViewConfiguration, restartComposer),
            restartComposer,
            2058660585,
            -678309503
        )
        // Inner row with the label and the badge
        restartComposer.t(693286680)
        // The inner row reuses horizontalArrangement, nodeFactory and the setters, but aligns with
        // labelAlignment and starts from the bare q1.h_2.a_2.c modifier.
        val modifierCompanion = q1.h_2.a_2.c
        val labelAlignment = q1.a_2.a_3.j
        val labelMeasurePolicy = j1_2.a(horizontalArrangement, labelAlignment, restartComposer)
        restartComposer.t(-1323940314)
        val labelDensity = restartComposer.C(localDensity) as f3.b_2
        val labelLayoutDirection = restartComposer.C(localLayoutDirection) as f3.j_2
        val labelViewConfiguration = restartComposer.C(localViewConfiguration) as r2_2
        val labelContent = ag.c_2.O(modifierCompanion)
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
            0,
            labelContent,
            r0_2.h(
                restartComposer, labelMeasurePolicy, setMeasurePolicy, restartComposer, labelDensity, setDensity,
                restartComposer, labelLayoutDirection, setLayoutDirection, restartComposer, labelViewConfiguration,
                setViewConfiguration, restartComposer
            ),
            restartComposer,
            2058660585,
            -678309503
        )
        q6_2.c(
            do_.a_2.q(2131952242, restartComposer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            null, null, restartComposer, 0, 0, 65534
        )
        val badgeModifier = r1_2.k(a2.b_2.U0(modifierCompanion, 1f, 4f, 0.0f, 0.0f, 12), 24f, 8f)
        selectionBadge(badgeModifier.V(r0.x1_2(labelAlignment)), restartComposer, 0, 0)
        restartComposer.S(false)
        restartComposer.S(false)
        restartComposer.S(true)
        restartComposer.S(false)
        restartComposer.S(false)
        require(1.0f > 0.0) { "invalid weight 1.0; must be greater than zero" }
        val weightModifier = x0_2(true)
        modifierCompanion.V(weightModifier)
        androidx.appcompat.widget.p_2.e(weightModifier, restartComposer, 0)
        // Remembered wrapper around onCheckedChange
        restartComposer.t(1157296644)
        val callbackChanged = restartComposer.I(onCheckedChange)
        var callback: Any? = restartComposer.c0()
        // A new wrapper is built and stored with G0 only when I(onCheckedChange) returns true or
        // c0() returned f1.g_2.a_2.a; otherwise the value from c0() is reused.
        if (callbackChanged || callback == f1.g_2.a_2.a) {
            callback = { isChecked: Boolean -> onCheckedChange(isChecked) }
            restartComposer.G0(callback)
        }
        restartComposer.S(false)
        @Suppress("UNCHECKED_CAST")
        val onChange = callback as (Boolean) -> Unit
        val trackColor = ak.f_2.h(4280702719L)
        // Only the checked slot of dirty (dirty and 0xe) is passed on, along with colors built
        // from AppColors.checkedThumb, trackColor and AppColors.uncheckedThumb.
        k5_2.a(
            checked, onChange, null, false, null,
            j5_2.I(AppColors.checkedThumb, trackColor, AppColors.uncheckedThumb, restartComposer, 1012),
            restartComposer, dirty and 0xe, 28
        )
        a1.x_2.h(restartComposer, false, false, true, false)
        restartComposer.S(false)
    }
    val scope = restartComposer.V()
    if (scope != null) {
        // rowModifier is captured as it stands after the body, so a restart gets the defaulted
        // modifier if the body ran and the caller's value if it skipped. defaults is passed
        // unchanged, so bit 4 still re-applies the default.
        val restartModifier = rowModifier
        scope.d = { nextComposer: f1.g_2, _: Int ->
            selectionRow(checked, onCheckedChange, restartModifier, nextComposer, changed or 1, defaults)
        }
    }
}

fun collageContent(
    content: List<CollageSection>,
    motion: FeedCollectionItem.Motion,
    onItemClicked: (CollageSection) -> Unit,
    onMotionClicked: (FeedCollectionItem) -> Unit,
    height: Float,
    modifier: q1.h_2?,
    uri: Uri?,
    composer: f1.g_2,
    changed: Int,
    defaults: Int
) {
    val restartComposer = composer.i(-1417171495)
    // Bit 0x20 of defaults means modifier was omitted and 0x40 means uri was. For example,
    // defaults = 0x60 gives the q1.h_2.a_2.c modifier and a null selectedUri. No dirty bits are
    // computed here, so this body always runs.
    val surfaceModifier = if ((defaults and 0x20) != 0) {
        q1.h_2.a_2.c
    } else {
        modifier
    }
    val selectedUri = if ((defaults and 0x40) != 0) null else uri
    val gridState = a3.d_2.V(restartComposer)
    // The modifier is the sixth parameter, so its slot sits in bits 16-18 of changed (0x70000).
    // Shifting right by 15 and masking with 0xe moves it to bits 1-3, and 0x180000 is then or-ed
    // in.
    ak.f_2.d(
        surfaceModifier,
        y0.f_2.b(24f),
        0L,
        0L,
        0.0f,
        androidx.appcompat.widget.p_2.q(restartComposer, 1767943356, { surfaceComposer: f1.g_2, surfaceChanged: Int ->
            if ((surfaceChanged and 0xb) == 2 && surfaceComposer.j()) {
                // Reached when surfaceChanged and 0xb equals 2 and surfaceComposer.j() returns
                // true; otherwise CollageContentBlock is laid out at the given height.
                surfaceComposer.B()
            } else {
                val contentModifier = r1_2.h(q1.h_2.a_2.c, height)
                r0.p_2.a(
                    contentModifier, null, false,
                    androidx.appcompat.widget.p_2.q(
                        surfaceComposer, -1610063214,
                        CollageContentBlock(
                            height, changed, selectedUri, gridState, content, onItemClicked, onMotionClicked, motion
                        )
                    ),
                    surfaceComposer, 3072, 6
                )
            }
        }),
        restartComposer,
        ((changed shr 15) and 0xe) or 0x180000,
        60
    )
    val scope = restartComposer.V()
    if (scope != null) {
        // The restart passes the resolved modifier and selectedUri with the same defaults, so the
        // defaulted values are derived the same way on the next call.
        val restartModifier = surfaceModifier
        scope.d = { nextComposer: f1.g_2, _: Int ->
            collageContent(
                content, motion, onItemClicked, onMotionClicked, height, restartModifier, selectedUri, nextComposer,
                changed or 1, defaults
            )
        }
    }
}

/**
 * Border around a selected section; the corner radii depend on whether it is the first section.
 */
fun collagePadding(index: Int): q1.h_2 {
    val modifierCompanion = q1.h_2.a_2.c
    val border = ak.f_2.c(AppColors.selectionBorder, 2f)
    // Index 0 gets 24f in the first and last arguments of y0.f_2.c; every other index, negatives
    // included, gets 24f in the middle two. Both shapes use a 2f border in
    // AppColors.selectionBorder.
    val shape = if (index == 0) {
        y0.f_2.c(24f, 0f, 0f, 24f)
    } else {
        y0.f_2.c(0f, 24f, 24f, 0f)
    }
    return a2.c_2.p(modifierCompanion, border, shape)
}
