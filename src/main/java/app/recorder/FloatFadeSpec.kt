/*
 * Supplies a 150 ms Float tween with no delay and the default easing, for any segment of a Boolean
 * transition.
 */
package app.recorder

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

val FloatFadeSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> =
    {
        tween<Float>(durationMillis = 150, delayMillis = 0)
    }
