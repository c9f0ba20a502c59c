package app.main

import app.snackbar.AppSnackbarState
import app.theme.AppColors
import b1.y3_2
import f1.y2_2
import revive.app.MainActivity
import revive.app.R

internal class NetworkSnackbarJob(
    private val connectivityState: y2_2<Boolean>,
    private val snackbarHostState: AppSnackbarState,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        // Each call reflects the current connectivity value. A connected state removes whatever
        // snackbar is showing, not only the offline one.
        if (connectivityState.value) {
            snackbarHostState.setCurrentSnackbar(null)
        } else {
            val string = activity.getString(R.string.no_internet_connection_message)
            
            val smallDrawableId = R.drawable.ic_sizzle_wifi_off_24
            
            // With an indefinite duration, removal depends on a later call that sees connectivity
            // restored.
            snackbarHostState.showSnackbar(
                message = string,
                smallDrawableResId = smallDrawableId,
                duration = y3_2.Indefinite,
                actionLabelTextColor = AppColors.snackbarAction
            )
        }
    }
}
