/*
 * Fetches remote config, logs the fetch result, then reads the config and stores its collectionId
 * and cursor in the view state.
 */
package onboarding

import timber.log.Timber
import revive.app.feature.onboarding.presentation.OnboardingViewModel

internal suspend fun FetchConfigEffect(viewModel: OnboardingViewModel) {
    val logger = Timber
    val isFetched = viewModel.remoteConfig.fetch(3000L)
    logger.d("isFetched: $isFetched")
    val config = viewModel.configProvider.getConfig()
    viewModel.setState(ConfigStateUpdater(config.collectionId, config.cursor))
}
