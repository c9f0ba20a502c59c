package destinations

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import util.findActivity

/**
 * The view model of the current destination's entry (kept in the entry's store, with the entry's
 * arguments as its saved state), built by the activity's factory, which knows the app's view
 * models; the entry's own factory only builds view models without constructor arguments.
 */
@Composable
inline fun <reified VM : ViewModel> activityViewModel(): VM =
    viewModel(factory = (LocalContext.current.findActivity() as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory)
