package app.recorder

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import n0.w_2

/**
 * A 150 ms Int tween with no delay that uses the w_2.c easing.
 */
val IntFadeSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Int> =
    {
        tween<Int>(durationMillis = 150, delayMillis = 0, easing = w_2.c)
    }
