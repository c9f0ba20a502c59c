/*
 * Draws the home scaffold's box content from the current ContentState: a loading view, the home
 * content with an optional quarolia button, nothing for empty content, or an error view with a
 * retry action. Each branch runs inside its own replaceable group with a distinct key, so the
 * composer can tell the branches apart when the state switches. Click handlers are small action
 * objects that wrap the view model. The snackbar host is drawn after whichever branch ran, pinned
 * to the bottom centre above the navigation bars.
 */
package app.home.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import app.home.composeAt
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import home.ContentState
import app.home.ui.ErrorView
import app.home.ui.HomeContent
import loading.LoadingView
import navigation.AppNavigator
import revive.app.feature.home.presentation.HomeViewModel
import snackbar.AppSnackbarHost
import snackbar.AppSnackbarState

internal class HomeScaffoldContent(
    private val uiState: State<ContentState>,
    private val navigator: AppNavigator,
    private val lazyState: LazyListState,
    private val flags: Int,
    private val snackbarHostState: AppSnackbarState,
    private val viewModel: HomeViewModel
) : (BoxScope, Composer, Int) -> Unit {

    override fun invoke(scaffoldValues: BoxScope, composer: Composer, changed: Int) {
        var changedValue = changed
        // When the incoming flags carry no information about scaffoldValues, the composer is asked
        // whether it changed. The answer is merged into changedValue, which drives the skip check
        // and is passed on to HomeContent.
        if ((changed and 14) == 0) {
            changedValue = changedValue or if (composer.changed(scaffoldValues)) 4 else 2
        }
        // The whole group is skipped only when the flags match and the composer allows skipping.
        if ((changedValue and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading uiState.value inside composition ties recomposition of this lambda to
            // changes of that state.
            val state = uiState.value
            if (state is ContentState.LoadingState) {
                composer.startReplaceableGroup(1369473398)
                composer.composeAt(1369473399) { LoadingView() }
                composer.endReplaceableGroup()
            } else if (state is ContentState.DisplayContent) {
                composer.startReplaceableGroup(1369473473)
                // The last argument combines the scaffoldValues bits of changedValue, a constant,
                // and the constructor's flags shifted left by three and masked.
                scaffoldValues.HomeContent(
                    navigator,
                    state,
                    lazyState,
                    CollectionClickAction(viewModel),
                    MotionClickAction(viewModel),
                    FavouriteClickAction(viewModel),
                    composer,
                    (changedValue and 14) or 512 or ((flags shl 3) and 112)
                )
                // The quarolia button is drawn only for displayed content whose state asks for it,
                // inside the same group.
                if (state.hasQuaroliaButton) {
                    composer.composeAt(1369473474) {
                        with(scaffoldValues) { LipsyncButton(QuaroliaClickAction(viewModel)) }
                    }
                }
                composer.endReplaceableGroup()
            } else if (state is ContentState.DisplayEmptyContent) {
                // Empty content opens and closes an empty group, so nothing is drawn but the group
                // structure stays the same as in the other branches.
                composer.startReplaceableGroup(1369475514)
                composer.endReplaceableGroup()
            } else if (state is ContentState.ErrorState) {
                composer.startReplaceableGroup(1369475582)
                // The first two arguments are left null, retry goes to the view model, and the
                // trailing integers are passed through as flags.
                ErrorView(
                    null,
                    null,
                    RetryAction(viewModel),
                    composer,
                    0,
                    3
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1369475705)
                composer.endReplaceableGroup()
            }
            // This is emitted after the state branch, so in the box it is laid over the content.
            composer.composeAt(1369475706) {
                AppSnackbarHost(
                    snackbarHostState,
                    with(scaffoldValues) {
                        // align is only available inside BoxScope, hence the with(scaffoldValues)
                        // receiver.
                        Modifier.align(Alignment.BottomCenter)
                    }.navigationBarsPadding(),
                )
            }
        }
    }
}
