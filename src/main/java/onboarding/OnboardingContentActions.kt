package onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import model.OnboardingEvent
import revive.app.R
import revive.app.feature.onboarding.presentation.OnboardingViewModel

/** The top-end button skips the onboarding (the view model asks first). */
internal class ActionButtonClick(private val viewModel: OnboardingViewModel) : () -> Unit {
    override fun invoke() = viewModel.onEvent(OnboardingEvent.Skip)
}

/** The primary button goes on to the next step. */
internal class PrimaryAction(private val viewModel: OnboardingViewModel) : () -> Unit {
    override fun invoke() = viewModel.onEvent(OnboardingEvent.DialogDismissed)
}

/** The footer's two links: the privacy policy and the terms of use. */
internal typealias FirstFooterClick = PrivacyPolicyLinkHandler
internal typealias SecondFooterClick = TermsOfUseLinkHandler

internal object OnboardingSingletons {
    /** The primary button's label. */
    val primaryButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.onboarding_next)) }
}
