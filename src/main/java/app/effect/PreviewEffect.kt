package app.effect

import mvi.UiEffect
import app.subscription.billing.ImageFile
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.preview.presentation.model.ProcessingResult

/**
 * Sealed, so a when over preview effects can cover every case without an else branch.
 */
sealed interface PreviewEffect : UiEffect {

    /**
     * Callers that pass no source get ImageFile.Upgrade.
     */
    data class NavigateSubscriptionScreen(
        val source: ImageFile = ImageFile.Upgrade
    ) : PreviewEffect

    data class NavigateToAnimateScreen(
        val motionId: Long,
        val collectionId: Long,
        val processingResultId: String,
        val searchQuery: String?,
        val isOnboarding: Boolean,
        val shouldPopBackstack: Boolean
    ) : PreviewEffect

    /**
     * For a result with three items the default is false, for one item it is true; an explicit
     * argument overrides it.
     */
    data class NavigateToQuaroliaScreen(
        val processingResult: ProcessingResult,
        // Pop the back stack when the result holds at most one item
        val shouldPopBackstack: Boolean = processingResult.imageFaces.size <= 1
    ) : PreviewEffect

    data class ShowErrorDialog(val error: ReviveError) : PreviewEffect

    object CloseScreen : PreviewEffect

    /** A locked face was tapped: a short message says it is locked. */
    object LockedPersonToast : PreviewEffect

    /** The names the image-processing view model gives these effects. */
    companion object {
        val CloseScreenEffect: PreviewEffect get() = CloseScreen

        /** Going back from the processing screen leaves it, as closing does. */
        val BackScreenEffect: PreviewEffect get() = CloseScreen

        fun ShowImageProcessingError(error: ReviveError): PreviewEffect = ShowErrorDialog(error)
    }
}
