package app.home.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/** The error view's retry when none is given: does nothing. */
object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

/** The error view's second button slot when none is given: draws nothing. */
object ErrorViewSecondaryContent : (RowScope, Composer, Int) -> Unit {
    override fun invoke(rowScope: RowScope, composer: Composer, flags: Int) = Unit
}
