package app.quarolia.ui

import android.content.Context
import androidx.compose.runtime.Composable
import app.recorder.RecorderUiState
import app.settings.sections.SettingsSection
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.spec.DestinationSpec
import contract.RevoiceEffect
import feature.events.SubscriptionEffect
import contract.RevoiceUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import navigation.AppNavigator
import revive.app.R
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult
import results.VoiceoverResult
import text.UiText

/** The view model's effects as the screen handles them. */
val QuaroliaViewModel.screenEffects: Flow<SubscriptionEffect>
    get() = effectFlow.map { effect ->
        when (effect) {
            RevoiceEffect.CheckMicPermission -> SubscriptionEffect.CheckPermissionEffect
            RevoiceEffect.RequestMicPermission -> SubscriptionEffect.RequestPermissionEffect
            RevoiceEffect.ShowPermissionDenied -> SubscriptionEffect.ShowPermissionRationaleEffect
            RevoiceEffect.ShowLipsyncError -> SubscriptionEffect.ShowLipsyncError
            is RevoiceEffect.OpenPaywall -> SubscriptionEffect.NavigateToSubscriptionScreen(effect.source)
            RevoiceEffect.Close -> SubscriptionEffect.ReturnEffect
            RevoiceEffect.ShareContentEffect -> SubscriptionEffect.RetryEffect
            is RevoiceEffect.ShareContentErrorEffect -> SubscriptionEffect.ShowAppAbsent(effect.error.packageName, effect.action)
            RevoiceEffect.ShareContentDefaultEffect -> SubscriptionEffect.DismissEffect
        }
    }

/** The photo the voice is recorded for. */
val RevoiceUiState.Content.preview: String get() = processingResult.imagePath
val RevoiceUiState.Loading.preview: String get() = content.preview

/** What the lip-sync wait says. */
val RevoiceUiState.Loading.message: UiText get() = UiText.ResourceString(R.string.quarolia_processing)

/** The lip-sync reports no progress: null shows an indeterminate one. */
val RevoiceUiState.Loading.progress: Float? get() = null

val RevoiceUiState.Preview.resultBackDropState: VoiceoverResult get() = media

/** A shown result has no error: a failed lip-sync goes back to the recording. */
val RevoiceUiState.Preview.error: ReviveError? get() = null

/** Hands the paywall's answer on as a [ResultEvent]. */
@Composable
fun <D : DestinationSpec<*>> ResultRecipient<D, SubscriptionResult>.onResult(listener: (ResultEvent<SubscriptionResult>) -> Unit) {
    onNavResult { result ->
        listener(if (result is NavResult.Value) ResultEvent.Success(result.value) else ResultEvent.Canceled)
    }
}

/** A result a screen gets back from the one it opened. */
sealed interface ResultEvent<out R> {
    data class Success<R>(val value: R) : ResultEvent<R>
    object Canceled : ResultEvent<Nothing>
}

internal fun AppNavigator.back() {
    navigateUp()
}

/** The share target's icon (its [SettingsSection.order]) for the "app is missing" message. */
val SettingsSection.iconRes: Int get() = order
