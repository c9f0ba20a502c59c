package app.recorder

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.animation.core.LinearEasing

/**
 * A 150 ms Int tween with no delay and linear easing.
 */
val IntFadeSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Int> =
    {
        tween<Int>(durationMillis = 150, delayMillis = 0, easing = LinearEasing)
    }
