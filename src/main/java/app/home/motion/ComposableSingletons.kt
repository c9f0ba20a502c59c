/*
 * Holds two shared composable lambdas, each wrapping an empty body object, so every use reads the
 * same instance.
 */
package app.home.motion

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
    val lambda1: ComposableLambda = composableLambdaInstance(2001075915, false, EmptyComposableLambda1)
    val lambda2: ComposableLambda = composableLambdaInstance(955818861, false, EmptyComposableLambda2)
}
