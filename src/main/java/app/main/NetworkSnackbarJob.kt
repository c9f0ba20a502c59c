/*
 * Shows or clears the offline snackbar from a single read of the connectivity state. When
 * connected it clears the current snackbar; otherwise it shows an indefinite no-internet message
 * with a wifi-off icon. It does not observe later changes, so it must be invoked again whenever
 * connectivity changes.
 */
package app.main

import app.snackbar.AppSnackbarState
import app.theme.AppColors
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.State
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import revive.app.MainActivity
import revive.app.R

internal class NetworkSnackbarJob(
    private val connectivityState: State<Boolean>,
    private val snackbarHostState: AppSnackbarState,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    /** The compiled call's form: the last argument is its continuation slot, passed as null. */
    constructor(
        connectivityState: State<Boolean>,
        snackbarHostState: AppSnackbarState,
        activity: MainActivity,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    ) : this(connectivityState, snackbarHostState, activity)

    /**
     * The scope is ignored; the lambda form only delegates to the no-argument invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        if (connectivityState.value) {
            snackbarHostState.setCurrentSnackbar(null)
        } else {
            val string = activity.getString(R.string.no_internet_connection_message)
            
            val smallDrawableId = R.drawable.ic_sizzle_wifi_off_24
            
            // With an indefinite duration, the message stays until it is replaced or cleared, for
            // example by a later invocation made while connected.
            snackbarHostState.showSnackbar(
                message = string,
                smallDrawableResId = smallDrawableId,
                duration = SnackbarDuration.Indefinite,
                actionLabelTextColor = AppColors.snackbarAction
            )
        }
    }
}
