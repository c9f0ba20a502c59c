/*
 * Draws a single line of text that scrolls sideways by itself when it is wider than its space, and
 * stays still when it fits. marqueeText lays the text out in a horizontal scroll that the user
 * cannot drag, and uses the scroll range to decide whether animateTest is composed. animateTest
 * steps through the MarqueeState phases in a loop: a pause, a linear scroll to the end, another
 * pause, then a scroll back to the start. Both functions share one ScrollState, and a new text
 * value resets the position and the phase.
 */
@file:JvmName("MarqueeTextKt")

package app.toolbar

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.delay
import androidx.compose.animation.core.LinearEasing

//Marquee Animation
@Composable
fun marqueeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current) {
    // This one ScrollState is given to the Text's horizontalScroll and to the animation, so the
    // animation moves the drawn text.
    val scrollState = rememberScrollState()
    // True while the text is wider than the space it is given
    val parentMaxWidth = remember(text, scrollState) { derivedStateOf { scrollState.maxValue > 0 } }
    // Start from the beginning whenever the text changes
    LaunchedEffect(text) {
        // scrollTo is a suspend call, so it runs inside this effect, which starts again each time
        // the text changes.
        scrollState.scrollTo(0)
    }

    // With maxLines = 1 and scrolling disabled for touch, extra width becomes scroll range
    // (maxValue) instead of a wrapped line, and only the animation can move it.
    Text(
        text = text,
        modifier = modifier
            .horizontalScroll(scrollState, enabled = false),
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = 1,
        onTextLayout = onTextLayout,
        style = style)

    // When the text fits, maxValue is 0 and animateTest leaves the composition, which cancels any
    // running scroll effect.
    if (parentMaxWidth.value) {
        animateTest(scrollState, text)
    }
}

@Composable
fun animateTest(scrollState: ScrollState, text: String) {
    // The phase is remembered per text value, so new text starts again from Idle.
    var scrollingState by remember(text) { mutableStateOf(MarqueeState.Idle) }
    // Keying on scrollingState restarts this effect on each phase change, so every branch runs
    // once and then hands off to the next.
    LaunchedEffect(scrollingState, text) {
        when (scrollingState) {
            MarqueeState.Idle -> { //Pause at Start
                delay(750L)
                scrollingState = MarqueeState.Animating
            }
            MarqueeState.Animating -> { //Scroll to End
                // The speed stays fixed at 10 ms per pixel: a 300 px overflow takes 3000 ms, and
                // LinearEasing keeps that pace even from start to end.
                scrollState.animateScrollTo(
                    scrollState.maxValue,
                    animationSpec = tween(durationMillis = (scrollState.maxValue * 10).coerceAtLeast(0),
                        easing = LinearEasing)
                )
                scrollingState = MarqueeState.Finished
            }
            MarqueeState.Finished -> { //Pause at End, then return to the start
                delay(750L)
                // The return to 0 uses the default animation spec, not the per-pixel linear
                // timing.
                scrollState.animateScrollTo(0)
                scrollingState = MarqueeState.Idle
            }
        }
    }
}

/**
 * The phases cycle Idle → Animating → Finished → Idle for as long as the text overflows.
 */
private enum class MarqueeState {
    Idle,
    Animating,
    Finished
}
