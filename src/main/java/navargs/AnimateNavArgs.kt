/*
 * Groups the animate screen's arguments with its search query and onboarding flag.
 */
package navargs

import revive.app.feature.animate.presentation.model.AnimateScreenArguments

/** The animate screen's navigation arguments. */
data class AnimateNavArgs(val arguments: AnimateScreenArguments, val searchQuery: String?, val isOnboarding: Boolean) {
    /**
     * The category id is the collection id the screen was opened with.
     */
    fun categoryId(): Long = arguments.collectionId
}
