/*
 * Renders one list entry as a padded, circular-backed icon button for the section at the given
 * index, whose click reports that section to the callback. The click lambda lives in a replaceable
 * composer group, so the button gets the same lambda instance until its inputs change.
 */
package app.ui.localelist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope

import androidx.compose.foundation.shape.CircleShape

import app.settings.sections.SettingsSection

import app.theme.AppColors

import androidx.compose.material.IconButton
import androidx.compose.material.Icon

import androidx.compose.ui.Modifier

import androidx.compose.foundation.layout.size

import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The index must lie within items, since an out-of-range index throws from the list lookup. The
 * item scope and the incoming change flags are not used.
 */
internal fun LocaleRowItems(
    items: List<SettingsSection>,
    onClick: (SettingsSection) -> Unit,
): (LazyItemScope, Int, Composer, Int) -> Unit =
    { _, index, composer, _ ->
        val item = items[index]

        // Click handler is kept across recompositions while onClick and item stay the same
        composer.startReplaceableGroup(511388516)
        val changed = composer.changed(onClick) or composer.changed(item)
        var clickHandler = composer.rememberedValue()
        if (changed || clickHandler == Composer.Empty) {
            // On first composition the remembered slot holds Composer.Empty, so the handler is
            // always created then.
            clickHandler = { onClick(item) }
            composer.updateRememberedValue(clickHandler)
        }
        composer.endReplaceableGroup()

        // The button and its icon run in the row's composer, as the lowered calls did.
        composableLambda(composer, -902743054, true, @Composable {
        IconButton(
            clickHandler as () -> Unit,
            Modifier.padding(horizontal = 8.dp).size(48.dp).background(AppColors.itemBackground, CircleShape),
        ) {
                // item.order is used as the drawable resource id and item.code as the string
                // resource for the content description. Color.Unspecified leaves the drawable's
                // own colors untinted.
                Icon(
                    painterResource(item.order),
                    stringResource(item.code),
                    tint = Color.Unspecified,
                )
            }
        }).invoke(composer, 0)
    }
