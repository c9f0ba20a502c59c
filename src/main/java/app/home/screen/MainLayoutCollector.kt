/*
 * Turns each emitted collection list into displayed-content state for the home view model.
 */
package app.home.screen

import home.ContentState
import revive.app.feature.home.presentation.HomeViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class MainLayoutCollector(
    private val viewModel: HomeViewModel,
    private val isProUser: Boolean
) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        val collections = value
        // When content is already displayed, only its items change; otherwise a new state is built
        // from the view model, and only then is the constructor's pro flag used.
        val state = (viewModel.state.value as? ContentState.DisplayContent)?.copy(items = collections) ?: ContentState.DisplayContent(
            items = collections,
            userId = viewModel.accountId,
            isProUser = isProUser,
            inberryOs = viewModel.homeRepository.hasQuaroliaButton(),
            bannerItems = viewModel.bannerItems(),
            null
        )

        viewModel.updateState { state }
    }

}
