/*
 * Outcomes of opening a URL, sent as UiAction; only CantOpenUrl carries the thrown error.
 */
package app.navigation2

import mvi.UiAction

sealed class OpenUrlResult : UiAction {

    object Opened : OpenUrlResult()

    object Dismissed : OpenUrlResult()

    object Ignored : OpenUrlResult()

    object Cancelled : OpenUrlResult()

    data class CantOpenUrl(val throwable: Throwable) : OpenUrlResult()
}
