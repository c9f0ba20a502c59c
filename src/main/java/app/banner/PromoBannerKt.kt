/*
 * Draws a promotional banner through an explicitly passed Composer. A rounded, clickable
 * background image fills the width, a second image sits at its bottom end, and a column holding
 * the title, an optional subtitle and a MicPermissionScreen button sits at its bottom start.
 * PromoBanner first packs each parameter's change state into a bit field and skips the body when
 * every slot reports unchanged and the composer is skipping. Otherwise it remembers the image
 * model keyed on imageUrl and lays out the content, then registers a restart lambda that calls
 * PromoBanner again with the same arguments.
 */
package app.banner

import androidx.compose.foundation.clickable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text

import androidx.compose.runtime.Composer

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.home.composeAt

import coil.compose.AsyncImage

import theme.AppColors
import revive.app.R

fun PromoBanner(
    title: String,
    subtitle: String?,
    buttonText: String,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // changedFlags holds three bits per parameter, in the order title, subtitle, buttonText,
    // imageUrl, onClick, modifier. A set defaults bit marks its slot as static. Otherwise, if the
    // caller left the slot empty, composer.changed fills it; for title that gives 4 when changed
    // and 2 when unchanged.
    var changedFlags = changed
    val composerImpl = composer.startRestartGroup(-545879964)
    if ((defaults and 1) != 0) {
        changedFlags = changed or 6
    } else if ((changed and 0xe) == 0) {
        changedFlags = (if (composerImpl.changed(title)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        changedFlags = changedFlags or 0x30
    } else if ((changed and 0x70) == 0) {
        changedFlags = changedFlags or (if (composerImpl.changed(subtitle)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        changedFlags = changedFlags or 0x180
    } else if ((changed and 0x380) == 0) {
        changedFlags = changedFlags or (if (composerImpl.changed(buttonText)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        changedFlags = changedFlags or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        changedFlags = changedFlags or (if (composerImpl.changed(imageUrl)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        changedFlags = changedFlags or 0x6000
    } else if ((0xe000 and changed) == 0) {
        changedFlags = changedFlags or (if (composerImpl.changed(onClick)) 16384 else 8192)
    }
    // Bit 0x20 of defaults means no modifier was given. The passed value is kept until the body
    // runs, where it is replaced by the empty Modifier.
    val modifierDefaulted = defaults and 0x20
    var actualModifier: Modifier?
    if (modifierDefaulted != 0) {
        changedFlags = changedFlags or 0x30000
        actualModifier = modifier
    } else if ((0x70000 and changed) == 0) {
        actualModifier = modifier
        changedFlags = changedFlags or (if (composerImpl.changed(modifier)) 131072 else 65536)
    } else {
        actualModifier = modifier
    }
    // Skip the whole body when nothing relevant has changed.
    if ((0x5b6db and changedFlags) == 74898 && composerImpl.skipping) {
        // 74898 is the sum of the unchanged values 2+16+128+1024+8192+65536, so the body is
        // skipped only when all six slots are unchanged. The mask also covers bit 1, which the
        // restart lambda always sets, so a restarted call always runs the body.
        composerImpl.skipToGroupEnd()
    } else {
        if (modifierDefaulted != 0) {
            actualModifier = Modifier
        }
        composerImpl.startReplaceableGroup(1157296644)
        // The image model lives in a composer slot. It is recomputed on first composition, when
        // the slot still holds Composer.Empty, or when imageUrl has changed.
        val imageChanged = composerImpl.changed(imageUrl)
        var imageModel = composerImpl.rememberedValue()
        if (imageChanged || imageModel === Composer.Empty) {
            // Fall back to a bundled drawable when no image URL is given.
            imageModel = if (!imageUrl.isNullOrEmpty()) imageUrl else R.drawable.promo_banner_image
            composerImpl.updateRememberedValue(imageModel)
        }
        composerImpl.endReplaceableGroup()
        val fillModifier = actualModifier!!.fillMaxWidth()
        val topStart = Alignment.TopStart
        composerImpl.composeAt(733328855) { Box(fillModifier, topStart) {
        val companion = Modifier
        val innerModifier = companion.wrapContentHeight().fillMaxSize()
        Box(innerModifier, topStart) {
        val contentScale = ContentScale.Crop
        val backgroundBase = companion.fillMaxWidth()
        // matchParentSize sizes the background to the inner Box, whose size comes from the image
        // and column. The 20 dp top padding lets the foreground image rise above the rounded
        // background.
        val alignedBackground = backgroundBase.matchParentSize()
        val columnAlignment = Alignment.BottomStart
        val columnAlignedBackground = alignedBackground.align(columnAlignment)
        // The same 20 dp inset serves as the background's top padding and as the start padding of
        // the title and subtitle.
        val inset = 20f
        val backgroundModifier = columnAlignedBackground.padding(top = inset.dp)
        val cornerRadius = 32f
        // Only the background receives clicks. clip comes before clickable, so the click
        // indication stays inside the 32 dp rounded shape.
        val clickableBackground = backgroundModifier.clip(RoundedCornerShape(cornerRadius.dp)).clickable(onClick = onClick)
        AsyncImage(
            R.drawable.promo_banner_background, "Banner background", clickableBackground, contentScale = contentScale
        )
        val imageAlignment = Alignment.BottomEnd
        val imageBoxData = companion.align(imageAlignment)
        AsyncImage(
            imageModel, "Banner image",
            imageBoxData.clip(RoundedCornerShape(bottomEnd = cornerRadius.dp)).width(195.dp),
            contentScale = contentScale
        )
        val columnBoxData = companion.align(columnAlignment)
        Column(columnBoxData) {
        Spacer(companion.height(16.dp))
        val titleStyle = MaterialTheme.typography.h5.copy(
            fontSize = 28.sp
        )
        val fontWeight = FontWeight.Bold
        val textColor = AppColors.Text
        val titleModifier = companion.padding(start = inset.dp)
        val fontStyle = FontStyle.Normal
        Text(
            title, titleModifier, textColor, fontStyle = fontStyle, fontWeight = fontWeight, style = titleStyle
        )
        // A null subtitle drops both the 4 dp spacer and the text; an empty string still shows
        // both.
        if (subtitle != null) {
            Spacer(companion.height(4.dp))
            val subtitleStyle = MaterialTheme.typography.body2
            Text(
                subtitle, companion.padding(start = inset.dp), textColor, style = subtitleStyle
            )
        }
        // The button shares onClick with the background, so both trigger the same action.
        MicPermissionScreen(
            onClick, companion.padding(6.dp), buttonText
        )
        } } } }
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { nextComposer: Composer, _: Int ->
            PromoBanner(
                title, subtitle, buttonText, imageUrl, onClick, actualModifier, nextComposer, changed or 1,
                defaults
            )
            Unit
        }
    }
}
