package animate.ui

import feature.screen.contract.CloseAnimateEvent
import revive.app.feature.animate.presentation.AnimateViewModel

/** The header's back icon: leaves the screen (an unsaved clip asks first). */
class AnimateIconClickHandler(private val viewModel: AnimateViewModel) : () -> Unit {
    override fun invoke() = viewModel.sendEvent(CloseAnimateEvent.Back)
}

/** The header's Done pill: closes the result (the onboarding's ends there). */
class ActionBarClickHandler(private val viewModel: AnimateViewModel) : () -> Unit {
    override fun invoke() = viewModel.sendEvent(CloseAnimateEvent.Close)
}
