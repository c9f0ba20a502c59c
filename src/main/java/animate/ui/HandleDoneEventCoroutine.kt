/*
 * Handles a Done tap by looking up the collection item and motion, logging the done tap, and then
 * branching on the onboarding flag. When onboarding is finished it arms the rate-app prompt if
 * that hasn't been shown and emits the Done effect; otherwise only finishOnboarding runs.
 */
package animate.ui

import animate.state.AnimateState
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.AnimateViewModel
import revive.app.feature.animate.presentation.model.CircularAnimateArguments

public suspend fun HandleDoneEventCoroutine(viewModel: AnimateViewModel): Unit {
    val collection = viewModel.collectionRepository.getCollectionItem(viewModel.screenArguments.id)
    val motion = viewModel.getMotion()
    // Any state other than Loaded, or a Loaded state with isCollage false, logs false.
    val isCollage = (viewModel.state.value as? AnimateState.Loaded)?.isCollage ?: false

    viewModel.analytics.logRefaceDoneTap(
        motion = MotionAnalyticProperty(motion),
        category = collection?.let { CategoryAnalyticProperty(it) },
        searchQuery = viewModel.screenArguments.searchQuery,
        placementId = viewModel.screenArguments.args.let { it as? CircularAnimateArguments }?.effect?.code(),
        refaceType = ReviveAnalytics.RefaceType.GENERAL,
        isCollage = isCollage,
    )

    // A missing flag reads as false, so until onboarding is marked finished no Done effect is
    // emitted and the prompt is not armed.
    if (viewModel.preferences.store.getBoolean("is_onboarding_finished", false)) {
        // Arm the rate-app prompt unless it has already been shown.
        val isRateAppDialogShown = viewModel.preferences.store.getBoolean("rate_app_dialog_shown", false)
        if (!isRateAppDialogShown) {
            viewModel.preferences.store.putBoolean("rate_app_dialog_predicate", true)
        }
        viewModel.setEffect { AnimateViewModel.Effect.Done }
    } else {
        viewModel.finishOnboarding()
    }
}
