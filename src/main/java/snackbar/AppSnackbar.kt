package snackbar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** One snackbar on screen: what it says and shows, and how its caller learns the outcome. */
@Stable
class AppSnackbarData(
    val message: String,
    val actionLabel: String?,
    val duration: SnackbarDuration,
    val smallDrawableResId: Int?,
    val color: Color,
    val actionLabelTextColor: Color,
    private val continuation: CancellableContinuation<SnackbarResult>?,
) {
    fun performAction() = finish(SnackbarResult.ActionPerformed)

    fun dismiss() = finish(SnackbarResult.Dismissed)

    private fun finish(result: SnackbarResult) {
        if (continuation?.isActive == true) continuation.resume(result)
    }
}

/**
 * The app's snackbar queue: one snackbar shows at a time, and showSnackbar suspends until it is
 * dismissed, its action is tapped, or its duration runs out in an [AppSnackbarHost].
 */
@Stable
class AppSnackbarState {
    private val mutex = Mutex()

    private var shown: AppSnackbarData? by mutableStateOf(null)

    val currentSnackbar: AppSnackbarData? get() = shown

    /** Replaces what shows; null dismisses the current snackbar. */
    fun setCurrentSnackbar(data: AppSnackbarData?) {
        shown?.dismiss()
        shown = data
    }

    suspend fun showSnackbar(
        message: String,
        actionLabel: String? = null,
        duration: SnackbarDuration = SnackbarDuration.Short,
        smallDrawableResId: Int? = null,
        color: Color = Color.Unspecified,
        actionLabelTextColor: Color = AppColors.snackbarAction,
    ): SnackbarResult = mutex.withLock {
        try {
            suspendCancellableCoroutine { continuation ->
                shown = AppSnackbarData(
                    message, actionLabel, duration, smallDrawableResId, color, actionLabelTextColor, continuation
                )
            }
        } finally {
            shown = null
        }
    }

    /** Shows a plain message for the short duration. */
    suspend fun showMessage(message: String): SnackbarResult = showSnackbar(message)

    /** The name the search screen shows its messages by. */
    suspend fun showToast(message: String): SnackbarResult = showSnackbar(message)
}

/** The state under the other names the screens use. */
typealias SnackbarState = AppSnackbarState
typealias AppSnackbarHostState = AppSnackbarState
typealias MessageHostState = AppSnackbarState
typealias SnackbarController = AppSnackbarState

@Composable
fun rememberAppSnackbarState(): AppSnackbarState = remember { AppSnackbarState() }

/**
 * Shows [state]'s current snackbar; [snackbar] draws it when given. Short and long snackbars
 * dismiss themselves after 4 and 10 seconds; indefinite ones stay until dismissed or acted on.
 */
@Composable
fun AppSnackbarHost(
    state: AppSnackbarState,
    modifier: Modifier = Modifier,
    snackbar: (@Composable (AppSnackbarData) -> Unit)? = null,
) {
    val data = state.currentSnackbar ?: return
    LaunchedEffect(data) {
        when (data.duration) {
            SnackbarDuration.Short -> 4_000L
            SnackbarDuration.Long -> 10_000L
            SnackbarDuration.Indefinite -> null
        }?.let {
            delay(it)
            data.dismiss()
        }
    }
    if (snackbar != null) {
        snackbar(data)
        return
    }
    Snackbar(
        modifier = modifier.padding(12.dp),
        action = data.actionLabel?.let { label ->
            { TextButton(onClick = data::performAction) { Text(label, color = data.actionLabelTextColor) } }
        },
        backgroundColor = if (data.color == Color.Unspecified) AppColors.Card else data.color,
        contentColor = AppColors.White,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            data.smallDrawableResId?.let {
                Icon(painterResource(it), contentDescription = null, modifier = Modifier.size(24.dp))
                Spacer(Modifier.width(12.dp))
            }
            Text(data.message)
        }
    }
}

@Composable
fun MessageHost(state: MessageHostState, modifier: Modifier = Modifier) = AppSnackbarHost(state, modifier)
