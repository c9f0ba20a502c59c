/*
 * Builds the settings screen inside a review bottom sheet, holding the settings list, an optional
 * delete-data confirmation dialog and a snackbar host. User actions reach the view model as
 * SettingsEvents, and the view model answers with SettingsEffects. Each effect is handled in its
 * own coroutine and may open email, the clipboard, the store, a URL, the subscription screen, the
 * review sheet or a snackbar. A result from the subscription screen comes back as a
 * SubscriptionChanged event. Dialog visibility, the review step and the sheet state are Compose
 * state shared between the effect handler and the UI.
 */
package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import components.ScreenContainer
import design.AppDialog
import design.DialogButton
import design.ReviewStep
import app.navigation.SubscriptionScreenDestination
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.subscription.billing.ImageFile as PaywallSource
import presentation.SettingsEffect
import presentation.SettingsEvent
import review.ReviewBottomSheet
import revive.app.feature.settings.ui.vm.SettingsViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult
import snackbar.SnackbarController
import snackbar.AppSnackbarHost
import androidx.compose.ui.Alignment
import text.UiText
import analytics.LocalAnalytics
import util.findActivity
import util.openStore
import util.openUrl
import revive.app.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SettingsScreen(
    model: SettingsViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
    subscriptionResultRecipient: ResultRecipient<SubscriptionScreenDestination, SubscriptionResult>,
) {
    // Only a delivered NavResult.Value whose value reports success counts as a change; any other
    // result, such as a cancelled navigation, sends false.
    subscriptionResultRecipient.onNavResult { result ->
        model.onEvent(SettingsEvent.SubscriptionChanged(result is NavResult.Value && result.value.isSuccess))
    }

    val state = model.state.collectAsState()
    // The effect handler sets this to true on ShowDialog, and SettingsDialog sets it back to
    // false.
    val isDialogVisible = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val snackbarController = remember { SnackbarController() }
    val analytics = LocalAnalytics.current
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Chooses which page the review sheet shows; the effect handler sets it before each show.
    val reviewStep = remember { mutableStateOf(ReviewStep.REVIEW) }

    ReviewBottomSheet(
        Modifier.statusBarsPadding().navigationBarsPadding(),
        sheetState,
        reviewStep,
        { rating: Int, comment: String ->
            analytics.logRating(1, rating, comment)
            // The rating and comment are logged to analytics first and then sent to the view model
            // as RateApp.
            model.onEvent(SettingsEvent.RateApp(rating, comment))
        },
    ) {
        ScreenContainer {
            SettingsList(state.value, model)
            if (isDialogVisible.value) {
                SettingsDialog(isDialogVisible, model)
            }
            AppSnackbarHost(snackbarController, Modifier.align(Alignment.BottomCenter).navigationBarsPadding())
        }
    }

    // This may be null, in which case CopyAccountId does nothing at all, not even showing the
    // snackbar.
    val activity = LocalContext.current.findActivity()
    // The handler is a suspend lambda because sheetState.show suspends.
    val onEffect: suspend (SettingsEffect) -> Unit = { effect ->
        when (effect) {
            SettingsEffect.ShowDialog -> isDialogVisible.value = true
            is SettingsEffect.OpenSupportEmail -> {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:" + effect.email)
                intent.putExtra(Intent.EXTRA_SUBJECT, "Support ticket")
                // startActivity throws when no app can handle the intent, so the mail intent is
                // launched only if resolveActivity finds a handler for the mailto URI.
                if (context.packageManager.resolveActivity(intent, 0) != null) {
                    context.startActivity(intent)
                }
            }
            is SettingsEffect.CopyAccountId -> {
                if (activity != null) {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("", effect.accountId))
                    snackbarController.showSnackbar(context.getString(R.string.settings_account_id_copied))
                }
            }
            SettingsEffect.OpenStore -> context.openStore()
            SettingsEffect.ShowReviewSheet -> {
                // Resetting to REVIEW means a sheet last left on the success page opens on the
                // rating page again.
                reviewStep.value = ReviewStep.REVIEW
                sheetState.show()
                analytics.logRatingShown(1)
            }
            SettingsEffect.ShowReviewSuccess -> {
                reviewStep.value = ReviewStep.SUCCESS
                sheetState.show()
            }
            SettingsEffect.OpenSubscription -> {
                navigator.navigate(SubscriptionScreenDestination(PaywallSource.Settings))
            }
            is SettingsEffect.OpenUrl -> {
                try {
                    // Any failure to open the URL is not thrown here; it goes back to the view
                    // model as an Error event.
                    context.openUrl(effect.url)
                } catch (e: Throwable) {
                    model.onEvent(SettingsEvent.Error(e))
                }
            }
            SettingsEffect.Idle -> Unit
            SettingsEffect.ShowGenericError -> {
                snackbarController.showSnackbar(context.getString(R.string.something_went_wrong))
            }
            SettingsEffect.ShowUrlError -> {
                snackbarController.showSnackbar(context.getString(R.string.error_cant_open_url))
            }
        }
    }

    // Effects are collected only while the screen is at least started; each one is handled in its own coroutine.
    val lifecycleOwner = LocalLifecycleOwner.current
    // This scope is tied to the composition, and each effect gets its own coroutine in it, so a
    // suspending effect such as showing the sheet does not hold up the next one.
    val effectScope = rememberCoroutineScope()
    // The constant key starts collection once per composition rather than on every recomposition;
    // flowWithLifecycle pauses it whenever the screen drops below STARTED.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        model.effects
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { effect -> effectScope.launch { onEffect(effect) } }
            .collect()
    }

    LaunchedEffect(Unit) {
        // The screen value is written once, when the screen first enters composition.
        analytics.savedData.screen = 7
    }
}

@Composable
fun SettingsDialog(
    isVisible: MutableState<Boolean>,
    model: SettingsViewModel,
) {
    // The arguments are the title, the message, a confirm button that erases data and a cancel
    // button, followed by the dismiss action.
    AppDialog(
        UiText.Resource(R.string.settings_delete_data_title),
        UiText.Resource(R.string.settings_delete_data_message),
        DialogButton(R.string.settings_delete_data_button) {
            // The dialog is hidden before the data is erased.
            isVisible.value = false
            model.onEvent(SettingsEvent.EraseData)
        },
        DialogButton(R.string.dialog_cancel, remember(isVisible) { { isVisible.value = false } }),
        remember(isVisible) { { isVisible.value = false } },
    )
}
